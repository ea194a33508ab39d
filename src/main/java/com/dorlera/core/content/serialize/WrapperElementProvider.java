package com.dorlera.core.content.serialize;

/**
 * Provides the name of the element that wraps the values of a rule
 *
 */
public interface WrapperElementProvider {

  /**
   * Returns the wrapper element name - containing the values for this element or null if none was specified
   */
  String getWrapperElementName();
}
