package com.dorlera.core.content.serialize;

import org.w3c.dom.Document;

/**
 * Transforms the given document
 *
 */
public interface DocumentTransformer {

  /**
   * Callback to transform the document
   */
  void transform(Document document);

  /**
   * Method is called after a transformation to check if any modification was made.
   */
  boolean changeOccurred();
}
