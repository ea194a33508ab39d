package vue.exam.driver.ui.frame.component;

import javax.swing.AbstractButton;

/** 
 * UpdateVisibilityAndSelection is a Runnable that sets a component's visibility and selection on the 
 * event thread. <br>
 * <br>
 */
public final class UpdateVisibilityAndSelection implements Runnable {

  private final AbstractButton button;
  private final boolean visible;
  private final boolean selected;

  /**
   * @param button
   * @param visible
   * @param selected
   */
  public UpdateVisibilityAndSelection(AbstractButton button, boolean visible, boolean selected) {
    this.button = button;
    this.visible = visible;
    this.selected = selected;
  }

  @Override
  public final void run() {
    this.button.setVisible(this.visible);
    // Selection is only applied to a visible button; a hidden button keeps its old selection.
    if (this.visible) {
      this.button.setSelected(this.selected);
    }
  }
}
