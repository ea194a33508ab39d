/*
 * Serializes an expected raw test score constraint as a raw-score element. Its a, b, c and theta
 * attributes are taken in that order from getAllKeys, followed by min and max children. DOM
 * failures are rethrown as a RuntimeException naming the tag.
 */
package pearson.constraint;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import pearson.cli.XmlTag;
import pearson.distribution.Range;

public class RawScoreXmlWriter implements ConstraintXmlWriter
{
    @Override
    public void writeXml(Constraint constraint, Node parent)
    {
        ExpectedRawTestScoreConstraint rawScoreConstraint = (ExpectedRawTestScoreConstraint)constraint;
        Range constraintRange = rawScoreConstraint.getRange();
        List<String> keys = rawScoreConstraint.getAllKeys();
        try
        {
            // <raw-score>
            Document document = parent.getOwnerDocument();
            Element rawScore = document.createElement(XmlTag.RAW_SCORE.getValue());
            // Needs at least four keys. A shorter list throws IndexOutOfBoundsException inside the
            // try, which is then wrapped.
            rawScore.setAttribute(XmlTag.A_NODE.getValue(), keys.get(0));
            rawScore.setAttribute(XmlTag.B_NODE.getValue(), keys.get(1));
            rawScore.setAttribute(XmlTag.C_NODE.getValue(), keys.get(2));
            rawScore.setAttribute(XmlTag.THETA_NODE.getValue(), keys.get(3));
            parent.appendChild(rawScore);
            
            // <min> + <max>
            ConstraintXml.appendRange(constraintRange, document, rawScore);
        }
        catch(Exception e)
        {
            throw new RuntimeException("Failed to create XML for Constraint: "
                    + XmlTag.RAW_SCORE.getValue(), e);
        }
    }
}
