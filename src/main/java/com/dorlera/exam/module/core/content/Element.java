package com.dorlera.exam.module.core.content;

/**
 * Interface implemented by the elements defined in a schema.
 */
public interface Element {

    /**
     * Returns the element's name as it appears in the schema.
     */
    public String getName();
}
