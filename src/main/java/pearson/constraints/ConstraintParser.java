/*
 * Turns a constraint XML document into selector configuration. read validates the stream against a
 * schema found on the system class path and builds a DOM. walkTree then visits its elements
 * depth-first and hands each recognized tag to a parse method. Content-area constraints are
 * gathered by id and added to the Blueprint and selector after the walk. Statistical constraints
 * are fetched from the Spring BeanFactory, configured and registered with the selector at once, so
 * setBeanFactory must come before read unless bean creation is skipped. Problems go to the
 * MessageDispatcher, where an ErrorCountingHandler attached for the duration of read tallies them
 * into a closing summary.
 */
package pearson.constraints;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.validation.SchemaFactory;

import org.apache.xerces.jaxp.validation.XMLSchemaFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.DocumentTraversal;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.TreeWalker;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import pearson.cli.BeanName;
import pearson.cli.XmlTag;
import pearson.constraint.AverageConstraint;
import pearson.constraint.StatisticalConstraint;
import pearson.constraint.CountConstraint;
import pearson.constraint.ExpectedRawTestScoreConstraint;
import pearson.constraint.StandardDeviationConstraint;
import pearson.constraint.SumConstraint;
import pearson.constraint.TestInformationConstraint;
import pearson.constraint.TestInformationValue;
import pearson.constraint.TestReliabilityConstraint;
import pearson.constraint.VarianceConstraint;
import pearson.selection.Blueprint;
import pearson.selection.ContentArea;
import pearson.selection.Item;
import pearson.selection.RangeConstraint;
import pearson.messages.ErrorCountingHandler;
import pearson.messages.MessageDispatcher;
import pearson.messages.ParseMessage;
import pearson.messages.Priority;
import pearson.selection2.ConstraintComparator;
import pearson.selection2.ItemSelector;
import pearson.distribution.Range;

/**
 * Reads configurative XML, sets up the beans and configures and maintains the item selector.
 * 
 */
public class ConstraintParser implements BeanFactoryAware, ItemPoolSource {

    /** The XML schema path **/
    public static final String SCHEMA_PATH = "com/dorlera/exam/geck/parse/loft.xsd";

    /**
     * Content-area constraints keyed by their id attribute; created once per instance and never
     * cleared, so a second read adds to what the first left.
     */
    private final Map<String, RangeConstraint> contentAreaConstraints;
    private final boolean skipBeanCreation;
    /**
     * Total number of items selected; percentage constraints are converted to item counts against
     * it.
     */
    private int selectionNumber;
    private final ItemSelector selector;
    private final Blueprint constraintSet;
    /**
     * Stays null unless an order-by-content-area element was parsed; getSheet only touches the
     * selector's comparator when it is set.
     */
    private Comparator<Item> orderComparator;
    private final MessageDispatcher messageQueue;
    /**
     * Attached to the queue only while read runs, so its error count covers just this parse.
     */
    private final ErrorCountingHandler messageHandler;
    /**
     * Same bean instances that are handed to the selector; exposed through getSpecs.
     */
    private final List<StatisticalConstraint> beanConstraints = new ArrayList<StatisticalConstraint>();
    /**
     * Injected by Spring; a statistical constraint parsed before this is set fails with a
     * NullPointerException unless skipBeanCreation is true.
     */
    private BeanFactory beanFactory;
    /**
     * Content-area constraint ids in ordering order, accumulated across every order element; also
     * returned as the column names.
     */
    private final List<String> orderedContentAreaRefs = new ArrayList<String>();
    /**
     * Null until read runs; each read replaces it with a fresh list.
     */
    private List<String> contentAreaKeys; 
    /**
     * Null means the document had no such element, as opposed to an explicit number.
     */
    private Integer previouslySeenItemsPermitted;
    /**
     * Defaults to 0 when the element is absent.
     */
    private int enemyItemPairsPermitted;

    /** Constructor. */
    public ConstraintParser(final int selectionNo, final MessageDispatcher queue, final ItemSelector s, 
            final Blueprint options, ErrorCountingHandler messageHandler) {
        // Delegates with skipBeanCreation false, so statistical constraints become beans.
        this(selectionNo, queue, s, options, messageHandler, false);
    }

