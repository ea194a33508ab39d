/*
 * Marks text superscript: enter flags the Content the visitor created just before this call and
 * sets the visitor's flag for later contents, and leave clears only the flag.
 */
package com.dorlera.exam.module.core.util;

import org.w3c.dom.Element;

final class SuperscriptHandler implements StyledTextElementHandler<StyledTextUtils.Content> {
    final XmlStyledTextVisitor owner;

    SuperscriptHandler(final XmlStyledTextVisitor owner) {
        this.owner = owner;
    }

    @Override
    public final void enter(final Element element, final StyledTextUtils.Content content) {
        content.setSup(true);
        owner.superscript = true;
    }

    @Override
    public final void leave(final Element element, final StyledTextUtils.Content content) {
        owner.superscript = false;
    }
}
