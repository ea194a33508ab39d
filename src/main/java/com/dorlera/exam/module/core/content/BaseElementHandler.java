package com.dorlera.exam.module.core.content;

import java.awt.Color;

/**
 * Base of the handlers of the elements of a schema: it keeps the element that it
 * handles, whose name is the handler's element name.
 */
public abstract class BaseElementHandler implements ElementHandler {

    private final Element element;

    /**
     * @param element the element handled
     */
    protected BaseElementHandler(Element element) {
        this.element = element;
    }

    /**
     * Returns the element handled.
     * @return Element
     */
    public final Element getElement() {
        return this.element;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getElementName() {
        // Throws NullPointerException if the handler was built with a null element.
        return this.element.getName();
    }

    /**
     * Reads a color attribute value such as "#ff0000".
     * @param value String, may be null
     * @return Color, or null for a null value
     */
    protected static Color toColor(String value) {
        // Color.decode also reads "0xff0000" and plain decimal; any other text throws
        // NumberFormatException.
        return value == null ? null : Color.decode(value);
    }
}
