package com.dorlera.exam.module.core.content;

/**
 * Used to define the supported horizontal alignments. LEADING and TRAILING
 * depend on the direction of the text; the style name is the value of the
 * XHTML align attribute.
 */
public enum HorizontalAlignment {

    LEFT("left"),
    CENTER("center"),
    RIGHT("right"),
    LEADING("leading"),
    TRAILING("trailing");

    /**
     * The lower-case attribute value, distinct from the constant name: CENTER gives "center".
     */
    private final String styleName;

    private HorizontalAlignment(String styleName) {
        this.styleName = styleName;
    }

    public final String getStyleName() {
        return this.styleName;
    }
}
