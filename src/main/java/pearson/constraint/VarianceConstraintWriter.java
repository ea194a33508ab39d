/*
 * Writes a variance constraint as one element whose "of" attribute is its single key, then adds
 * its range through ConstraintXml.appendRange. getRange and getKeys throw IllegalStateException
 * for an unconfigured constraint; they run before the try, so that exception is not wrapped.
 */
package pearson.constraint;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import pearson.distribution.Range;
import pearson.cli.XmlTag;

public class VarianceConstraintWriter implements ConstraintXmlWriter {
    @Override
    public void writeXml(final Constraint constraint, final Node parentNode) {
        final VarianceConstraint
            varianceConstraint = (VarianceConstraint) constraint;

        final Range
            range = varianceConstraint.getRange();

        final List<String>
            keys = varianceConstraint.getKeys();

        try {
            final Document
                document = parentNode.getOwnerDocument();

            final Element
                element = document.createElement(XmlTag.VARIANCE.getValue());

            element.setAttribute(XmlTag.OF_NODE.getValue(), keys.get(0));

            // The element is attached before the range, so a failure in appendRange leaves a
            // partial element in the parent.
            parentNode.appendChild(element);

            ConstraintXml.appendRange(range, document, element);
        }
        catch (final Exception
                exception) {
            throw new RuntimeException("Failed to create XML for Constraint: " +
                XmlTag.VARIANCE.getValue(), exception);
        }
    }
}
