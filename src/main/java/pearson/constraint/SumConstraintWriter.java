/*
 * Writes a sum constraint as one element whose "of" attribute is the constraint's first key, then
 * adds its range through ConstraintXml.appendRange. DOM errors are wrapped in a RuntimeException
 * naming the sum tag.
 */
package pearson.constraint;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import pearson.distribution.Range;
import pearson.cli.XmlTag;

public class SumConstraintWriter implements ConstraintXmlWriter {
    @Override
    public void writeXml(final Constraint constraint, final Node parentNode) {
        final SumConstraint
            sumConstraint = (SumConstraint) constraint;

        final Range
            range = sumConstraint.getRange();

        final List<String>
            keys = sumConstraint.getKeys();

        try {
            final Document
                document = parentNode.getOwnerDocument();

            final Element
                element = document.createElement(XmlTag.SUM.getValue());

            // Only index 0 is written; any further keys are ignored.
            element.setAttribute(XmlTag.OF_NODE.getValue(), keys.get(0));

            // The element is attached before the range, so a range failure leaves it half-built in
            // the parent.
            parentNode.appendChild(element);

            ConstraintXml.appendRange(range, document, element);
        }
        catch (final Exception
                exception) {
            throw new RuntimeException("Failed to create XML for Constraint: " +
                XmlTag.SUM.getValue(), exception);
        }
    }
}