    /** Constructor. */
    public ConstraintParser(final int selectionNo, final MessageDispatcher queue, final ItemSelector s, 
            final Blueprint options, ErrorCountingHandler messageHandler, boolean skipBeanCreation) {
        // Arguments are checked in this order, and the first failing check decides which exception
        // is thrown.
        if (selectionNo <= 0) {
            throw new IllegalArgumentException("selectionNumber must be greater than zero.)");
        }
        if (queue == null) {
            throw new NullPointerException("Null: queue");
        }
        if (s == null) {
            throw new NullPointerException("Null: selector");
        }
        if (options == null) {
            throw new NullPointerException("Null: contentAreaConstraints");
        }
        if (messageHandler == null) {
            throw new NullPointerException("Null: parserMessageHandler");
        }
        this.contentAreaConstraints = new HashMap<String,RangeConstraint>();
        this.selector = s;
        this.selectionNumber = selectionNo;
        this.constraintSet = options;
        this.messageQueue = queue;
        this.messageHandler = messageHandler;
        this.skipBeanCreation = skipBeanCreation;
    }

    @Override
    public ItemSelector getSheet() {
        // The comparator is applied on every call, so calling this before read returns the
        // selector without content-area ordering.
        if (this.orderComparator != null) {
            this.selector.setComparator(this.orderComparator);
        }
        return this.selector;
    }

    /**
     * Parses the constraint document from the given stream, validating it against
     * the schema and reporting problems to the message queue.
     * 
     * @param in
     */
    @Override
    public void read(final InputStream in) {
        // Only these three values are reset per read; the constraint map, bean list and ordered
        // refs keep their contents.
        this.contentAreaKeys = new ArrayList<String>();
        this.previouslySeenItemsPermitted = null; 
        this.enemyItemPairsPermitted = 0;
        // The handler is added before the first log so every later message is counted; the FATAL
        // returns below leave it attached and skip all selector updates.
        this.messageQueue.addHandler(this.messageHandler);

        this.messageQueue.log(Priority.INFO, "Constraint parsing begun.");

        // The Xerces factory is instantiated directly instead of going through SchemaFactory
        // lookup.
        SchemaFactory fact = new XMLSchemaFactory();
        
        // Resolved through the system class loader, so the schema must be on the application class
        // path.
        URL ls = ClassLoader.getSystemClassLoader().getResource(SCHEMA_PATH);
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        Document doc = null;
        try {
            // JAXP schema validation needs a namespace-aware parser.
            dbf.setNamespaceAware(true);
            // Do not resolve external entities from the input document.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setXIncludeAware(false);
            dbf.setExpandEntityReferences(false);
            // With a schema set, validation happens during parse and is reported to the error
            // handler installed below.
            dbf.setSchema(fact.newSchema(ls));

            DocumentBuilder b = dbf.newDocumentBuilder();
            b.setErrorHandler(new QueueErrorHandler(this.messageQueue));
            doc = b.parse(in);
        } catch (SAXException saxEx) {
            this.messageQueue.log(Priority.FATAL, "SAX problem: " + saxEx.getMessage());
            return;
        } catch (IOException ioEx) {
            this.messageQueue.log(Priority.FATAL, "Input/output problem: " + ioEx.getMessage());
            return;
        } catch (Exception e) {
            String msg = e.getMessage();
            if (msg == null) {
                msg = e.toString();
            }
            this.messageQueue.log(Priority.FATAL, msg);
            return;
        } 

        // The document element is the root, whatever comments or processing instructions
        // surround it.
        final Node root = doc.getDocumentElement();
        // Skipping non-element nodes while still descending into their children means walkTree
        // only ever sees elements.
        final NodeFilter filter = new ElementNodeFilter();

        // Guards the cast just below, which would otherwise throw ClassCastException on a DOM
        // without traversal support.
        if (!doc.getImplementation().hasFeature("Traversal","2.0")) {
            this.messageQueue.log(Priority.FATAL, "Cannot traverse configuration document.");
            return;
        }

        final DocumentTraversal traversal = (DocumentTraversal)doc;
        final TreeWalker walker = traversal.createTreeWalker(root, 
                NodeFilter.SHOW_ELEMENT, 
                filter, true);

        try {
            // NumberFormatException is an IllegalArgumentException, so a bad number anywhere ends
            // the walk here; constraints stored before that point are still applied below, and
            // other runtime exceptions leave read uncaught.
            walkTree(walker);
        } catch (IllegalArgumentException iae) {
            this.messageQueue.publish(new ParseMessage(Priority.ERROR, 
                    new SAXParseException(String.format(
                            "An error was encountered during constraint parsing: %s", 
                            iae.getLocalizedMessage()), 
                            null)));
        }

        // Add all processed content area constraints.
        for (final RangeConstraint c : this.contentAreaConstraints.values()) {
            this.constraintSet.addConstraint(c);
        }

        this.selector.setContentAreaConstraints(this.constraintSet);
        
        this.messageQueue.log(Priority.INFO, "Parsing completed.");
        this.messageQueue.removeHandler(this.messageHandler);
        // Read after removal, so the count reflects only messages published during this parse.
        final int errorCount = this.messageHandler.getErrorCount();
        if (errorCount > 0) {
            // For example, 1 error gives "[1] error was encountered..." and 3 give "[3] errors
            // were encountered...".
            String msg = String.format(
                "[%d] error%s encountered during constraint parsing.",
                errorCount, (errorCount > 1)?"s were" : " was");
            
            // And also log a collection of the errors.
            int i = 1;
            // Only messages at ERROR priority or above are appended, numbered from 1, e.g. "  1.
            // text  2. text".
            for (final ParseMessage pm : this.messageHandler.getMessages()) {
                final Priority p = pm.getPriority();
                if (p.getValue() >= Priority.ERROR.getValue()) {
                    msg += "  " + i + ". " + pm.getText();
                    i++;
                }
            }
            this.messageQueue.log(Priority.FATAL, msg);
        }
    }

