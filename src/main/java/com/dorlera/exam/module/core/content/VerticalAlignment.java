package com.dorlera.exam.module.core.content;

/**
 * Used to define the supported vertical alignments.  The purpose is to
 * simplify and translate semantics to XHTML by storing the enumeration name that
 * is implementation agnostic and leveraging CSS for the actual text representations.
 * 
 */
public enum VerticalAlignment {
    
    TOP("text-top"),
    MIDDLE("middle"),
    BOTTOM("text-bottom");
    
    private final String style;
    
    private VerticalAlignment(String styleValue) {
        this.style = styleValue;
    }
    
    /**
     * Each call builds the full declaration, so MIDDLE gives "vertical-align:middle;".
     */
    public final String getStyle() {
        final StringBuilder buff;
        buff=new StringBuilder();
        buff.append("vertical-align:");
        buff.append(this.style);
        buff.append(";");
        return buff.toString();
    }
}
