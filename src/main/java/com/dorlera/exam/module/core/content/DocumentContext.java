package com.dorlera.exam.module.core.content;

import com.dorlera.exam.module.ValidationFault;

import java.util.List;

/**
 * An interface for working with a document context of the Assessment Session
 * Runtime.
 * 
 */
public interface DocumentContext {

    /**
     * Returns true if this handler will handle unidentified elements as content with the SAX event handler set
     * on the parent. If false, unhandled elements will be passed up the handler chain. 
    */
    public boolean areUnhandledElementsContent();
    
    /**
     * Looks up the element name and creates a handler based on its type.
     * @param name String
     * @param parent ElementHandler
     * @return ElementHandler
     */
    public ElementHandler createHandler(String name, ElementHandler parent);

    /**
     * Returns the name of the exam component whose document this is.
     * @return String
     */
    public String getComponentName();
    
    /**
     * Returns a description of the component.
     * @return String
     */
    public String getDescription();

    /**
     * Returns the path to the schema for this document context.
     * @return String
     */
    public String getSchemaPath();

    /**
     * Validates the document content.
     * @return List&lt;ValidationFault&gt;
     */
    public List<ValidationFault> validate();
}
