package com.dorlera.exam.module.core.util;

import org.w3c.dom.Element;

/**
 * Marks the open content italic and sets the visitor flag for content created before the closing
 * tag.
 */
final class ItalicElementHandler implements StyledTextElementHandler<StyledTextUtils.Content> {
    final XmlStyledTextVisitor owner;

    ItalicElementHandler(final XmlStyledTextVisitor owner) {
        this.owner = owner;
    }

    @Override
    public final void enter(final Element element, final StyledTextUtils.Content content) {
        content.setItalic(true);
        // The content flag marks only the open content; the visitor flag covers content created
        // later inside the element.
        owner.italic = true;
    }

    @Override
    public final void leave(final Element element, final StyledTextUtils.Content content) {
        // Only the visitor flag is cleared, so content already marked stays italic.
        owner.italic = false;
    }
}
