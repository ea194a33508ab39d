package com.dorlera.exam.module.core.content;

/**
 * The elements of the runtime configuration document. Color and font elements
 * have their own handlers; the other elements are read by the settings handler.
 */
enum ConfigElement implements Element {
    COLOR("color"),
    COLORS("colors"),
    DPI("dpi"),
    FONT("font"),
    FONTS("fonts"),
    LANGUAGE_CODE("language_code"),
    LOOK_AND_FEEL("look_and_feel"),
    TEXT_DIR("text_dir"),
    VIEW_MODE("view_mode"),
    ZOOM_FACTOR("zoom_factor");

    /**
     * Returns the element with the given name, or null if there is none.
     * @param name String
     * @return ConfigElement
     */
    static ConfigElement forName(String name){
        // Compares the names used in the document, not the constant names, so "language_code"
        // matches and "LANGUAGE_CODE" does not; a null name finds nothing and returns null.
        for(ConfigElement element : ConfigElement.values()){
            if(element.name.equals(name)){
                return element;
            }
        }
        return null;
    }

    private final String name;

    private ConfigElement(String name){
        this.name = name;
    }

    /**
     * Creates the handler of this element, which updates {@code configuration}.
     * @param configuration RuntimeConfiguration
     * @return ElementHandler
     */
    ElementHandler createHandler(RuntimeConfiguration configuration){
        // Only COLOR and FONT have their own handlers; every other element, including the COLORS
        // and FONTS containers, goes to the settings handler.
        switch(this){
            case COLOR:
                return new ColorCategoryHandler(this, configuration);
            case FONT:
                return new FontElementHandler(this, configuration);
            default:
                return new SettingsElementHandler(this, configuration);
        }
    }

    @Override
    public String getName(){
        return this.name;
    }
}
