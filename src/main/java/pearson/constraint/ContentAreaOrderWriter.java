/*
 * Appends an order-by-content-area element to a DOM node, with one reference child per
 * content-area key. The constraint must be an OrderKeys; the cast sits outside the try, so a wrong
 * type propagates as ClassCastException. DOM failures are rethrown as RuntimeException naming the
 * tag.
 */
package pearson.constraint;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import pearson.cli.XmlTag;

public class ContentAreaOrderWriter implements ConstraintXmlWriter {
    @Override
    public void writeXml(final Constraint constraint, final Node node) {
        final OrderKeys
            constraintKeys = (OrderKeys)constraint;

        // An empty key list writes nothing, so no childless order element is produced.
        if (constraintKeys.getContentAreas().isEmpty())
            return;

        try {
            final Node
                parentNode = node;

            final Document
                document = parentNode.getOwnerDocument();

            final Element
                element = document.createElement(
                    XmlTag.ORDER_BY_CONTENT_AREA.getValue());

            for (final String key : constraintKeys.getContentAreas()) {
                final Element
                    subElement = document.createElement(
                        XmlTag.CONTENT_AREA_CONSTRAINT_REF.getValue());

                // One reference child per key, in the order getContentAreas returns them.
                subElement.setAttribute(XmlTag.REF_NODE.getValue(), key);

                element.appendChild(subElement);
            }

            // The element is attached only after all children are built, so a failure in the loop
            // leaves the parent untouched.
            parentNode.appendChild(element);
        }
        catch (final Exception
                exception) {
            throw new RuntimeException("Failed to create XML for Constraint: " +
                XmlTag.ORDER_BY_CONTENT_AREA.getValue(), exception);
        }
    }
}
