package pearson.constraints;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.selection.ContentArea;
import pearson.selection.DefaultItem;
import pearson.selection.Item;

/**
 * Reads a flat file table of items.
 * 
 */
public class ItemTableLoader {

    /**
     * Shared zero-length array used as the enemy list of any row whose enemy column is blank or
     * missing.
     */
    public static final String[] EMPTY = new String[0];
    /** Stores all items loaded by this loader. */
    private Set<Item> items;
    /** The data source for this loader. */
    private DelimitedTextReader source;
    /** The name of the item column. */
    private String itemColumn;
    /** The name of the enemy column. */
    private String enemyColumn;
    /** This is the row headers. */
    private String[] header;
    /** Holds enemy references as loaded from the file. */
    private Map<Item, List<Item>> enemies;
    /** Logging facility. */
    private static final Category LOG = Logger.getLogger(ItemTableLoader.class);

    /**
     * Creates a new instance of this loader with the specified source.
     * 
     * @param source
     *            the data source for this loader
     * @param itemColumn
     *            the name of the item column
     * @param enemyColumn
     *            the name of the enemy column
     */
    public ItemTableLoader(DelimitedTextReader source, String itemColumn,
            String enemyColumn) {
        this.source = source;
        this.itemColumn = itemColumn;
        this.enemyColumn = enemyColumn;
    }

    /**
     * Loads the contents of the flat file spreadsheet.
     * 
     * @param metadataHeaders
     *            names of the columns holding content area memberships
     */
    @SneakyThrows
    public void load(List<String> metadataHeaders) {
        // Every local declared below is rebuilt on each call, so calling load again replaces
        // items, enemies and the header.
        String itemName;
        // Read in all the data.
        String[][] rows = source.readRows();
        // Get the header row.
        header = rows[0];
        // The column index of the item column.
        int item = findItemColumn(header);
        // Throw an exception if the item column hasn't been specified.
        if (item == -1) {
            // Thrown when no header cell matches the item column name, ignoring case; the match is
            // made on the first row only.
            throw new ConstraintParseException(
                "The item column is not specified.  "
                        + "It should be specified "
                        + "in the project options.");
        }
        // Get the metadata column indices from the header string.
        Map<String, Integer> metadataIndices = indexColumns(metadataHeaders);
        // Items go into a hash set, so two rows that produce equal items keep only one entry,
        // while the lookup keeps the later row for a repeated name.
        items = new HashSet<Item>();
        enemies = new HashMap<Item, List<Item>>();
        Item current;
        // Lookup table of references.
        Map<String, Item> lookup = new HashMap<String, Item>();
        // Holds enemy items by name.
        String[] enemy;
        // Enemy names are kept until every row has been read so that an item may name an enemy
        // that appears on a later row.
        Map<Item, String[]> enemyNames =
            new HashMap<Item, String[]>();
        // Loop through each row.
        for (int i = 1; i < rows.length; i++) {
            // The ith row.
            String[] row = rows[i];
            itemName = row[item];
            // Read in the content areas.
            List<ContentArea> contentAreas =
                new ArrayList<ContentArea>(metadataIndices.size());
            // Content areas are taken from every requested metadata column found in the header;
            // requested names absent from the header are silently skipped.
            for (String name : metadataIndices.keySet()) {
                Integer index = metadataIndices.get(name);
                // Check that metadata value exists for metadata header.
                if (index < row.length) {
                    // A cell such as "A,,B" gives areas A and B; empty pieces are dropped, but
                    // surrounding spaces are kept.
                    String[] membership = row[index].split(",");
                    for (String membershipValue : membership) {
                        if (!membershipValue.isEmpty()) {
                            ContentArea area =
                                new ContentArea(membershipValue);
                            contentAreas.add(area);
                        }
                    }
                } else {
                    String message =
                        new StringBuilder("The content area is not ")
                                .append("specified for item ")
                                .append(itemName)
                                .append(".")
                                .toString();
                    LOG.error(message);
                    throw new ConstraintParseException(message);
                }
            }
            // Load the metadata.
            Map<String, String> metadata =
                new HashMap<String, String>();
            // Reset for each row so that a row without enemies never inherits the previous row's
            // list.
            enemy = EMPTY;
            for (int j = 0; j < header.length; j += 1) {
                String property = header[j];
                boolean isEnemy = isEnemyColumn(property);
                // Cells past the end of a short row are skipped, so their metadata keys are simply
                // absent from the item.
                if (j < row.length) {
                    if (isEnemy) {
                        String enemyList = row[j];
                        enemyList = enemyList.trim();
                        if (!enemyList.isEmpty()) {
                            // " x , y , x " becomes the distinct names x and y; the order of the
                            // result is not kept.
                            enemy = enemyList.split(",");
                            for (int k = 0; k < enemy.length; k += 1) {
                                enemy[k] = enemy[k].trim();
                            }
                            enemy = distinct(enemy);
                        }
                    } else if (isMetadataColumn(
                        property, item, metadataIndices)) {
                        metadata.put(property, row[j]);
                    }
                }
            }
            current = new DefaultItem(itemName, contentAreas, metadata);
            enemyNames.put(current, enemy);
            items.add(current);
            lookup.put(itemName, current);
        }
        // Replaces the map made before the row loop, so only resolved lists remain.
        enemies = new HashMap<Item, List<Item>>();
        for (Item subject : items) {
            enemy = enemyNames.get(subject);
            List<Item> resolved =
                new ArrayList<Item>(enemy.length);
            for (String reference : enemy) {
                // Names that match no item are logged and dropped; loading still succeeds.
                Item enemyRef = lookup.get(reference);
                if (enemyRef != null) {
                    resolved.add(enemyRef);
                } else {
                    String message =
                        String.format(
                            "%s is listed as an enemy item of "
                                    + "%s.  However, could not find "
                                    + "%s in the item pool.",
                            reference, subject.getIdentity(), reference);
                    LOG.error(message);
                }
            }
            enemies.put(subject, resolved);
            // Each item is also told about its resolved enemies directly, besides recording them
            // in the map.
            subject.addRelatedItems(resolved);
        }
    }