    /**
     * Only direct children named min and max are read. A missing one stays null and is passed on
     * to Range as null.
     */
    private static Range readMinMax(final Node node) {
        String min = null;
        String max = null;

        // Text and comment children have names like "#text", so they never match the tags.
        final NodeList children = node.getChildNodes();
        for (int i=0; i<children.getLength(); i++) {

            final Node child = children.item(i);
            final String childName = child.getNodeName();

            if (XmlTag.MIN.getValue().equals(childName)) {
                min = child.getTextContent();
            }
            else if (XmlTag.MAX.getValue().equals(childName)) {
                max = child.getTextContent();
            }
        }
        return new Range(min, max);
    }

    private void parseAverageConstraint(final Node node) {
        // The range and attribute are read even in skip mode, so a missing "of" attribute still
        // throws a NullPointerException from getNamedItem returning null.
        final Range range = readMinMax(node);
        final String of = node.getAttributes().getNamedItem("of").getTextContent();
        if(this.skipBeanCreation) {
            return;
        }
        // The bean comes from the factory, then is configured and registered with the selector and
        // with beanConstraints.
        AverageConstraint averageConstraint = (AverageConstraint) this.beanFactory.getBean(BeanName.AverageConstraint.getBeanName());
        averageConstraint.configure(range, of);
        this.selector.addStatisticalConstraint(averageConstraint);
        this.beanConstraints.add(averageConstraint);
    }

