/*
 * Gives each response type a display label and parses text back to a type, accepting either the
 * label or the constant name in any case. typeFromString normalises its input to the matching
 * label.
 */
package com.dorlera.exam.module.ui;

import java.util.NoSuchElementException;

public enum ResponseType {

  DECIMAL("Decimal"), LOGICAL_IDENTIFIER("LID"), INTEGER("Integer"), STRING("String"), UNDEFINED("Undefined");

  private final String label;

  private ResponseType(final String type) {
    if (type == null || type.isEmpty()) {
      throw new IllegalArgumentException("Null or empty: type");
    }
    this.label = type;
  }

  public static ResponseType fromString(final String value) {
    if (value == null || value.isEmpty()) {
      throw new IllegalArgumentException("Null or empty: value");
    }

    for (ResponseType type : values()) {
      // The label is checked before the name, so "lid", "LID" and "logical_identifier" all give
      // LOGICAL_IDENTIFIER.
      if (type.toString().equalsIgnoreCase(value) || type.name().equalsIgnoreCase(value)) {
        return type;
      }
    }

    // Text matching no label or name throws instead of returning UNDEFINED.
    throw new NoSuchElementException("Undefined enum value: \"" + value + '\"');
  }

  @Override
  public String toString() {
    return label;
  }

  public static String typeFromString(final String type) {
    if (type == null || type.isEmpty()) {
      throw new IllegalArgumentException("Null or empty: type");
    }

    return ResponseType.fromString(type).toString();
  }

}
