/*
 * Turns an element with an "ident" attribute into a ComponentReference that is added to the
 * content, copying any "align" value as its vertical alignment. Elements without "ident" add
 * nothing, and leaving an element does nothing.
 */
package com.dorlera.exam.module.core.util;

import com.dorlera.exam.module.core.util.StyledTextUtils.Content;

import org.w3c.dom.Element;

final class ComponentReferenceHandler implements StyledTextElementHandler<Content> {

  @Override
  public void enter(Element element, Content content) {
    ComponentReference cref;
    if (XmlStyledTextVisitor.getAttribute(element, "ident") != null) {
      String ident = XmlStyledTextVisitor.getAttribute(element, "ident");
      cref = new ComponentReference(ident);
      content.getComponentReferences().add(cref);

      String align = XmlStyledTextVisitor.getAttribute(element, "align");
      if (align != null) {
        // Sometimes the alignment attribute is set, we just need to
        // pass that on.
        cref.setValign(align);
      }
    }
  }

  @Override
  public void leave(Element element, Content content) {

  }

}
