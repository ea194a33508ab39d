/*
 * On entering a strike element, turns strike-through on for the content and for the shared visitor
 * state; leaving clears only the state flag.
 */
package com.dorlera.exam.module.core.util;

import com.dorlera.exam.module.core.util.StyledTextUtils.Content;

import org.w3c.dom.Element;

final class StrikeHandler implements StyledTextElementHandler<Content> {

  final XmlStyledTextVisitor state;

  StrikeHandler(XmlStyledTextVisitor state) {
    this.state = state;
  }

  @Override
  public void enter(Element element, Content content) {
    content.setStrike(true);
    state.strike = true;
  }

  @Override
  public void leave(Element element, Content content) {
    state.strike = false;
  }
}
