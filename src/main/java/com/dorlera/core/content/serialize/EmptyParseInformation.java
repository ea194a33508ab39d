/*
 * Parse information with nothing recorded: it gives an empty message list and line number 0 for
 * every element and node, whatever is passed in.
 */
package com.dorlera.core.content.serialize;

import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

import pearson.model2.Node2;

public final class EmptyParseInformation implements ParseInformation2 {

  @Override
  public final List<ParseMessage> getMessages() {
    return Collections.emptyList();
  }

  @Override
  public final int getElementLineNumber(Element element) {
    return 0;
  }

  @Override
  public final int getNodeLineNumber(Node2 node) {
    return 0;
  }

}
