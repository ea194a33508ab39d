package com.dorlera.exam.module.core.content;

import java.awt.Color;

import org.xml.sax.Attributes;

/**
 * Handles color category definitions and updates the runtime configuration.  The
 * content is decoded with {@link Color#decode(String)}.
 * 
 */
final class ColorCategoryHandler extends BaseElementHandler {
    private RuntimeConfiguration configuration;
    private String categoryIdent;
    
    /**
     * Default and only constructor for this handler.
     * @param partOf
     */
    ColorCategoryHandler(Element partOf,RuntimeConfiguration configuration) {
        super(partOf);
        this.configuration=configuration;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void begin(String qName, Attributes attribs) {
        categoryIdent=attribs.getValue("ident");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void end() {}

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setContent(final String content) {
        Color       color;
        RuntimeConfiguration.ColorCategory category;
        
        // Color.decode accepts decimal, 0x, # or leading-0 octal numbers; other text throws
        // NumberFormatException.
        color=Color.decode(content);
        category=RuntimeConfiguration.ColorCategory.forName(categoryIdent);
        if (category==null) {
            // An unknown or missing ident attribute fails the parse instead of being skipped.
            throw new RuntimeException(new StringBuilder("No such color category: ").append(categoryIdent).toString());
        } else {
            configuration.addColor(category, color);
        }
    }
}
