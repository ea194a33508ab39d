package vue.exam.driver.ui.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Timer;

/**
 * Window adapter that starts the specified timer when the dialog is opened.
 */
final class TimerStartingAdapter extends WindowAdapter
{
  /**
   * Timer started when the window opens.
   */
  final Timer timer;
  
  /**
   * Owning factory.
   */
  final OneShotDialogFactory owner;
  
  TimerStartingAdapter(OneShotDialogFactory owner, Timer timer)
  {
    super();
    
    this.owner = owner;
    this.timer = timer;
  }

  /*
   * @see java.awt.event.WindowAdapter#windowOpened(java.awt.event.WindowEvent)
   */
  @Override
  public final void windowOpened(WindowEvent e)
  {
    // The timer starts only once the window has opened, not when the factory builds it.
    super.windowOpened(e);
    
    /* Start the timer once the dialog has opened. */
    this.timer.start();
  }
}
