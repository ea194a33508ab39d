package com.dorlera.exam.module;

import java.io.Serializable;

/**
 * Abstract base class that should be extended to represent the state of a 
 * component.
 */
public abstract class ComponentState<T> implements Serializable{
    
    /**
     * Protected default ctor for subclasses.
     */
    protected ComponentState(){
        // State must stay Serializable, so subclasses should keep their fields serializable too.
        super();
    }

    /**
     * Replaces the state held.
     * @param state the new state
     * @return this instance
     */
    public abstract ComponentState<T> setState(T state);

    /**
     * @return the state held
     */
    public abstract T getState();
}
