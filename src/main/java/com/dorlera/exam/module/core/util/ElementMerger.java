/*
 * Merges adjacent sibling elements under each visited node into one when both have a name in the
 * given set and the same name and attributes. The children of the second node move to the end of
 * the first. After a merge that moved children, the scan of that parent starts again from its
 * first child. Nodes are visited in tree order and every visit continues into children.
 */
package com.dorlera.exam.module.core.util;

import java.util.Collection;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pearson.visitor.Visitor;

final class ElementMerger implements Visitor<Node> {

  /**
   * Node names that may merge; both neighbours must be in it, and match still requires the two
   * names to be equal.
   */
  private final Collection<String> mergeableNames;

  ElementMerger(Collection<String> mergeableNames) {
    this.mergeableNames = mergeableNames;
  }

  public boolean enter(Node node) {
    optimize(node);
    return true;
  }

  // Merges adjacent mergeable siblings that have the same name and attributes.
  public void optimize(Node document) {
    NodeList nl = document.getChildNodes();
    // The bound stops one short because each step reads item i+1; the DOM child list is live, so a
    // removal shortens the length seen here.
    for (int i = 0; i < nl.getLength() - 1; i++) {
      Node nodeRef = nl.item(i);
      String name = nodeRef.getNodeName();
      if (!mergeableNames.contains(name)) {
        continue;
      }
      Node next = nl.item(i + 1);
      String nextName = next.getNodeName();
      if (!mergeableNames.contains(nextName)) {
        continue;
      }
      boolean match = match(nodeRef, next);
      if (match) {
        // All children of the removed node are moved; on a match with no children the
        // sibling is just dropped and the scan goes on over the shortened list.
        document.removeChild(next);
        if (next.hasChildNodes()) {
          while (next.hasChildNodes()) {
            Node child = next.getChildNodes().item(0);
            next.removeChild(child);
            nodeRef.appendChild(child);
          }
          // Restarts so the grown node can merge with its new neighbour, e.g. b(x), b(y), b(z)
          // becomes b(x,y), b(z), then b(x,y,z) on the second pass.
          optimize(document);
          return;
        }
      }
    }

  }

  /**
   * Elements match when their names and attribute counts are equal and each attribute of the first
   * has the same value on the second; <b class="a"> matches <b class="a"> but not <b class="c">.
   */
  private boolean match(Node node1, Node node2) {
    boolean match = false;
    Node nodeRef1 = node1;
    Node nodeRef2 = node2;
    // Both nodes are cast to Element, so the mergeable names must only ever name elements.
    Element element1 = (Element) nodeRef1;
    Element element2 = (Element) nodeRef2;
    NamedNodeMap attributes1 = element1.getAttributes();
    NamedNodeMap attributes2 = element2.getAttributes();
    match = nodeRef1.getNodeName().equals(nodeRef2.getNodeName()) && attributes1.getLength() == attributes2.getLength();
    if (match) {
      for (int j = 0; j < attributes1.getLength(); j++) {
        Node attribute1 = attributes1.item(j);
        String name = attribute1.getNodeName();
        String value1 = element1.getAttribute(name);
        String value2 = element2.getAttribute(name);
        if (value1 == null || value2 == null || !value1.equals(value2)) {
          match = false;
          break;
        }
      }
    }
    return match;
  }

  public boolean leave(Node node) {
    return true;
  }

}
