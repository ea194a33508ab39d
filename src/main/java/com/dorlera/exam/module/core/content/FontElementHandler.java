/*
 * Turns each font element of the runtime configuration into a java.awt.Font and stores it in the
 * shared RuntimeConfiguration under its category. All the work happens in begin, using the ident,
 * face, size and style attributes; end and setContent do nothing.
 */
package com.dorlera.exam.module.core.content;

import java.awt.Font;

import org.xml.sax.Attributes;

/**
 * Handler for the font entries of the runtime configuration.
 * 
 */
final class FontElementHandler extends BaseElementHandler{
    private RuntimeConfiguration configuration;
    
    /**
     * @param element
     * @param configuration
     */
    FontElementHandler(Element element, RuntimeConfiguration configuration){
        super(element);
        this.configuration = configuration;
    }

    /*
     * (non-Javadoc)
     * @see com.dorlera.exam.module.core.content.ElementHandler#begin(java.lang.String,
     * org.xml.sax.Attributes)
     */
    @Override
    public final void begin(String name, Attributes attributes){
        // SAX Attributes returns null for a missing attribute. A null style fails every comparison
        // below and throws.
        final String ident = attributes.getValue("ident");
        final String face = attributes.getValue("face");
        final String size = attributes.getValue("size");
        final String style = attributes.getValue("style");
        int stylen;
        if("plain".equalsIgnoreCase(style)){
            stylen = Font.PLAIN;
        }else if("bold".equalsIgnoreCase(style)){
            stylen = Font.BOLD;
        }else if("italic".equalsIgnoreCase(style)){
            stylen = Font.ITALIC;
        }else{
            throw new RuntimeException("Invalid font style: '" + style + "'");
        }
        // forName lower-cases the ident and needs an exact match, so "ItemText" gives ITEM_TEXT.
        // An unknown ident throws IllegalArgumentException inside forName.
        final RuntimeConfiguration.FontCategory fontcat = RuntimeConfiguration.FontCategory.forName(ident);
        if (fontcat == null){
            throw new RuntimeException("Invalid font cateogory name: " + fontcat);
        }
        // The size must be an integer string such as "14"; otherwise Integer.valueOf throws
        // NumberFormatException.
        final Font font = new Font(face, stylen, Integer.valueOf(size).intValue());
        // A second font for the same category replaces the first one in the map.
        this.configuration.addFont(fontcat, font);
    }

    /*
     * (non-Javadoc)
     * @see com.dorlera.exam.module.core.content.ElementHandler#end()
     */
    @Override
    public final void end(){
        // nothing to do
    }

    /*
     * (non-Javadoc)
     * @see com.dorlera.exam.module.core.content.ElementHandler#setContent(java.lang.String)
     */
    @Override
    public final void setContent(String content){
        // nothing to do
    }

}
