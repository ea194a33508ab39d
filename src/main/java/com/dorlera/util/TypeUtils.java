/*
 * Builds instances of a class from a string and maps primitive classes to their wrapper classes.
 * newInstanceFromString returns a String argument unchanged. For any other type it goes through
 * wrapperOf and calls the resulting class's public constructor that takes one String. For example,
 * int.class with "42" yields an Integer holding 42. Null arguments and every failure surface as
 * IllegalArgumentException.
 */
package com.dorlera.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Provides class/object type manipulation facilities.
 *
 *
 * @see java.lang.Class
 *
 */
public final class TypeUtils {
    /**
     * Holds nine entries, one for every primitive type including void.
     */
    private static final Map<Class, Class> PRIMITIVE_WRAPPERS;

    static {
        PRIMITIVE_WRAPPERS = new HashMap<Class, Class>(9);
        PRIMITIVE_WRAPPERS.put(boolean.class, Boolean.class);
        PRIMITIVE_WRAPPERS.put(byte.class, Byte.class);
        PRIMITIVE_WRAPPERS.put(char.class, Character.class);
        PRIMITIVE_WRAPPERS.put(double.class, Double.class);
        PRIMITIVE_WRAPPERS.put(float.class, Float.class);
        PRIMITIVE_WRAPPERS.put(int.class, Integer.class);
        PRIMITIVE_WRAPPERS.put(long.class, Long.class);
        PRIMITIVE_WRAPPERS.put(short.class, Short.class);
        PRIMITIVE_WRAPPERS.put(void.class, Void.class);
    }

    public static <T> T newInstanceFromString(final Class<T> type, final String string) {
        if (type == null) {
            throw new IllegalArgumentException("No type.");
        }
        if (string == null) {
            throw new IllegalArgumentException("No string.");
        }

        if (String.class.equals(type)) {
            return type.cast(string);
        }

        try {
            // Non-primitive types pass through unchanged, so any class with a public String
            // constructor works; void maps to Void, which lacks one and ends in the generic catch.
            final Class boxed = wrapperOf(type);
            final Constructor<T> boxedConstructor = boxed.getConstructor(String.class);
            // For a primitive type the returned object is the wrapper, for example an Integer for
            // int.class.
            return boxedConstructor.newInstance(string);
        }
        catch (final InvocationTargetException e) {
            // This branch means the constructor itself rejected the input, as Integer does with
            // "abc", so the message includes the string.
            throw new IllegalArgumentException("Cannot instantiate " + type.getName() +
                " from \"" + string + "\".", e);
        }
        catch (final Exception e) {
            // This covers a missing or inaccessible String constructor or an abstract type.
            throw new IllegalArgumentException("Cannot instantiate from string: " +
                type.getName() + ".", e);
        }
    }

    public static Class wrapperOf(final Class primitive) {
        if (primitive == null) {
            throw new IllegalArgumentException("No primitive.");
        }
        if (!primitive.isPrimitive()) {
            return primitive;
        }

        final Class wrapper = PRIMITIVE_WRAPPERS.get(primitive);
        // Every primitive class is a map key, so this is reached only if the table loses an entry.
        if (wrapper == null) {
            throw new AssertionError("No wrapper for " + primitive.getClass().getName() + ".");
        }
        return wrapper;

    }
}
