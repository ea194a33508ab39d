package vue.exam.driver.ui.frame.component;

import java.awt.Component;

/** 
 * UpdateVisibility is a Runnable that sets a components visibility on the 
 * event thread. <br>
 * <br>
 */
public final class UpdateVisibility implements Runnable {

  private final Component component;
  private final boolean visible;

  /**
   * @param component
   * @param visible
   */
  public UpdateVisibility(Component component, boolean visible) {
    this.component = component;
    this.visible = visible;
  }

  @Override
  public final void run() {
    this.component.setVisible(this.visible);
  }
}
