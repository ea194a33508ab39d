package com.dorlera.exam.module;

/**
 * Interface for listening to changes on the state of a component. 
 *  
 */
public interface ExamComponentListener {

    /**
     * Invoked when the state changes.
     * @param state ComponentState&lt;?&gt;
     */
    public void stateChanged(ComponentState state);
}
