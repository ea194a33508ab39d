/*
 * Marks content as underlined on entering an underline element and raises a flag on the shared
 * visitor until the element is left.
 */
package com.dorlera.exam.module.core.util;

import org.w3c.dom.Element;

final class UnderlineHandler implements StyledTextElementHandler<StyledTextUtils.Content> {
    final XmlStyledTextVisitor state;

    UnderlineHandler(XmlStyledTextVisitor xmlStyledTextVisitor) {
        this.state = xmlStyledTextVisitor;
    }

    @Override
    public void enter(Element element, StyledTextUtils.Content ct) {
        ct.setUnderline(true);
        this.state.underline = true;
    }

    @Override
    public void leave(Element element, StyledTextUtils.Content content) {
        // Only the visitor flag is cleared; the content keeps its underline setting.
        this.state.underline = false;
    }
}
