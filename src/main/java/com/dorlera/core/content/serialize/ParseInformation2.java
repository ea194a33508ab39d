/*
 * Read access to the messages and source line numbers gathered during parsing.
 */
package com.dorlera.core.content.serialize;

import java.util.List;

import org.w3c.dom.Element;

import pearson.model2.Node2;

public interface ParseInformation2 {

  List<ParseMessage> getMessages();

  int getNodeLineNumber(Node2 node);

  int getElementLineNumber(Element element);
}