    private void parseContentAreaConstraint(final Node node) {
        final NamedNodeMap attributes = node.getAttributes();
        final String id = attributes.getNamedItem("id").getTextContent();
        final List<ContentArea> contentAreas = new ArrayList<ContentArea>();
        String exactCount = null;
        String min = null, max = null, percentage = null;
        final NodeList children = node.getChildNodes();
        boolean isExplicitCount = false;
        // Later children with the same tag overwrite earlier values; content area names are
        // collected in document order.
        for (int i = 0; i < children.getLength(); i++) {
            final Node child = children.item(i);
            final String childName = child.getNodeName();
            if (XmlTag.EXACT_COUNT.getValue().equals(childName)) {
                exactCount = child.getTextContent();
                isExplicitCount = true;
            } else if(XmlTag.MIN.getValue().equals(childName)) {
                min = child.getTextContent();
            } else if(XmlTag.MAX.getValue().equals(childName)) {
                max = child.getTextContent();
            } else if(XmlTag.PERCENTAGE.getValue().equals(childName)) {
                percentage = child.getTextContent();
            } else if (XmlTag.CONTENT_AREA_NAME.getValue().equals(childName)) {
                final ContentArea contentArea = new ContentArea(child.getTextContent());
                // Duplicates are found through ContentArea equality; the repeat is reported and
                // left out of the list.
                if(contentAreas.contains(contentArea)) {
                    final String msg = String.format(
                    "Found duplicate content area [%s] for content_area_constraint with id [%s]",
                    contentArea.getName(), id);
                    this.messageQueue.publish(new ParseMessage(
                    Priority.ERROR, new SAXParseException(msg, null)));
                } else {
                    contentAreas.add(new ContentArea(child.getTextContent()));
                }
            }  
        }

        // An exact count wins over a percentage, and either replaces any min and max given as
        // children.
        if(exactCount != null) {
            min = exactCount;
            max = exactCount;
        } else if(percentage != null) {
            // Non-numeric text throws NumberFormatException, which read reports and which ends the
            // walk.
            final double pct = Double.parseDouble(percentage);
            if(pct > 100) {
                this.messageQueue.publish(new ParseMessage(Priority.ERROR, 
                        new SAXParseException(String.format(
                                "A percentage constraint for a content area was [%s]; cannot be more than 100 percent of the selection number.", 
                                percentage), 
                                null)));
                // Out-of-range percentages drop the constraint entirely, so it is never stored or
                // checked for duplicates.
                return;
            }
            if(pct <= 0.0) {
                this.messageQueue.publish(new ParseMessage(Priority.ERROR, 
                        new SAXParseException(String.format(
                                "A percentage constraint for a content area was [%s]; please supply a value greater than 0.0 and less than or equal to 100.0", 
                                percentage), 
                                null)));
                return;
            }
            // Example: 50 percent of 30 is 15.0, giving min = max = 15; 10 percent of 25 is 2.5,
            // which rounds to 3 but is 0.5 away, giving min 2 and max 3.
            final double number = (pct / 100d) * this.selectionNumber;
            final int actual = (int) Math.round(number);
            // We're safe because we've already done the 100-limiting on 
            // the 'percentage' parameter and any loss of precision will
            // be insignificant.
            if(Math.abs(number - actual) < 1e-9) {
                min = String.valueOf(actual);
                max = String.valueOf(actual);
            } else {
                min = String.valueOf((int)Math.floor(number));
                max = String.valueOf((int)Math.ceil(number));
            }
        }

        // A null min or max (no count, percentage or bound given) or text such as "2.5" throws
        // NumberFormatException, handled in read.
        final Integer iMin = Integer.valueOf(min);
        final Integer iMax = Integer.valueOf(max);
        // These checks only publish errors; the constraint is still built and stored.
        if(iMin.intValue() > iMax.intValue()) {
            this.messageQueue.publish(new ParseMessage(Priority.ERROR,
                    String.format("min [%s] can not be greater than max [%s]",
                            min, max), -1, -1));
        }
        if(iMin.intValue() < 0) {
            this.messageQueue.publish(new ParseMessage(Priority.ERROR,
                    String.format("min [%s] for content area constraint should be non-negative.", 
                            min), -1, -1));
        }
        if(iMax.intValue() < 0) {
            this.messageQueue.publish(new ParseMessage(Priority.ERROR,
                    String.format("max [%s] for content area constraint should be non-negative.", 
                            max), -1, -1));
        }
        final Range range = new Range(min, max);
        // The duplicate id is reported, but the put at the end replaces the earlier constraint
        // under that id.
        if (this.contentAreaConstraints.containsKey(id)) {
            this.messageQueue.publish(new ParseMessage(Priority.ERROR,
                    new SAXParseException(String.format(
                            "Found duplicate content_area_constraint id [%s]", id), null)));
        }

        final RangeConstraint contentAreaConstraint = new RangeConstraint(
                id,
                range,
                percentage != null, isExplicitCount,
                contentAreas.toArray(new ContentArea[contentAreas.size()]));

        // Identify potential duplicate constraints.
        for (final Map.Entry<String, RangeConstraint> otherConstraint : this.contentAreaConstraints.entrySet()) {
            final RangeConstraint noncp = otherConstraint.getValue(); 
            if (contentAreaConstraint.equals(noncp)) {
                this.messageQueue.publish(new ParseMessage(Priority.ERROR, 
                        new SAXParseException(String.format(
                                "Content area constraint %s is a duplicate of %s", 
                                contentAreaConstraint, noncp), null)));
            }
            else if (contentAreaConstraint.getContentAreas().containsAll(noncp.getContentAreas()) &&
                     noncp.getContentAreas().containsAll(contentAreaConstraint.getContentAreas())) {
                this.messageQueue.publish(new ParseMessage(Priority.ERROR, 
                        new SAXParseException(String.format(
                                "Found constraint [id %s - %s] which differs only in range from another constraint [id %s - %s]", 
                                id, contentAreaConstraint, 
                                otherConstraint.getKey(), noncp), 
                                null)));
            }
        }

        // Stored even when errors were published above.
        this.contentAreaConstraints.put(id, contentAreaConstraint);
    }

