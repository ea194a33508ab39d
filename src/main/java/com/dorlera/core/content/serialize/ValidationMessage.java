/*
 * Immutable validation message holding a node type, an attribute and a required text. toString
 * joins them as "type - attribute - text", printing "null" for a missing type or attribute.
 */
package com.dorlera.core.content.serialize;

import com.dorlera.util.Validator;

import pearson.model2.Attribute;
import pearson.model2.NodeType2;

final public class ValidationMessage {

  private final Attribute attribute;
  private final String message;
  private final NodeType2 nodeType;

  public ValidationMessage(NodeType2 nodeType, Attribute attribute, String message) {
    Validator.requireNonNull("message", (Object) message);
    this.attribute = attribute;
    this.message = message;
    this.nodeType = nodeType;
  }

  @Override
  public final String toString() {
    return nodeType + " - " + attribute + " - " + message;
  }
}
