/*
 * Pairs a set of items with an overlap limit and tests whether a selection shares more items with
 * that set than the limit allows.
 */
package pearson.cli;

import java.util.HashSet;
import java.util.Set;

import pearson.selection.Item;

public class SelectionConstraint {
    
    private Integer maxOverlap;
    private Set<Item> items;
    
    public SelectionConstraint(Integer maxOverlap, Set<Item> items) {
        this.maxOverlap = maxOverlap;
        this.items = items;
    }
    
    /**
     * A limit of 0 means any single shared item exceeds the overlap.
     */
    public SelectionConstraint() {
        this(0, new HashSet<Item>());
    }

    public Integer getMaxOverlap() { return maxOverlap; }
    
    public Set<Item> getItems() { return items; }
    
    /**
     * Intersects a copy of items with the selection, so neither set is modified, and compares the
     * size with maxOverlap. Example: items {A,B,C}, selection {B,C,D}, maxOverlap 1 gives
     * intersection {B,C}; 2 > 1, so it returns true. A null limit never exceeds.
     */
    public boolean exceedsOverlap(Set<Item> selection) {
        
        if (maxOverlap == null) {
            return false;
        }
        
        Set<Item> temp = new HashSet<Item>(items);
        
        temp.retainAll(selection);
        
        if (temp.size() > maxOverlap) {
            return true;
        }
        
        return false;
    }
    
    public void addItem(Item item) { 
        items.add(item); 
    }
    
    public void setMaxOverlap(Integer overlap) { maxOverlap = overlap; }
    
    /**
     * Keeps the given set itself, so addItem later adds to the caller's set.
     */
    public void setItems(Set<Item> itemSet) { items = itemSet; }
    
    public void clearItems() { 
        this.items = new HashSet<Item>();
    }
}