    private void parseCountConstraint(final Node node) {
        final Range range = readMinMax(node);
        final String of = node.getAttributes().getNamedItem("of").getTextContent();
        final String withValue = node.getAttributes().getNamedItem("with_value").getTextContent();
        if(this.skipBeanCreation) {
            return;
        }
        CountConstraint countConstraint = (CountConstraint) this.beanFactory.getBean(BeanName.CountConstraint.getBeanName());
        countConstraint.configure(range, of, withValue);
        this.selector.addStatisticalConstraint(countConstraint);
        this.beanConstraints.add(countConstraint);
    }

    /**
     * Refs resolve only against constraints already stored, so a content-area constraint that
     * appears later in the document is reported as missing.
     */
    private void parseOrderByContentArea(final Node node) {
        final NodeList children = node.getChildNodes();
        for (int i=0; i<children.getLength(); i++) {
            final Node child = children.item(i);
            final String childName = child.getNodeName();
            if (XmlTag.CONTENT_AREA_CONSTRAINT_REF.getValue().equals(childName)) {
                final String ref = child.getAttributes().getNamedItem("ref").getTextContent();
                if (this.contentAreaConstraints.containsKey(ref)) {
                    // Appended to the shared list, so several order elements add up.
                    this.orderedContentAreaRefs.add(ref);
                }
                else {
                    this.messageQueue.publish(new ParseMessage(Priority.ERROR, 
                            new SAXParseException(String.format(
                                    "Element %s references content_area_constraint [%s] which does not exist.", 
                                    childName, ref), 
                                    null)));
                }
            }
        }

        // Built from all refs so far; a later order element rebuilds the comparator with the
        // combined list.
        final RangeConstraint[] orderedCCs = 
            new RangeConstraint[this.orderedContentAreaRefs.size()];

        for (int i=0; i < this.orderedContentAreaRefs.size(); i++) {
            orderedCCs[i] = this.contentAreaConstraints.get(this.orderedContentAreaRefs.get(i));
        }

        this.orderComparator = new ConstraintComparator(orderedCCs);
    }

    private void parseSumConstraint(final Node node) {
        final Range range = readMinMax(node);
        final String of = node.getAttributes().getNamedItem("of").getTextContent();
        if(this.skipBeanCreation) {
            return;
        }
        SumConstraint sumConstraint = (SumConstraint) this.beanFactory.getBean(BeanName.SumConstraint.getBeanName());
        sumConstraint.configure(range, of);
        this.selector.addStatisticalConstraint(sumConstraint);
        this.beanConstraints.add(sumConstraint);
    }

