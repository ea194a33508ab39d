package com.dorlera.exam.module.core.util;

import javax.swing.text.ComponentView;
import javax.swing.text.Element;

/**
 * View of a {@link ComponentReference} embedded in styled text.
 */
public final class ComponentReferenceView extends ComponentView {

  public ComponentReferenceView(Element elem) {
    // Adds nothing to ComponentView, which shows the component stored in the element's attributes.
    super(elem);
  }
}
