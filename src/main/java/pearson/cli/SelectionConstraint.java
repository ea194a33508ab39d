package pearson.cli;

import java.util.HashSet;
import java.util.Set;

import pearson.selection.Item2;

public class SelectionConstraint {
    
    private Integer maxOverlap;
    private Set<Item2> items;
    
    public SelectionConstraint(Integer maxOverlap, Set<Item2> items) {
        this.maxOverlap = maxOverlap;
        this.items = items;
    }
    
    public SelectionConstraint() {
        this(0, new HashSet<Item2>());
    }

    public Integer getMaxOverlap() { return maxOverlap; }
    
    public Set<Item2> getItems() { return items; }
    
    /**
     * Returns true when more of this constraint's items occur in the selection than maxOverlap
     * allows. A null limit never counts as exceeded; a limit of 0 fails on any shared item.
     */
    public boolean exceedsOverlap(Set<Item2> selection) {
        
        if (maxOverlap == null) {
            return false;
        }
        
        // The intersection is taken on a copy so the constraint's own set is not changed.
        Set<Item2> temp = new HashSet<Item2>(items);
        
        temp.retainAll(selection);
        
        if (temp.size() > maxOverlap) {
            return true;
        }
        
        return false;
    }
    
    public void addItem(Item2 item) { 
        items.add(item); 
    }
    
    public void setMaxOverlap(Integer overlap) { maxOverlap = overlap; }
    
    /**
     * Stores the given set itself, so later changes to it by the caller show here.
     */
    public void setItems(Set<Item2> itemSet) { items = itemSet; }
    
    public void clearItems() { 
        this.items = new HashSet<Item2>();
    }
}
