/*
 * Runnable that hides a window and then disposes it, freeing its native resources.
 */
package vue.exam.driver.ui.components.legacyexternalitem.bridgewrapper;

import java.awt.Window;

final class WindowDisposer implements Runnable
  {
    final Window window;
    
    WindowDisposer(final Window _window)
    {
      this.window = _window;
    }
    
    final public void run()
    {
      window.setVisible(false);
      window.dispose();
    }
  }
