/*
 * Writes a standard deviation constraint as one element whose P and PB attributes come from the
 * constraint's first two keys, then adds its range through ConstraintXml.appendRange. The cast,
 * getRange and getKeys run before the try, so their exceptions propagate unwrapped. DOM errors are
 * wrapped in a RuntimeException naming the tag.
 */
package pearson.constraint;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import pearson.distribution.Range;
import pearson.cli.XmlTag;

public class StandardDeviationWriter implements ConstraintXmlWriter {

    @Override
    public void writeXml(final Constraint constraint, final Node parentNode) {
        final StandardDeviationConstraint
            standardDeviationConstraint = (StandardDeviationConstraint)
            constraint;

        final Range
            range = standardDeviationConstraint.getRange();

        final List<String>
            keys = standardDeviationConstraint.getKeys();

        try {
            final Document
                document = parentNode.getOwnerDocument();

            final Element
                element = document.createElement(
                    XmlTag.STANDARD_DEVIATION.getValue());

            // The key list must hold at least two entries: index 0 becomes P and index 1 becomes
            // PB.
            element.setAttribute(XmlTag.P_NODE.getValue(), keys.get(0));
            element.setAttribute(XmlTag.PB_NODE.getValue(), keys.get(1));

            // The element is attached before its range is added, so a failure in appendRange
            // leaves a partial element in the parent.
            parentNode.appendChild(element);

            ConstraintXml.appendRange(range, document, element);
        }
        catch (final Exception
                exception) {
            throw new RuntimeException(
                "Failed to create XML for Constraint: " +
                XmlTag.STANDARD_DEVIATION.getValue(), exception);
        }   
    }

}
