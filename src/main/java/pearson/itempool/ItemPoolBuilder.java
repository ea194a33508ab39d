/*
 * Builds a test item pool from an XML definition stream. The write method runs parse on the stored
 * stream, which validates it against a classpath schema, turns metadata elements into MetadataSpec
 * objects and items elements into ItemGroup objects, closes the stream, and then creates every
 * item with freshly generated metadata values. Write prints each item through the Formatter and
 * closes the output. Progress goes to the MessageDispatcher throughout. Because parse closes the
 * definition stream, any later write reads a closed stream.
 */
package pearson.itempool;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.validation.SchemaFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.xerces.jaxp.validation.XMLSchemaFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import pearson.selection.ContentArea;
import pearson.selection.DefaultItem;
import pearson.selection.Item;
import pearson.messages.MessageDispatcher;
import pearson.messages.Priority;
import pearson.buffers.Formatter;
import pearson.constraints.QueueErrorHandler;

public class ItemPoolBuilder {

    /**
     * Default XML schema file path.
     */
    private static final String SCHEMA_PATH = "com/dorlera/exam/geck/util/itempool/itemPoolSpecification.xsd";

    /**
     * Default number of decimal places to display for floating-point output.
     */
    private static final int SCALE = 8;

    /**
     * File with XML instructions for how the item pool should be generated.
     */
    private final InputStream definition;

    /**
     * Receives progress messages
     */
    final MessageDispatcher messageQueue;

    /**
     * formats items as strings
     */
    private final Formatter<Item> formatter;

    /**
     * Only stores its arguments; nothing is read or validated until write is called.
     */
    public ItemPoolBuilder(final InputStream xmlPoolDefinition, final Formatter<Item> formatter,
                           final MessageDispatcher messageQueue) {
        if (xmlPoolDefinition == null) {
            throw new NullPointerException("Null: xmlPoolDefinition");
        }

        if (formatter == null) {
            throw new IllegalArgumentException("Null: formatter");
        }

        if (messageQueue == null) {
            throw new NullPointerException("Null: messageQueue");
        }

        definition = xmlPoolDefinition;
        this.formatter = formatter;
        this.messageQueue = messageQueue;
    }