    /**
     * Removes any duplicate strings.
     * 
     * @param source
     *            an array of non-unique strings
     * @return the distinct strings
     */
    private static String[] distinct(String[] source) {
        // A hash set removes duplicates but gives no defined order.
        Set<String> unique = new HashSet<String>(source.length);
        Collections.addAll(unique, source);
        return unique.toArray(new String[unique.size()]);
    }

    /**
     * Returns the items.
     * 
     * @return the item pool
     */
    public Set<Item> getItems() {
        // Null until load has run.
        return items;
    }

    /**
     * Tests if the specified column contains enemy items.
     * 
     * @param column
     *            the name of the column to check
     * @return {@code true} if the column corresponds to enemy items,
     *         otherwise {@code false}
     */
    private boolean isEnemyColumn(String column) {
        return column.equals(enemyColumn);
    }

    /**
     * Tests if the column holds metadata, that is, it is neither the item
     * column nor one of the indexed columns.
     *
     * @param column
     *            the name of the column to check
     * @param item
     *            the index of the item column
     * @param metadata
     *            the indexed columns
     * @return {@code true} if the column holds metadata
     */
    private boolean isMetadataColumn(
            String column,
            int item,
            Map<String, Integer> metadata) {
        // Relies on header having been set by load before this is called.
        return !header[item].equals(column)
                && !metadata.keySet().contains(column);
    }

    /**
     * Indexes the needed columns for the input set of headers. Recall that
     * metadata properties may appear in any order. Therefore we only need to
     * keep track of the columns we need.
     * 
     * @param headers
     *            column names of the columns to index
     * @return A map of the column index keyed by the header name
     */
    private Map<String, Integer> indexColumns(List<String> headers) {
        Map<String, Integer> columns = new HashMap<String, Integer>();
        for (int i = 0; i < header.length; i++) {
            String column = header[i];
            // If a requested name appears twice in the header, the later column wins.
            if (headers.contains(column)) {
                columns.put(column, i);
            }
        }
        return columns;
    }

    /**
     * Returns the index of the item column.
     *
     * @param columns
     *        the header list
     * @return the column index of the item column
     */
    private int findItemColumn(String[] columns) {
        int result = -1;
        for (int i = 0; i < columns.length; i++) {
            String column = columns[i];
            // The item column is matched ignoring case, unlike the enemy and metadata columns,
            // which need an exact match.
            if (itemColumn.equalsIgnoreCase(column)) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Returns the enemy item references.
     * 
     * @return the enemy items
     */
    public Map<Item, List<Item>> getEnemies() {
        // Null until load has run; unresolved enemy names are not included.
        return enemies;
    }

    /**
     * Returns the header row.
     * 
     * @return the header row
     * @throws IOException
     *             if the read does not complete normally
     */
    public String[] getHeader() throws IOException {
        // Reads the whole file just for its first row when load has not run yet.
        if (header == null) {
            header = source.readRows()[0];
        }
        return header;
    }
}
