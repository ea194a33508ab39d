package pearson.constraint;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pearson.cli.XmlTag;
import pearson.distribution.Range;
import pearson.selection.RangeConstraint;

/**
 * Static helpers that turn a list of constraints into a single loft XML document, choosing a
 * writer by each constraint's exact runtime class.
 */
public final class ConstraintXml
{
    /** Maps a constraint class to the writer of its XML representation. */
    private static final Map<Class<? extends Constraint>, ConstraintXmlWriter> writersByType;
    
    /**
     * Each class maps to one writer; repeating a put for the same class just replaces the earlier
     * entry with an equivalent writer.
     */
    static
    {
        writersByType = new HashMap<Class<? extends Constraint>, ConstraintXmlWriter>();
        
        // Associate the class of each constraint with a 
        // class that knows how to convert that constraint 
        // into the correct XML format.
        writersByType.put(AverageConstraint.class, new AverageXmlWriter());
        writersByType.put(RangeConstraint.class, new ContentAreaConstraintXmlWriter());
        writersByType.put(CountConstraint.class, new CountXmlWriter());
        writersByType.put(SumConstraint.class, new SumConstraintWriter());
        writersByType.put(SumConstraint.class, new SumConstraintWriter());
        writersByType.put(OrderKeys.class, new ContentAreaOrderWriter());
        writersByType.put(StandardDeviationConstraint.class, new StandardDeviationWriter());
        writersByType.put(ExpectedRawTestScoreConstraint.class, new RawScoreXmlWriter());
        writersByType.put(SumConstraint.class, new SumConstraintWriter());
        writersByType.put(TestInformationConstraint.class, new TestInformationXmlWriter());
        writersByType.put(TestReliabilityConstraint.class, new TestReliabilityXmlWriter());
        writersByType.put(VarianceConstraint.class, new VarianceConstraintWriter());
    }
    
    /**
     * Not instantiable; all members are static.
     */
    private ConstraintXml()
    {
    }
    
    /**
     * Adds a min element and a max element to the specified parent.
     * @param range The range that specifies the min and max values.
     * @param document The document containing the parent.
     * @param parent The element that will receive the new elements.
     */
    public static void appendRange(Range range, Document document, Element parent)
    {
        // <min>
        Element minElement = document.createElement(XmlTag.MIN.getValue());
        // Values are written with toString, so the text is whatever representation the range
        // bounds produce.
        minElement.appendChild(document.createTextNode(range.getMin().toString()));
        parent.appendChild(minElement);
        
        // <max>
        Element maxElement = document.createElement(XmlTag.MAX.getValue());
        maxElement.appendChild(document.createTextNode(range.getMax().toString()));
        parent.appendChild(maxElement);
    }
    
