package com.dorlera.core.content.serialize;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

import pearson.model2.Attribute;
import pearson.model2.Node2;

/**
 * Reads an xml element into a Node or writes a Node into an xml element
 *
 */
public interface ContentRule {

  /**
   * The attribute this rule reads and writes; NodeRule matches rules against it in getRulesByKey.
   */
  Attribute getKey();

  /**
   * Called from the {@link NodeRule} to process an xml element
   */
  void readFrom(RuleSet rules, Element element, Node2 node, Map<Node2, Element> elementMap, List<ParseMessage> messages);

  /**
   * Called from {@link NodeRule} to process a node attribute
   */
  void writeTo(RuleSet ruleSet, Node2 node, Element element);

}
