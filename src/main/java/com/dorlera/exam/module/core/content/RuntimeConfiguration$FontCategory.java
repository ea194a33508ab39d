package com.dorlera.exam.module.core.content;

import java.util.Locale;

/**
 * Font categories that can be specified in the configuration. These are used to style the Assessment Session
 * Runtime 
 */
public enum RuntimeConfiguration$FontCategory{
    ITEM_TEXT("itemtext"),
    LARGE("large"),
    MESSAGE("message"),
    NORMAL("normal"),
    SMALL("small"),
    TEXT_ENTRY("textentry"),
    TOOLTIP("tooltip");

    /**
     * Returns the FontCategory for the provided name.
     * 
     * @param name String
     * @return RuntimeConfiguration$FontCategory
     */
    public static RuntimeConfiguration$FontCategory forName(String name){
        for(RuntimeConfiguration$FontCategory value : RuntimeConfiguration$FontCategory.values()){
            // Only the argument is lower-cased, which works because every configName here is
            // already lower-case. An unknown name throws IllegalArgumentException.
            if(value.configName.equals(name.toLowerCase(Locale.US))){
                return value;
            }
        }
        throw new IllegalArgumentException("No such font category named '" + name + '\'');
    }

    private final String configName;

    /**
     * Constructor
     * 
     * @param configName String
     */
    @SuppressWarnings("hiding")
    private RuntimeConfiguration$FontCategory(String configName){
        this.configName = configName;
    }
}
