package com.dorlera.exam.module.core.content;

import org.xml.sax.Attributes;

/**
 * Interface implemented by classes that handle elements and their content.
 * 
 */
public interface ElementHandler {

    /**
     * Tells the handler the element has begun.
     * @param name String
     * @param attributes Attributes
     */
    public void begin(String name, Attributes attributes);
    
    /**
     * Tells the handler the element has ended.
     */
    public void end();
    
    /**
     * Returns the element name.
     * @return String
     */
    public String getElementName();
    
    /**
     * Sets the content for the element.
     * @param content String
     */
    public void setContent(String content);
}
