package vue.exam.driver.ui.frame;

import javax.swing.JFrame;

/**
 * The window that the exam is delivered in.
 */
public interface DeliveryFrame {

  /**
   * @return the frame itself
   */
  JFrame getFrame();

  /**
   * Unregisters the frame's listeners and disposes it.
   */
  void release();
}
