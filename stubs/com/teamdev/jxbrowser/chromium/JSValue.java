// Stand-in for the embedded Chromium browser's JavaScript value (com.teamdev.jxbrowser.chromium): keeps the value the
// caller hands over and hands it back.
package com.teamdev.jxbrowser.chromium;

public class JSValue {
    private static final JSValue NULL = new JSValue(null);

    private final Object value;

    private JSValue(Object value) {
        this.value = value;
    }

    public static JSValue create(String value) {
        return new JSValue(value);
    }

    public static JSValue create(boolean value) {
        return new JSValue(Boolean.valueOf(value));
    }

    public static JSValue createNull() {
        return NULL;
    }

    public boolean isString() {
        return value instanceof String;
    }

    /** The string held, or null when this value is not a string. */
    public String getString() {
        return isString() ? (String) value : null;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
