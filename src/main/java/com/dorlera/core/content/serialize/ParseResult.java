/*
 * Immutable pairing of a parsed root node with its parse information. The information must not be
 * null, while the root is stored without any check.
 */
package com.dorlera.core.content.serialize;

import com.dorlera.util.Validator;

import pearson.model2.Node2;

public final class ParseResult {

  private final Node2 root;
  private final ParseInformation2 parseInformation;

  public ParseResult(Node2 root, ParseInformation2 lastNodeParseInformation) {
    Validator.requireNonNull("parseInformation", lastNodeParseInformation);
    this.parseInformation = lastNodeParseInformation;
    this.root = root;
  }

  public final Node2 getRoot() {
    return root;
  }

  public final ParseInformation2 getParseInformation() {
    return parseInformation;
  }
}
