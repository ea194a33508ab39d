/*
 * Marks text bold for a bold element: enter flags the Content the visitor has just created and
 * sets the visitor's flag for later contents, and leave clears only the flag.
 */
package com.dorlera.exam.module.core.util;

import org.w3c.dom.Element;

final class BoldHandler implements StyledTextElementHandler<StyledTextUtils.Content> {
    final XmlStyledTextVisitor owner;

    BoldHandler(final XmlStyledTextVisitor owner) {
        this.owner = owner;
    }

    @Override
    public final void enter(final Element element, final StyledTextUtils.Content content) {
        content.setBold(true);
        owner.bold = true;
    }

    @Override
    public final void leave(final Element element, final StyledTextUtils.Content content) {
        owner.bold = false;
    }
}
