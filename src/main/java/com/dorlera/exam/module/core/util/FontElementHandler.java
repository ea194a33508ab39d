package com.dorlera.exam.module.core.util;

import java.awt.Color;
import java.util.ArrayDeque;
import java.util.Deque;

import org.w3c.dom.Element;

/**
 * Reads the face, size and color of font elements. Font elements nest: the setting
 * of the innermost open one is current, and fields it leaves unset are taken from
 * the enclosing one.
 */
final class FontElementHandler implements StyledTextElementHandler<StyledTextUtils.Content> {

    /**
     * One setting per open font element, so enter and leave must pair; leave on an empty stack
     * throws NoSuchElementException.
     */
    private final Deque<StyledTextUtils.FontSetting> settings = new ArrayDeque<StyledTextUtils.FontSetting>();

    @Override
    public final void enter(final Element element, final StyledTextUtils.Content content) {
        final StyledTextUtils.FontSetting enclosing = getCurrentSetting();
        final StyledTextUtils.FontSetting setting = new StyledTextUtils.FontSetting();
        // Copies every field of the enclosing setting first so that attributes this element leaves
        // out are inherited; the back color is never read from an attribute, so it only comes this
        // way.
        if (enclosing != null) {
            setting.setFontFace(enclosing.getFontFace());
            setting.setFontSize(enclosing.getFontSize());
            setting.setFontColor(enclosing.getFontColor());
            setting.setBackColor(enclosing.getBackColor());
        }
        final String face = XmlStyledTextVisitor.getAttribute(element, "face");
        if (face != null) {
            setting.setFontFace(face);
        }
        // Sizes are written in 72 DPI points, see StyledTextUtils.toJava72DPISize.
        final String size = XmlStyledTextVisitor.getAttribute(element, "size");
        if (size != null) {
            // A size that is not an integer throws NumberFormatException before anything is
            // pushed.
            setting.setFontSize(StyledTextUtils.toWindowsDPISize(Integer.parseInt(size)));
        }
        final String color = XmlStyledTextVisitor.getAttribute(element, "color");
        if (color != null) {
            // Color.decode reads numeric forms such as "#ff0000"; a color name throws
            // NumberFormatException.
            setting.setFontColor(Color.decode(color));
        }
        settings.push(setting);
    }

    @Override
    public final void leave(final Element element, final StyledTextUtils.Content content) {
        settings.pop();
    }

    /**
     * @return the setting of the innermost open font element, or null outside font elements
     */
    final StyledTextUtils.FontSetting getCurrentSetting() {
        return settings.peek();
    }
}
