package com.dorlera.core.ui.util;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Walks an XML element tree and applies a strategy to each element.
 */
public final class ElementMatcher {

    /**
     * Method to determine whether all of the element matched.
     * @param e the root element
     * @param matcher the strategy applied to each element
     * @return false as soon as a child element is not matched
     */
    public final boolean allMatch(
        final Element e, @NotNull final XmlAttributeFilter matcher) {

        // Walks the tree and returns false as soon as an element is not accepted.
        if (matcher.accept(e)) {
            final NodeList children = e.getChildNodes();
            final List<Element> elements =
                new ArrayList<Element>(children.getLength());
            // Only element children are visited; text, comments and other nodes are skipped.
            for (int i = 0, n = children.getLength(); i < n; i++) {
                final Node child = children.item(i);
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    elements.add((Element)child);
                }
            }
            for (Element element : elements.toArray(
                new Element[elements.size()])) {
                if (!allMatch(element, matcher)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
