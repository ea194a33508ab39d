package com.dorlera.exam.module.core.util;

import javax.swing.JComponent;

/**
 * Stands in styled text for an embedded component, named by its ident, with its
 * vertical alignment in the line.
 */
public final class ComponentReference extends JComponent {

  private static final long serialVersionUID = 1L;

  private final String id;

  /**
   * Null until setValign is called; unlike the id, it can change after construction.
   */
  private String valign;

  public ComponentReference(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }

  public String getValign() {
    return valign;
  }

  public void setValign(String valign) {
    this.valign = valign;
  }
}