    /**
     * Constructs an XML document with the given constraints, vocabularies, and limits.
     * @param constraints The constraints to include in the document.
     * @param vocabularyKeys The keys to include in the document.
     * @param previouslySeenLimit Limit to the number of previously seen items
     * that may be chosen.
     * @param enemyPairLimit Limit to the number of enemy item pairs.
     * @return The document.
     */
    public static Document buildDocumentWithLimits(List<Constraint> constraints,
                                                   List<String> vocabularyKeys,
                                                   Integer previouslySeenLimit,
                                                   Integer enemyPairLimit)
    {
        // Every failure below, whether from the parser setup or a missing keys list, is rethrown
        // as an unchecked exception naming the loft tag.
        Document document;
        try
        {
            // Create the document
            DocumentBuilderFactory factory = 
                    DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            document = builder.newDocument();

            // Set up the main structure
            Element root = createRoot(document, vocabularyKeys);

            // Add the constraints
            writeConstraints(constraints, root);

            // Add the limit on the number of "repeat" items chosen 
            // from previous tests.
            if (previouslySeenLimit != null)
            {
                Element elem = document.createElement(
                        XmlTag.NUMBER_OF_PREVIOUSLY_SEEN_ITEMS_PERMITTED.getValue());
                elem.appendChild(document.createTextNode(String.valueOf(previouslySeenLimit)));
                
                // The loft element is the document's only child, so this search finds it and
                // appends the limit after the constraints element, keeping that order in the
                // output.
                NodeList nodes = document.getChildNodes();
                for (int i = 0; i < nodes.getLength(); i++)
                {
                    Node node = nodes.item(i);
                    if (node.getNodeName().equals(XmlTag.LOFT.getValue()))
                    {
                        node.appendChild(elem);
                        break;
                    }
                }
            }
            
            // Add the limit on the number of enemy item pairs.
            if (enemyPairLimit != null)
            {
                Element elem = document.createElement(
                        XmlTag.NUMBER_OF_ENEMY_ITEM_PAIRS_PERMITTED.getValue());
                elem.appendChild(document.createTextNode(String.valueOf(enemyPairLimit)));
                
                NodeList nodes = document.getChildNodes();
                for (int i = 0; i < nodes.getLength(); i++)
                {
                    Node node = nodes.item(i);
                    if (node.getNodeName().equals(XmlTag.LOFT.getValue()))
                    {
                        node.appendChild(elem);
                        break;
                    }
                }
            }
        }
        catch(Exception e)
        {
            throw new RuntimeException("Failed to create XML for Constraint: "
                    + XmlTag.LOFT.getValue(), e);
        }
        
        // A null limit is left out entirely rather than written as an empty element.
        return document;
    }
    
    /**
     * Builds an XML document with the given constraints and content area keys.
     * @param constraints The constraints to include in the document.
     * @param vocabularyKeys The keys to include in the document.
     * @return The document.
     */
    public static Document buildDocument(List<Constraint> constraints,
                                         List<String> vocabularyKeys)
    {
        // Passing null for both limits means neither limit element is written.
        return buildDocumentWithLimits(constraints, vocabularyKeys, null, null);
    }
    
    /**
     * Creates the root and some sub elements for the document.
     * @param document The document to modify.
     * @param vocabularyKeys The content area keys.
     * @return The loft constraints element since this element is where the
     * constraints will be appended.
     */
    private static Element createRoot(Document document, List<String> vocabularyKeys)
    {
        // <loft>
        Element loft = document.createElement(XmlTag.LOFT.getValue());
        // The schema attribute is set before any children are added, so it always sits on the
        // root.
        loft.setAttribute(XmlTag.SCHEMA.getValue(), XmlTag.SCHEMA_PATH.getValue());
        document.appendChild(loft);
        
        // <content_area_key>
        if (vocabularyKeys != null && !vocabularyKeys.isEmpty())
        {
            // Keys are written in list order, one element each, ahead of the constraints
            // container.
            for (String key : vocabularyKeys)
            {
                Element contentAreaKey = document.createElement(XmlTag.CONTENT_AREA_KEY.getValue());
                contentAreaKey.appendChild(document.createTextNode(key));
                loft.appendChild(contentAreaKey);
            }
            
            // <loft_constraints>
            Element loftConstraints = document.createElement(XmlTag.LOFT_CONSTRAINTS.getValue());
            loft.appendChild(loftConstraints);
            
            return loftConstraints;
        }
        else
        {
            // A null or empty key list is rejected, so a document with no content area keys is
            // never produced.
            throw new RuntimeException("No content keys provided for XML formatting.");
        }
    }
    
    /**
     * Writes the specified constraints and attaches them to the given
     * parent node.
     * @param constraints The constraints to encode.
     * @param parent The node to which the constraint elements will be attached.
     */
    private static void writeConstraints(List<Constraint> constraints, Node parent)
    {
        // A null list throws here. Lookup is by exact class, so a subclass of a registered
        // constraint or an unregistered type gets a null writer and fails with a
        // NullPointerException.
        for (Constraint constraint : constraints)
        {
            // Prepare to write the representation for this constraint.
            ConstraintXmlWriter writer = writersByType.get(constraint.getClass());
            writer.writeXml(constraint, parent);
        }
    }
}
