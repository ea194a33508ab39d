/*
 * Turns a range constraint over content areas into a content-area-constraint element. The element
 * carries the constraint's id, one name child per content area, and then exactly one value form: a
 * percentage, an exact count, or a min and max pair. The min and max pair comes from
 * ConstraintXml.appendRange. Any failure while building is rethrown as a RuntimeException naming
 * the tag.
 */
package pearson.constraint;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import pearson.cli.XmlTag;
import pearson.distribution.Range;
import pearson.selection.ContentArea;
import pearson.selection.RangeConstraint;

public class ContentAreaConstraintXmlWriter implements ConstraintXmlWriter
{
    @Override
    public void writeXml(Constraint constraint, Node parent)
    {
        // The cast runs before the try, so a constraint of another type fails with an unwrapped
        // ClassCastException.
        RangeConstraint contentAreaConstraint = (RangeConstraint)constraint;
        try
        {
            Document document = parent.getOwnerDocument();
            
            // <content-area-constraint>
            Element contentAreaConstraintElement = document.createElement(
                    XmlTag.CONTENT_AREA_CONSTRAINT.getValue());
            contentAreaConstraintElement.setAttribute(ID, contentAreaConstraint.getId());
            parent.appendChild(contentAreaConstraintElement);
            
            // One name element per content area
            for (ContentArea contentArea : contentAreaConstraint.getContentAreas())
            {
                Element contentAreaName = document.createElement(XmlTag.CONTENT_AREA_NAME.getValue());
                contentAreaName.appendChild(document.createTextNode(contentArea.getName()));
                contentAreaConstraintElement.appendChild(contentAreaName);
            }
            
            // <percentage> || <exact-count> || <min> + <max>
            Range contentAreaRange = contentAreaConstraint.getRange();
            // Exclusive constraints write only the range minimum, as a percentage, and the maximum
            // is not written.
            if (contentAreaConstraint.isExclusive())
            {
                Element percentage = document.createElement(XmlTag.PERCENTAGE.getValue());
                percentage.appendChild(document.createTextNode(
                        contentAreaRange.getMin().toString()));
                contentAreaConstraintElement.appendChild(percentage);
            }
            else if (contentAreaRange.getMin().compareTo(contentAreaRange.getMax()) == 0)
            {
                // Min and max are compared with compareTo, so 3 and 3.00 count as equal. A range
                // of 3 to 3 becomes an exact-count of 3, while 2 to 5 falls through to the min and
                // max pair.
                Element exactCount = document.createElement(XmlTag.EXACT_COUNT.getValue());
                exactCount.appendChild(document.createTextNode(
                        contentAreaRange.getMin().toString()));
                contentAreaConstraintElement.appendChild(exactCount);
            }
            else
            {
                ConstraintXml.appendRange(contentAreaRange, document, contentAreaConstraintElement);
            }
        }
        catch(Exception e)
        {
            throw new RuntimeException("Failed to create XML for Constraint: "
                    + XmlTag.CONTENT_AREA_CONSTRAINT.getValue(), e);
        }
    }

    private static final String ID = "id";
}
