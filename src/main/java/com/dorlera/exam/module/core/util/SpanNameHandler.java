/*
 * Tags content inside a span with the span's id, both on the content and in the shared visitor
 * state, and clears the state when leaving.
 */
package com.dorlera.exam.module.core.util;

import com.dorlera.exam.module.core.util.StyledTextUtils.Content;

import org.w3c.dom.Element;

final class SpanNameHandler implements StyledTextElementHandler<Content> {

  final XmlStyledTextVisitor state;

  SpanNameHandler(XmlStyledTextVisitor state) {
    this.state = state;
  }

  @Override
  public void enter(Element element, Content content) {
    // DOM returns an empty string, not null, when id is absent.
    String name = element.getAttribute("id");
    content.setSpanName(name);
    state.spanName = name;
  }

  @Override
  public void leave(Element element, Content content) {
    state.spanName = null;
  }
}
