package com.dorlera.exam.module;

/**
 * A problem encountered during validation of a document context.
 * 
 */
public final class ValidationFault{
    //==========================================================================
    // Fields
    //==========================================================================

    private final String componentName;
    private final String message;

    //==========================================================================
    // Constructor
    //==========================================================================

    /**
     * Constructs a new instance of this class.
     * @param componentName String
     * @param message String
     */
    public ValidationFault(String componentName, String message){
        // Both fields are required to be non-null and non-empty, so the getters never return null
        // or "".
        if(componentName == null){
            throw new IllegalArgumentException("Null: componentName");
        }        
        if(message == null){   
            throw new IllegalArgumentException("Null: message");
        }
        if(componentName.length() == 0){
            throw new IllegalArgumentException("Empty: componentName");
        }
        if(message.length() == 0){   
            throw new IllegalArgumentException("Empty: message");
        }
        this.componentName = componentName;
        this.message = message;
    }        
        
    //==========================================================================
    // Getters
    //==========================================================================
    
    /**
     * Returns the component name.
     * @return String
     */
    public final String getComponentName(){
        return componentName;
    }
    
    /**
     * Returns the message.
     * @return String
     */
    public final String getMessage(){
        return message;
    }
}
