/*
 * Serializes a count constraint as a count element whose of and with-value attributes come from
 * getAllKeys, followed by min and max children. DOM failures are rethrown as a RuntimeException
 * naming the tag.
 */
package pearson.constraint;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import pearson.cli.XmlTag;
import pearson.distribution.Range;

public class CountXmlWriter implements ConstraintXmlWriter
{
    @Override
    public void writeXml(Constraint constraint, Node parent)
    {
        // <count of="" with-value="">
        CountConstraint countConstraint = (CountConstraint)constraint;
        // These getters check configuration and run before the try, so an unconfigured constraint
        // throws IllegalStateException unwrapped.
        Range constraintRange = countConstraint.getRange();
        List<String> keys = countConstraint.getAllKeys();
        
        try
        {
            Document document = parent.getOwnerDocument();
            Element element = document.createElement(XmlTag.COUNT.getValue());
            element.setAttribute(XmlTag.OF_NODE.getValue(), keys.get(0));
            element.setAttribute(XmlTag.WITH_VALUE_NODE.getValue(), keys.get(1));
            parent.appendChild(element);
            
            // <min> + <max>
            ConstraintXml.appendRange(constraintRange, document, element);
        }
        catch(Exception e)
        {
            throw new RuntimeException("Failed to create XML for Constraint: "
                    + XmlTag.COUNT.getValue(), e);
        }
    }
}
