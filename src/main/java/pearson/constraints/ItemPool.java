package pearson.constraints;

import java.util.List;
import java.util.Map;
import java.util.Set;

import pearson.selection.Item;

/**
 * The object representation of an item pool.
 * 
 */
public class ItemPool {

    /** The list of items in this pool. */
    private final Set<Item> items;
    /** The enemy items for each item. */
    private final Map<Item, List<Item>> enemies;

    /**
     * Creates a new instance of this item pool access
     *
     * @param itemPool
     *            the items of this pool
     * @param enemies
     *            enemies by item
     */
    public ItemPool(Set<Item> itemPool,
            Map<Item, List<Item>> enemies) {
        // Both arguments are kept as given, not copied, so later changes by the caller show
        // through.
        if (itemPool == null) {
            throw new IllegalArgumentException("Null: itemPool");
        }
        if (enemies == null) {
            throw new IllegalArgumentException("Null: enemies");
        }
        this.items = itemPool;
        this.enemies = enemies;
        // Each item is told about its listed enemies; items without an entry in the map are left
        // unchanged.
        for (Item is : itemPool) {
            List<Item> e = enemies.get(is);
            if (e != null) {
                is.addRelatedItems(e);
            }
        }
    }

    /**
     * Returns the set of items.
     *
     * @return the list of items
     */
    public Set<Item> getItems() {
        return items;
    }

    /**
     * Returns the enemy lists for the items in this pool.
     *
     * @return the enemies mapped by item
     */
    public Map<Item, List<Item>> getEnemies() {
        return enemies;
    }
}
