/*
 * Wraps a focusable FocusLabel, named with the TITLE_LABEL tag, and returns it as the frame
 * component's view; nothing here sets its text.
 */
package vue.exam.driver.ui.frame.component;

import javax.swing.JComponent;

import pearson.swing2.FocusLabel;

/** 
 * TitleLabel is a FocusLabel for displaying the item title.
 */
public final class TitleLabel implements FrameComponent {

  private final FocusLabel label = new FocusLabel();

  private static final FrameComponentTag tag = FrameComponentTag.TITLE_LABEL;

  public TitleLabel() {
    // Naming the label with its tag links the Swing component to this frame component's tag name.
    this.label.setName(this.getTagName());
    this.label.setFocusable(true);
  }

  /**
   * @see FrameComponent#getTagName()
   */
  @Override
  public final String getTagName() {
    return tag.getTagName();
  }

  /**
   * @see FrameComponent#getView()
   */
  @Override
  public final JComponent getView() {
    return this.label;
  }
}
