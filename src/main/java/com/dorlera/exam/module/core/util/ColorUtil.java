package com.dorlera.exam.module.core.util;

import java.awt.Color;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Conversions between colors and their names in markup.
 */
public final class ColorUtil {

    private ColorUtil() {
    }

    /**
     * @return the color named by {@code name}: a name of a {@link Color} constant such as
     *         "red" or "lightGray", in any case, or a number that {@link Color#decode(String)}
     *         reads, such as "#ff0000"
     * @throws NumberFormatException if {@code name} is neither
     */
    public static Color getColorFromName(final String name) {
        // A null name throws NullPointerException; spaces around the name are ignored.
        final String trimmed = name.trim();
        // Constant names are tried first, so "red" and "RED" both give Color.RED before any number
        // is tried.
        for (final Field field : Color.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == Color.class
                    && field.getName().equalsIgnoreCase(trimmed)) {
                try {
                    return (Color) field.get(null);
                } catch (final IllegalAccessException e) {
                    // The public static fields of Color are accessible, so reaching this catch is
                    // not expected.
                    throw new IllegalStateException(e);
                }
            }
        }
        // "#ff0000" and "0xff0000" are read here; an unknown name throws NumberFormatException.
        return Color.decode(trimmed);
    }

    /**
     * @return {@code color} as "#rrggbb"; alpha is left out
     */
    public static String colorToString(final Color color) {
        return StyledTextUtils.Content.colorToString(color);
    }
}
