package pearson.constraints;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

import pearson.selection.ContentArea;
import pearson.selection.DefaultItem;
import pearson.selection.Item;

/**
 * Utility class for parsing the text-based GECK file and describing its format.
 * <p>
 * <strong>This class is not thread-safe.</strong>
 * 
 */
public class ItemPoolTextParser implements ItemPoolParser {

    /**
     * Read once when the class loads and used in help text and error messages.
     */
    private static String lineSeparator = System.getProperty("line.separator");
    public static final String CONTENT_AREA_KEY = "contentAreaMemberships";
    private static final String ENEMY_ITEMS_KEY = "enemyItems";
    /** This holds the enemies as processed during read. */
    private Map<Item, List<Item>> enemies;
    /** Logging facility */
    private static final Logger LOG =
        Logger.getLogger(ItemPoolTextParser.class);

    @Override
    public ItemPool parse(InputStream in)
        throws IOException {
        // readItems must run before getEnemies, because it is the step that sets the enemy map.
        return new ItemPool(readItems(in), getEnemies());
    }

    private Map<Item, List<Item>> getEnemies() {
        return enemies;
    }

    /**
     * Print info for those interested in GECK text file format(s).
     */
    public static void printFormatHelp() {

        String nextLn = getLineSeparator();
        StringBuilder example = new StringBuilder("The file specified by ")
                .append("itemPoolFileName should contain item descriptions. ")
                .append(" Each item description will have this format:")
                .append(nextLn)
                .append(nextLn);

        example.append("\t[<item name>]")
                .append(nextLn);
        example.
                append("\tcontentAreaMemberships=<content area 1>,<content area 2>,[...],<content area n>")
                .append(nextLn);
        example.append("\t<metadata name 1>=<metadata value 1>")
                .append(nextLn);
        example.append("\t<metadata name 2>=<metadata value 2>")
                .append(nextLn);
        example.append(nextLn);
        example.append("Here is an example item:")
                .append(nextLn)
                .append(nextLn);

        example.append("\t[My Item]")
                .append(nextLn);
        example.append("\tcontentAreaMemberships=B,X")
                .append(nextLn);
        example.append("\tp-value=0.70")
                .append(nextLn);
        example.append("\tpoint-biserial=0.26");

        System.out.println(example.toString());
    }

    /**
     * Quick access to line separator
     *
     * @return the line separator
     */
    public static String getLineSeparator() {
        return lineSeparator;
    }

    /**
     * Reads the items of a GECK text file.
     *
     * @param is
     *            the stream of the GECK formatted input
     * @return the items read
     * @throws IOException
     *             if the read fails
     */
    public Set<Item> readItems(InputStream is)
        throws IOException {
        
        // Uses the platform default charset; parseItems closes the reader.
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        try {
            return parseItems(in);
        }
        catch (FileNotFoundException exception){
            System.err.println("File not found: " + exception);
            throw exception;
        } catch (IOException exception) {
            System.err.println("Input/output error: " + exception);
            throw exception;
        }
    }