    private void parseTestInformationConstraint(final Node node) {
        // a, b and c are passed on as raw strings.
        final String a = node.getAttributes().getNamedItem("a").getTextContent();
        final String b = node.getAttributes().getNamedItem("b").getTextContent();
        final String c = node.getAttributes().getNamedItem("c").getTextContent();

        final NodeList theThetas = node.getChildNodes();

        final List<TestInformationValue> values = new ArrayList<TestInformationValue>();
        // Only theta children count; each one yields its value attribute together with its own min
        // and max range.
        for (int i=0; i < theThetas.getLength(); i++) {
            final Node thetaOrNot = theThetas.item(i);
            final String theName = thetaOrNot.getNodeName();

            if (XmlTag.THETA.getValue().equals(theName)) {
                // Parsed even when beans are skipped, so a bad value still throws
                // NumberFormatException.
                final double thetaValue = Double.parseDouble(thetaOrNot.getAttributes().getNamedItem("value").getTextContent());
                final Range range = readMinMax(thetaOrNot);
                values.add(new TestInformationValue(thetaValue, range));
            }
        }

        if(!this.skipBeanCreation) {
            TestInformationConstraint testInformationConstraint = (TestInformationConstraint) this.beanFactory.getBean(BeanName.TestInformationConstraint.getBeanName());
            testInformationConstraint.configure(a, b, c, values.toArray(new TestInformationValue[values.size()]));
            this.selector.addStatisticalConstraint(testInformationConstraint);
            this.beanConstraints.add(testInformationConstraint);
        }
    }

    /**
     * p and pb are passed to the bean as raw strings together with the min/max range.
     */
    private void parseTestReliabilityConstraint(final Node node) {
        final Range range = readMinMax(node);
        final String p = node.getAttributes().getNamedItem("p").getTextContent();
        final String pb = node.getAttributes().getNamedItem("pb").getTextContent();
        if(this.skipBeanCreation) {
            return;
        }
        TestReliabilityConstraint trc = (TestReliabilityConstraint) this.beanFactory.getBean(BeanName.TestReliabilityConstraint.getBeanName());
        trc.configure(range, p, pb);
        this.selector.addStatisticalConstraint(trc); 
        this.beanConstraints.add(trc);
    }

    private void parseVarianceConstraint(final Node node) {
        final Range range = readMinMax(node);
        final String of = node.getAttributes().getNamedItem("of").getTextContent();
        if(this.skipBeanCreation) {
            return;
        }
        VarianceConstraint varianceConstraint = (VarianceConstraint) this.beanFactory.getBean(BeanName.VarianceConstraint.getBeanName());
        varianceConstraint.configure(range, of);
        this.selector.addStatisticalConstraint(varianceConstraint);
        this.beanConstraints.add(varianceConstraint);
    }

    /**
     * Recursive depth-first DOM walker that hands off submerged elements
     * for processing.
     * 
     * @param walker
     */
    private void walkTree(final TreeWalker walker) {

        // A recognized element goes to its parser, which reads its children itself; the walker
        // descends only into unrecognized elements.
        final Node current = walker.getCurrentNode();
        final String curName = current.getNodeName();
        if (XmlTag.CONTENT_AREA_CONSTRAINT.getValue().equals(curName)) {
            parseContentAreaConstraint(current);
        }
        else if (XmlTag.AVERAGE.getValue().equals(curName)) {
            parseAverageConstraint(current);
        }
        else if (XmlTag.VARIANCE.getValue().equals(curName)) {
            parseVarianceConstraint(current);
        }
        else if (XmlTag.RAW_SCORE.getValue().equals(curName)) {
            parseRawScoreConstraint(current);
        }
        else if (XmlTag.COUNT.getValue().equals(curName)) {
            parseCountConstraint(current);
        }
        else if (XmlTag.SUM.getValue().equals(curName)) {
            parseSumConstraint(current);
        }
        else if (XmlTag.TEST_RELIABILITY.getValue().equals(curName)) {
            parseTestReliabilityConstraint(current);
        }
        else if (XmlTag.STANDARD_DEVIATION.getValue().equals(curName)) {
            parseStandardDeviationConstraint(current);
        }
        else if (XmlTag.TEST_INFORMATION.getValue().equals(curName)) {
            parseTestInformationConstraint(current);
        }
        else if (XmlTag.ORDER_BY_CONTENT_AREA.getValue().equals(curName)) {
            parseOrderByContentArea(current);
        }
        else if (XmlTag.CONTENT_AREA_KEY.getValue().equals(curName)) {
            parseContentAreaKey(current); 
        }
        else if (XmlTag.NUMBER_OF_PREVIOUSLY_SEEN_ITEMS_PERMITTED.getValue().equals(curName)) {
            parsePreviouslySeenItems(current); 
        }
        else if (XmlTag.NUMBER_OF_ENEMY_ITEM_PAIRS_PERMITTED.getValue().equals(curName)) {
            parseEnemyItemPairsPermitted(current); 
        }

        // Else we ignore the tag... it's just a formatting element...
        else {
            // Handle for children, because we've totally ignored this node.
            for (Node n = walker.firstChild(); n != null; n = walker.nextSibling()) {
                walkTree(walker);
            }
        }

        // Restores the walker after the recursion leaves it deeper in the tree, so the caller's
        // nextSibling continues from the right sibling.
        walker.setCurrentNode(current);
    }

