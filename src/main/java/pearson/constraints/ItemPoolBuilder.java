package pearson.constraints;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pearson.selection.Item;

/**
 * The mutable object representation of an item pool, used while parsing.
 *
 */
class ItemPoolBuilder {

    /** The list of items in this pool. */
    private final Set<Item> items;
    /**
     * Replaced by a fresh builder after every finishItem, so each item starts empty.
     */
    private ItemBuilder currentItem;
    /** Names of enemies.  Maps item identity to a list of enemy identities. */
    private final Map<String, List<String>> enemyNames;


    /**
     * Creates a new, empty builder.
     *
     */
    public ItemPoolBuilder() {
        items = new HashSet<Item>();
        currentItem = new ItemBuilder();
        enemyNames = new HashMap<String, List<String>>();
    }

    /**
     * Returns a completed instance of {@code ItemPool}. 
     * This method will iterate through the items contained
     * within this builder.  Calling this method has no
     * effect on this instance, which may be used to continue
     * adding new items.
     *
     * @return a completed {@code ItemPool} instance
     */
    public ItemPool build() {
        // Items that share an identity collapse here, and the last one seen wins.
        Map<String, Item> byIdentity = new HashMap<String, Item>();
        for (Item item : items) {
            byIdentity.put(item.getIdentity(), item);
        }
        Map<Item, List<Item>> enemiesByItem =
                new HashMap<Item, List<Item>>();
        // Only items that have an enemy entry get a key in the resulting map.
        for (String item : enemyNames.keySet()) {
            // An identity with enemies but no finished item is skipped.
            Item itm = byIdentity.get(item);
            if (itm == null) {
                continue;
            }
            List<Item> enemyList = new ArrayList<Item>();
            List<String> byName = enemyNames.get(item);
            for (String enemyIdentity : byName) {
                // Enemy names that match no item are dropped.
                Item enemy = byIdentity.get(enemyIdentity);
                if (enemy != null) {
                    enemyList.add(enemy);
                }
            }
            enemiesByItem.put(itm, enemyList);
        }
        return new ItemPool(items, enemiesByItem);
    }

    /**
     * Returns the set of items.
     *
     * @return the item list
     */
    public Set<Item> getItems() {
        return items;
    }


    /**
     * Adds the specified enemy item to the enemy list of the
     * specified item.
     *
     * @param itemIdentity The parent item identity
     * @param enemyIdentity The enemy item identity
     */
    public void addEnemy(String itemIdentity, String enemyIdentity) {
        // The same enemy may be added more than once; no duplicates are removed.
        List<String> enemyList = enemyNames.get(itemIdentity);
        if (enemyList == null) {
            enemyList = new ArrayList<String>();
            enemyNames.put(itemIdentity, enemyList);
        }
        enemyList.add(enemyIdentity);
    }

    /**
     * Gets the current {@link ItemBuilder}, whose metadata will change as the parser
     * encounters new elements in the file.  Items will cease to be the current
     * item once {@link #finishItem() } is called, at which time {@code getCurrentItem}
     * will return a new {@code ItemBuilder} with empty metadata.
     *
     * @return the current {@code ItemBuilder}
     */
    public ItemBuilder getCurrentItem() {
        return currentItem;
    }

    /**
     * Finishes the current item and adds it to this item pool.  Also sets the current item to
     * be a new {@code ItemBuilder} with empty metadata for the parser to use.
     */
    public void finishItem() {
        // build throws when no identity was set, and the current builder is then kept.
        items.add(currentItem.build());
        currentItem = new ItemBuilder();
    }
}