    /**
     * @param definitionFile an input stream that contains an XML file describing how to generate a fully-formed
     *                       item pool
     * @return generated items
     */
    protected Set<Item> parse(final InputStream definitionFile) {
        // Every Throwable, including the checked parser and I/O exceptions, leaves through rethrow
        // unchanged, even though this method declares no checked exceptions.
        try {
            messageQueue.log(Priority.INFO, "Parsing the pool specification file...");

            final List<ItemGroup> itemGroups = new ArrayList<ItemGroup>();
            final List<MetadataSpec> metadataSpecs = new ArrayList<MetadataSpec>();

            try {
                final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                // keep external entities and DTDs out of the parsed definition
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

                SchemaFactory schemaFactory;

                schemaFactory = new XMLSchemaFactory();

                // The schema is set on the factory, so validation happens inside builder.parse and
                // reports its errors to the error handler.
                factory.setSchema(schemaFactory.newSchema(ClassLoader.getSystemClassLoader().getResource(SCHEMA_PATH)));

                final DocumentBuilder builder = factory.newDocumentBuilder();
                // Schema errors go to the message queue.
                builder.setErrorHandler(new QueueErrorHandler(messageQueue));

                final Document definition = builder.parse(definitionFile);
                final NodeList nodes = definition.getDocumentElement().getChildNodes();

                // A root element with no children is rejected; the exception still passes through
                // the finally block, so the stream is closed first.
                if (nodes.getLength() == 0) {
                    throw new IllegalArgumentException("No items or metadataSpecs specified.");
                }

                final XPath xpath = XPathFactory.newInstance().newXPath();

                for (int i = 0; i < nodes.getLength(); i++) {
                    final Node node = nodes.item(i);

                    // Only direct children of the root are inspected, and other nodes, such as
                    // whitespace text, match neither name and are skipped. A non-empty range/@min
                    // selects RangeMetadata; otherwise the normal_distribution attributes are
                    // used. XPath returns "" for a missing attribute, so missing normal attributes
                    // fail in NormalMetadata with IllegalArgumentException.
                    if ("metadata".equals(node.getNodeName())) {
                        final String name = xpath.evaluate("@name", node);
                        final String shortMin = xpath.evaluate("range/@min", node);
                        final String shortMax = xpath.evaluate("range/@max", node);
                        final String shortDist = xpath.evaluate("range/@distribution", node);

                        final String longMean = xpath.evaluate("normal_distribution/@mean", node);
                        final String longStdDev = xpath.evaluate("normal_distribution/@std_dev", node);

                        if (shortMin != null && !shortMin.isEmpty()) {
                            metadataSpecs.add(new RangeMetadata(name, shortMin, shortMax, shortDist));
                        } else {
                            metadataSpecs.add(new NormalMetadata(name, longMean, longStdDev));
                        }
                    } else if ("items".equals(node.getNodeName())) {
                        // A missing or non-numeric count throws NumberFormatException, and a zero
                        // or negative count is rejected by ItemGroup.
                        final int count = new Integer(xpath.evaluate("@count", node));
                        final NodeList tagNodes = (NodeList) xpath.evaluate("content_area", node, XPathConstants.NODESET);
                        final List<ContentArea> tags = new ArrayList<ContentArea>(tagNodes.getLength());

                        for (int j = 0; j < tagNodes.getLength(); j++) {
                            final Node tagNode = tagNodes.item(j);
                            // Areas keep document order, which fixes the prefix order in the
                            // generated IDs.
                            tags.add(new ContentArea(tagNode.getTextContent()));
                        }

                        itemGroups.add(new ItemGroup(count, tags));
                    }
                }
            } finally {
                // The stream is closed whether or not parsing succeeds, before any items are
                // generated.
                definitionFile.close();
            }

            messageQueue.log(Priority.INFO, "Finished parsing item pool specification file.");

            messageQueue.log(Priority.INFO, "Generating item pool file...");

            final Set<Item> items = new HashSet<Item>();
            // The number runs across all groups: groups of 2 and 3 items get numbers 0-1 and 2-4.
            int itemNumber = 0;

            for (ItemGroup group : itemGroups) {
                for (int i = 0; i < group.count; i++) {
                    // Each item gets its own freshly generated values map. The items go into a
                    // HashSet, so items that are equal by equals are kept only once.
                    items.add(new DefaultItem(group.buildItemId(itemNumber++), group.contentAreas, generateValues
                            (metadataSpecs)));
                }
            }

            messageQueue.log(Priority.INFO, "Finished generating item pool.");

            return items;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * @param specs a List of MetadataSpec objects
     * @return value for each named expected metadata item
     */
    private static Map<String, String> generateValues(final List<MetadataSpec> specs) {
        // A new Random with the default seed is created on each call and shared by all specs for
        // that item. A later spec with the same name overwrites an earlier one's value.
        final Random random = new Random();
        final Map<String, String> values = new HashMap<String, String>();

        for (MetadataSpec spec : specs) {
            values.put(spec.getName(), spec.generate(random));
        }

        return values;
    }

    /**
     * @param output an open OutputStream into which the output will be placed; it is closed when writing ends
     */
    public void write(final OutputStream output)
            throws IOException, SAXException, XPathExpressionException, ParserConfigurationException {
        messageQueue.log(Priority.INFO, "Writing the new item pool...");

        // Closing the PrintWriter also closes the output stream it wraps.
        final PrintWriter writer = new PrintWriter(output);

        final Set<Item> items = parse(definition);

        try {
            for (Item item : items) {
                // Items come out in HashSet iteration order, not creation order, and nothing is
                // printed between them, so any separators must come from the formatter.
                writer.print(formatter.format(item));
            }
        } finally {
            writer.close();
        }

        messageQueue.log(Priority.INFO, "Item pool generation complete.");
    }

    /**
     * Rethrows any throwable, checked or not, without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, and the cast is erased, so the
        // original throwable is thrown as is. The RuntimeException return type lets callers write
        // "throw rethrow(t)", so the compiler sees the method end there.
        throw (T) thrown;
    }
}
