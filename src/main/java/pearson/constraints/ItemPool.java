package pearson.constraints;

import java.util.List;
import java.util.Map;
import java.util.Set;

import pearson.selection.Item2;

/**
 * The object representation of an item pool.
 * 
 */
public class ItemPool {

    /** The list of items in this pool. */
    private final Set<Item2> items;
    /** The enemy items for each item. */
    private final Map<Item2, List<Item2>> enemies;

    /**
     * Creates a new instance of this item pool access
     *
     * @param itemPool
     *            the items of this pool
     * @param enemies
     *            enemies by item
     */
    public ItemPool(Set<Item2> itemPool,
            Map<Item2, List<Item2>> enemies) {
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
        for (Item2 is : itemPool) {
            List<Item2> e = enemies.get(is);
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
    public Set<Item2> getItems() {
        return items;
    }

    /**
     * Returns the enemy lists for the items in this pool.
     *
     * @return the enemies mapped by item
     */
    public Map<Item2, List<Item2>> getEnemies() {
        return enemies;
    }
}
