/*
 * Declares what an exam item component offers beyond ResponseControllerFactory and ContentApplier:
 * configuration from a ContentNode, its Swing JComponent, focus, visibility, sizing and viewing
 * queries, orientation and lifecycle. ComponentPool uses isReconfigurable and clear to decide
 * whether an instance can be pooled, release to discard it, and setComponentOrientation to orient
 * new instances.
 */
package pearson.exam.ui;

import java.awt.ComponentOrientation;

import javax.swing.JComponent;

import vue.exam.core.content.ContentNode;

public abstract interface ExamItemComponent
  extends ResponseControllerFactory, ContentApplier
{
  public abstract boolean acceptsInitialFocus();

  public abstract void clear();

  public abstract void configure(ContentNode contentNode);

  public abstract JComponent getComponent();

  public abstract ComponentOrientation getComponentOrientation();

  public abstract void interrupt();

  public abstract boolean isAccommodationSupported();

  public abstract boolean isCompletelyViewed();

  public abstract boolean isExhibitsViewedCompletely();

  public abstract boolean isFixedHeight();

  public abstract boolean isFixedSize();

  public abstract boolean isFixedWidth();

  public abstract boolean isReconfigurable();

  public abstract boolean isTimeoutAllowed();

  public abstract void layoutComplete();

  public abstract void release();

  public abstract void setComponentOrientation(ComponentOrientation orientation);

  public abstract void setFocused();

  public abstract void setVisible(boolean visible);

  public abstract boolean setInitialFocus();

  public abstract boolean handlesScrolling();
}
