/*
 * Serializes a test reliability constraint as a test-reliability element whose two attributes take
 * the first and second keys from getKeys, followed by min and max children. DOM failures are
 * rethrown as a RuntimeException naming the tag.
 */
package pearson.constraint;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import pearson.cli.XmlTag;
import pearson.distribution.Range;

public class TestReliabilityXmlWriter implements ConstraintXmlWriter
{
    @Override
    public void writeXml(Constraint constraint, Node parent)
    {
        // The cast and getters run before the try, so their exceptions propagate unwrapped. A key
        // list shorter than two fails inside the try and is wrapped.
        TestReliabilityConstraint testReliabiltyConstraint = (TestReliabilityConstraint)constraint;
        Range constraintRange = testReliabiltyConstraint.getRange();
        List<String> keys = testReliabiltyConstraint.getKeys();
        
        try
        {
            Document document = parent.getOwnerDocument();
            
            // <test-reliability p-node="P" pb-node="Pb">
            Element element = document.createElement(XmlTag.TEST_RELIABILITY.getValue());
            element.setAttribute(XmlTag.P_NODE.getValue(), keys.get(0));
            element.setAttribute(XmlTag.PB_NODE.getValue(), keys.get(1));
            parent.appendChild(element);
            
            // <min> + <max>
            ConstraintXml.appendRange(constraintRange, document, element);
        }
        catch(Exception e)
        {
            throw new RuntimeException("Failed to create XML for Constraint: "
                    + XmlTag.TEST_RELIABILITY.getValue(), e);
        }
    }
}
