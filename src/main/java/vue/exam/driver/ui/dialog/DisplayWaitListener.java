package vue.exam.driver.ui.dialog;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

/**
 * Window listener that allows waiting for a window to be displayed.
 */
public class DisplayWaitListener implements WindowListener
{
  /**
   * Latch counted down when the window is opened.
   */
  final CountDownLatch displayLatch;
  
  /**
   * Constructor.
   */
  public DisplayWaitListener()
  {
    super();
    
    // Count 1: the first window opening releases every waiter.
    this.displayLatch = new CountDownLatch(1);
  }

  /**
   * Block on the display to open.
   * 
   * @param timeout Number of seconds to wait for the window to open before an error is thrown;
   */
  public void waitForDisplay(int timeout)
  {
    try
    {
      // timeout is in seconds; zero or negative returns at once and throws unless the window
      // already opened.
      final boolean OPENED = this.displayLatch.await(timeout, TimeUnit.SECONDS);

      if (!OPENED)
      {
        throw new IllegalStateException("Timed out opening window");
      }
    }
    catch (InterruptedException e)
    {
      // Interruption is turned into an unchecked exception and the interrupt flag is not restored.
      throw new IllegalStateException(e);
    }
  }

  @Override
  public void windowActivated(WindowEvent e)
  {
  }

  @Override
  public void windowClosed(WindowEvent e)
  {
    // Detaches after close so the window keeps no reference to this listener.
    e.getWindow().removeWindowListener(this);
  }

  @Override
  public void windowClosing(WindowEvent e)
  {
  }

  @Override
  public void windowDeactivated(WindowEvent e)
  {
  }

  @Override
  public void windowDeiconified(WindowEvent e)
  {
  }

  @Override
  public void windowIconified(WindowEvent e)
  {
  }

  /*
   * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
   */
  @Override
  public void windowOpened(WindowEvent e)
  {
    // Once the latch is at zero, later openings do nothing.
    if (this.displayLatch.getCount() == 0)
    {
    }
    else
    {
      /* Release the latch in the EDT after everything else is finished, especially the EDT draw thread. */
      SwingUtilities.invokeLater(new LatchCountDownTask(this));
    }
  }
}