    /**
     * Parses the items and resolves their enemies.
     *
     * @param in the input
     * @return the items read
     * @throws IOException if the read fails
     */
    private Set<Item> parseItems(BufferedReader in) throws IOException {
        Set<Item> result =  new HashSet<Item>();
        Map<Item, List<String>> enemyNames =
            new HashMap<Item, List<String>>();
        Map<String, Item> itemPool = new HashMap<String, Item>();

        try {
            String line = null;

            String name = null;
            List<ContentArea> cas = new ArrayList<ContentArea>();
            List<String> enemies = new ArrayList<String>();
            Map<String, String> metaData = new HashMap<String, String>();
            // For each line
            while ((line = in.readLine()) != null) {
                String trimmedLine = line.trim();
                // Blank lines are ignored anywhere, including between the fields of one item.
                if (trimmedLine.length() != 0) {
                    // If it is a line specifying an item's name
                    if (trimmedLine.startsWith("[")
                            && trimmedLine.endsWith("]")) {
                        // If we've already got the name
                        if (name != null) {
                            // It is time to add the item
                            // to the item pool, since it is complete.
                            addItem(
                                result,
                                enemyNames,
                                itemPool,
                                name,
                                cas,
                                enemies,
                                metaData);
                        }
                        // Start the next item.
                        name = trimmedLine.substring(1, trimmedLine.length() - 1)
                            .trim();
                        cas = new ArrayList<ContentArea>();
                        metaData = new HashMap<String, String>();
                        enemies = new ArrayList<String>();
                    } else if (trimmedLine.startsWith(CONTENT_AREA_KEY)) {
                        String cAreas = trimmedLine
                                .substring(trimmedLine.indexOf('=') + 1).
                                trim();
                        // "A,,B" gives an area with an empty name in the middle; empty pieces are
                        // not dropped, unlike in ItemTableLoader.
                        String[] cAreaArray = cAreas.split(",");
                        for (String nextContentArea : cAreaArray) {
                            ContentArea nextCA = new ContentArea(nextContentArea
                                .trim());
                            cas.add(nextCA);
                        }
                    } else if (trimmedLine.startsWith(ENEMY_ITEMS_KEY)) {
                        String cAreas = trimmedLine
                                .substring(trimmedLine.indexOf('=') + 1).
                                trim();
                        String[] cAreaArray = cAreas.split(",");
                        for (String nextContentArea : cAreaArray) {
                            enemies.add(nextContentArea.trim());
                        }
                    } else {
                        // A line that is not a header, content-area or enemy line must have the
                        // form key=value, or the whole parse fails.
                        int eqIndex = trimmedLine.indexOf('=');
                        if (eqIndex == -1) {
                            StringBuilder buf =
                                new StringBuilder("The following line has ")
                                        .append("the incorrect format for a GECK ")
                                        .append("item pool file:")
                                        .append(lineSeparator)
                                        .append("\t%s");
                            String msg = String.format(buf.toString(),
                                                       trimmedLine);
                            LOG.error(msg);
                            throw new RuntimeException(msg);
                        } else {
                            // We found the name of an ordinary 
                            // metadata element.
                            String key = trimmedLine.substring(0, eqIndex)
                                .trim();
                            String value = trimmedLine
                                    .substring(eqIndex + 1)
                                    .trim();
                            // A repeated key keeps the last value.
                            metaData.put(key, value);
                        }
                    }
                }
            }
            // The last item has no following header to trigger it, so it is added here.
            if (name != null) {
                addItem(result,
                        enemyNames,
                        itemPool,
                        name,
                        cas,
                        enemies,
                        metaData);
            }

        } catch (FileNotFoundException exception) {
            System.err.println("File not found: " + exception);
            throw exception;
        } catch (IOException exception) {
            System.err.println("Input/output error: " + exception);
            throw exception;
        } finally {
            if (in != null) {
                in.close();
            }
        }

        // Replaces the field; the local list of the same name is out of scope here.
        enemies = new HashMap<Item, List<Item>>(result.size());
        for (Item item : result) {
            // Every item has an entry, because addItem always stores a list, even an empty one.
            List<String> enemyList = enemyNames.get(item);
            List<Item> enemyItems = new ArrayList<Item>();
            for (String enemyIdentity : enemyList) {
                Item ref = itemPool.get(enemyIdentity);
                // Names that match no item are stored as null entries.
                enemyItems.add(ref);
            }
            enemies.put(item, enemyItems);
        }
        
        return result;
    }

    /**
     * Creates an item and registers it with the result set, the enemy name
     * map and the identity lookup.
     *
     * @param items the result set
     * @param names enemy names by item
     * @param itemPool items by identity
     * @param name the item identity
     * @param cas the content areas of the item
     * @param enemies the enemy identities of the item
     * @param metaData the metadata of the item
     */
    private static void addItem(
                                Set<Item> items,
                                Map<Item, List<String>> names,
                                Map<String, Item> itemPool,
                                String name,
                                List<ContentArea> cas,
                                List<String> enemies,
                                Map<String, String> metaData) {
        Item nextItem = new DefaultItem(name,
                                                 cas,
                                                 metaData);
        items.add(nextItem);
        // Keyed by the item object, so two items with the same name keep separate enemy lists,
        // while itemPool keeps only the later one.
        names.put(nextItem, enemies);
        itemPool.put(name, nextItem);
    }
}
