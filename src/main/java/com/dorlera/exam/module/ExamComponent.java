package com.dorlera.exam.module;

/**
 * Interface to be implemented by an exam component.
 * 
 */
public interface ExamComponent<T extends ExamComponentListener> {
    /**
     * Applies the runtime configuration.
     * @param globalConfig String
     */
    public void applyRuntimeConfig(String globalConfig);
    
    /**
     * Returns the state of the component.
     * @return ComponentState
     */
    public ComponentState getState();
    
    /**
     * Returns true if this has been released.
     * @return boolean
     */
    public boolean isReleased();
    
    /**
     * Initializes the component.
     * @param schemaResourceUrl String
     * @param xmlStr String
     * @param listener T
     * @param state ComponentState
     */
    public void init(String schemaResourceUrl, String xmlStr, T listener, ComponentState state);
    
    /**
     * Releases the component and any resources it holds.
     */
    public void release();
}
