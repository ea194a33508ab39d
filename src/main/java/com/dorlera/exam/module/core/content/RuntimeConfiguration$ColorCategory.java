package com.dorlera.exam.module.core.content;

import java.util.Locale;

/**
 * Color categories that can be specified in the configuration. These are used to style the Assessment Session
 * Runtime
 * 
 */
public enum RuntimeConfiguration$ColorCategory{
    BORDER("borderColor"),
    CONTENT_BACKGROUND("contentBackgroundColor"),
    CONTENT_FOREGROUND("contentForegroundColor"),
    CONTROL_BACKGROUND("controlBackgroundColor"),
    CONTROL_DISABLED_BACKGROUND("controlDisabledBackgroundColor"),
    CONTROL_DISABLED_FOREGROUND("controlDisabledForegroundColor"),
    CONTROL_FOREGROUND("controlForegroundColor"),
    HIGHLIGHT_FOREGROUND("contentHighlightForegroundColor");

    /**
     * Returns the ColorCategory that matches the provided color name
     * 
     * @param name String
     * @return RuntimeConfiguration$ColorCategory
     */
    public static RuntimeConfiguration$ColorCategory forName(String name){
        for(RuntimeConfiguration$ColorCategory value : RuntimeConfiguration$ColorCategory.values()){
            // The name is matched case-insensitively; an unknown name throws
            // IllegalArgumentException instead of returning null, and a null name throws
            // NullPointerException.
            if(value.configName.equalsIgnoreCase(name.toLowerCase(Locale.US))){
                return value;
            }
        }
        throw new IllegalArgumentException("No such color category named '" + name + '\'');
    }

    private final String configName;

    /**
     * The single constructor for the enum.
     * 
     * @param name String
     */
    @SuppressWarnings("hiding")
    private RuntimeConfiguration$ColorCategory(final String name){
        this.configName = name;
    }

    public final String getName(){
        return this.configName;
    }
}
