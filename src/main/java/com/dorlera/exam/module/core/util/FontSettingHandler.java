/*
 * Copies the non-blank fontface, fontsize and fontcolor attributes of a mattext element into the
 * visitor's global FontSetting on enter, and clears that setting on leave.
 */
package com.dorlera.exam.module.core.util;

import java.awt.Color;

import org.w3c.dom.Element;

final class FontSettingHandler implements StyledTextElementHandler<StyledTextUtils.FontSetting> {
    @Override
    public final void enter(final Element element, final StyledTextUtils.FontSetting fontSetting) {
        if (getNonBlankAttribute(element, "fontface") != null) {
            fontSetting.setFontFace(getNonBlankAttribute(element, "fontface"));
        }
        if (getNonBlankAttribute(element, "fontsize") != null) {
            fontSetting.setFontSize(Integer.parseInt(getNonBlankAttribute(element, "fontsize")));
        }
        if (getNonBlankAttribute(element, "fontcolor") != null) {
            final String fontColor = getNonBlankAttribute(element, "fontcolor");
            // Hex with or without a leading '#' is accepted: '#FF0000' becomes 'FF0000', which
            // parses in base 16 to 16711680; text that is not hex throws NumberFormatException.
            fontSetting.setFontColor(new Color(Integer.parseInt(fontColor.startsWith("#") ?
                    fontColor.substring(1) : fontColor, 16)));
        }
    }

    @Override
    public final void leave(final Element element, final StyledTextUtils.FontSetting fontSetting) {
        // All four fields are reset, background included although enter never sets it, so nothing
        // carries past the element.
        fontSetting.setBackColor(null);
        fontSetting.setFontColor(null);
        fontSetting.setFontSize(null);
        fontSetting.setFontFace(null);
    }

    private static String getNonBlankAttribute(final Element element, final String key) {
        String value = element.getAttribute(key);
        if (value == null || value.trim().length() == 0) {
            value = null;
        }
        return value;
    }
}
