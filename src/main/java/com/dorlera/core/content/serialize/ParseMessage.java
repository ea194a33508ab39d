/*
 * Immutable parse message that pairs a required text with the element it concerns; the element may
 * be null.
 */
package com.dorlera.core.content.serialize;

import com.dorlera.util.Validator;

import org.w3c.dom.Element;

final public class ParseMessage {

  private final Element element;
  private final String message;

  public ParseMessage(Element element, String message) {
    Validator.requireNonNull("message", (Object) message);
    this.element = element;
    this.message = message;
  }

  public final Element getElement() {
    return element;
  }

  public final String getMessage() {
    return message;
  }

  @Override
  public final String toString() {
    // With no element only the text is printed; otherwise the element name comes first, e.g. "box
    // - Invalid attribute foo".
    if (element == null) {
      return message;
    } else {
      return element.getNodeName() + " - " + message;
    }
  }
}
