package vue.exam.driver.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles minimizing/restoring the specified dialog.
 */
final class MinimizeActionListener implements ActionListener
{
  /**
   * Dialog reference.
   */
  final DecoratedDialog owner;
  
  MinimizeActionListener(DecoratedDialog owner)
  {
    super();
    
    this.owner = owner;
  }

  /*
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public final void actionPerformed(ActionEvent e)
  {
    /* Toggle minimized size. */
    owner.toggleMinimize();
  }
}