    private void parseEnemyItemPairsPermitted(Node node) {
        // Surrounding whitespace makes parseInt throw; a repeated element keeps the last value.
        this.enemyItemPairsPermitted  = Integer.parseInt(node.getTextContent());
    }

    private void parsePreviouslySeenItems(Node node) {
        this.previouslySeenItemsPermitted = Integer.parseInt(node.getTextContent());
    }

    private void parseContentAreaKey(final Node node) {
        // Keys are kept in document order, duplicates included.
        this.contentAreaKeys.add(node.getTextContent());
    }

    private void parseRawScoreConstraint(final Node node) {
        final NamedNodeMap attributes = node.getAttributes();
        final String a = attributes.getNamedItem("a").getTextContent();
        final String b = attributes.getNamedItem("b").getTextContent();
        final String c = attributes.getNamedItem("c").getTextContent();
        final Range range = readMinMax(node);
        // Skip mode returns before theta is read, so a missing theta attribute is not noticed
        // then, unlike a, b and c.
        if (this.skipBeanCreation) return;
        final String thetaString = attributes.getNamedItem("theta").getTextContent();
        ExpectedRawTestScoreConstraint rawTestScoreConstraint = (ExpectedRawTestScoreConstraint) this.beanFactory.getBean(BeanName.RawTestScoreConstraint.getBeanName());
        // BigDecimal throws NumberFormatException on malformed theta text.
        rawTestScoreConstraint.configure(a, b, c, new BigDecimal(thetaString), range);
        this.selector.addStatisticalConstraint(rawTestScoreConstraint);
        this.beanConstraints.add(rawTestScoreConstraint);
    }

    private void parseStandardDeviationConstraint(final Node node) {
        // Sent to the RawScoreStandardDeviationConstraint bean; p and pb remain strings.
        final Range range = readMinMax(node);
        final String p = node.getAttributes().getNamedItem("p").getTextContent();
        final String pb = node.getAttributes().getNamedItem("pb").getTextContent();
        if (this.skipBeanCreation) { return; }
        StandardDeviationConstraint c = (StandardDeviationConstraint) this.beanFactory.getBean(BeanName.RawScoreStandardDeviationConstraint.getBeanName());
        c.configure(range, p, pb);
        this.selector.addStatisticalConstraint(c);
        this.beanConstraints.add(c);
    }

    public Integer getPreviouslySeenItemsPermitted() {
        // Null when the document did not set it.
        return this.previouslySeenItemsPermitted;
    }

    public int getEnemyItemPairsPermitted() {
        return this.enemyItemPairsPermitted;
    }

    /** {@inheritDoc} */
    @Override
    public List<StatisticalConstraint> getSpecs() {
        // Returns the internal list itself, so changes by the caller show here.
        return this.beanConstraints;
    }

    /** {@inheritDoc} */
    @Override
    public Blueprint getOptions() {
        return this.constraintSet;
    }

    /** {@inheritDoc} */
    @Override
    public List<String> getColumnNames() {
        // Content-area constraint ids in the order the ordering elements gave them.
        return this.orderedContentAreaRefs;
    }

    /** {@inheritDoc} */
    public void setBeanFactory(final BeanFactory factory) {
        // Must be called before read unless skipBeanCreation is set.
        this.beanFactory = factory;
    }

    public List<String> getContentAreaKeys() {
        // Null before the first read.
        return this.contentAreaKeys;
    }

}
