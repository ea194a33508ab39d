package vue.exam.driver.ui.frame;

import java.awt.Component;

/**
 * A panel of the delivery frame that lays its content out on request.
 */
public interface FramePanel {

  /**
   * @return the panel's component
   */
  Component getComponent();

  /**
   * Lays out the panel's content.
   */
  void layoutPanel();

  /**
   * Releases the panel's content and listeners.
   */
  void release();
}
