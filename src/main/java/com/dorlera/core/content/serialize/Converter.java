package com.dorlera.core.content.serialize;

/**
 * Converts a value from one form into another.
 *
 */
public interface Converter<IN, OUT> {
  /**
   * Implementations decide how null input is handled.
   */
  OUT apply(IN input);
}
