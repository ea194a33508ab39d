/*
 * Writes a test information constraint as one element that carries the first three keys as a, b
 * and c attributes. It adds one theta child per TestInformationValue, each with a value attribute
 * and a nested range. The element reaches the parent only after every child is built, so a failure
 * inside the try leaves the parent unchanged. Such failures are rethrown as RuntimeException
 * naming the tag. The cast and both getters run before the try, and their exceptions are not
 * wrapped.
 */
package pearson.constraint;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import pearson.cli.XmlTag;

public class TestInformationXmlWriter implements ConstraintXmlWriter {
    @Override
    public void writeXml(final Constraint constraint, final Node parentNode) {
        final TestInformationConstraint
            testInformationConstraint = (TestInformationConstraint) constraint;

        final List<String>
            keys = testInformationConstraint.getKeys();

        final TestInformationValue[]
            testInformationValues = testInformationConstraint.getTestInformationValues();

        try {
            final Document
                document = parentNode.getOwnerDocument();

            final Element
                informationElement =
                    document.createElement(XmlTag.TEST_INFORMATION.getValue());

            // The key list needs at least three entries, read in a, b, c order.
            informationElement.setAttribute(XmlTag.A_NODE.getValue(),
                                            keys.get(0));

            informationElement.setAttribute(XmlTag.B_NODE.getValue(),
                                            keys.get(1));

            informationElement.setAttribute(XmlTag.C_NODE.getValue(),
                                            keys.get(2));

            // Children follow the array's order; an empty array yields an element with attributes
            // only.
            for (final TestInformationValue testInformationValue:
                 testInformationValues) {
                final Element
                    thetaElement = document.createElement(XmlTag.THETA.getValue());

                // The theta is written in Java's double text, so 0.5 becomes "0.5" and 1 becomes
                // "1.0".
                thetaElement.setAttribute(XmlTag.VALUE_NODE.getValue(),
                                          String.valueOf(testInformationValue.getTheta()));

                ConstraintXml.appendRange(testInformationValue.getRange(), document, thetaElement);

                informationElement.appendChild(thetaElement);
            }

            parentNode.appendChild(informationElement);
        }
        catch (final Exception
               exception) {
            throw new RuntimeException(
                    "Failed to create XML for Constraint: " +
                    XmlTag.TEST_INFORMATION.getValue(), exception);
        }
    }
}
