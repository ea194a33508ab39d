package com.dorlera.exam.driver.ui.swing.text;

/**
 * Implemented by classes that each provide an {@code apply} method
 * for applying an attribute (or group of attributes) to a
 * character or paragraph style attribute set.
 */
interface AttributeApplier {
  /**
   * Applies the provided attribute to a character or paragraph style
   * attribute set.
   *
   * @param source    the HTML document
   * @param offset    the attribute range's starting position within the document
   * @param length    the attribute range's ending position within the document
   * @param attribute the value of the attribute to be applied
   */
  public void apply(
   final StyledHtmlDocument source, 
   final int offset, 
   final int length, 
   final Object attribute);
}
