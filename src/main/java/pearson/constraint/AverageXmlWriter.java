/*
 * Writes an average constraint into a DOM tree as an average element whose of attribute is the
 * constraint's first key, followed by min and max children from its range. DOM failures are
 * rethrown as a RuntimeException naming the tag.
 */
package pearson.constraint;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import pearson.cli.XmlTag;
import pearson.distribution.Range;

public class AverageXmlWriter implements ConstraintXmlWriter
{
    @Override
    public void writeXml(Constraint constraint, Node parent)
    {
        // The cast and the two getter calls run outside the try, so a wrong constraint type or a
        // getter failure surfaces unwrapped.
        AverageConstraint averageConstraint = (AverageConstraint)constraint;
        Range constraintRange = averageConstraint.getRange();
        List<String> keys = averageConstraint.getKeys();
        
        try
        {
            // <average of="key">
            Document document = parent.getOwnerDocument();
            Element average = document.createElement(XmlTag.AVERAGE.getValue());
            average.setAttribute(XmlTag.OF_NODE.getValue(), keys.get(0));
            parent.appendChild(average);
            
            // <min> + <max>
            ConstraintXml.appendRange(constraintRange, document, average);
        }
        catch(Exception e)
        {
            throw new RuntimeException("Failed to create XML for Constraint: "
                    + XmlTag.AVERAGE.getValue(), e);
        }
    }
}
