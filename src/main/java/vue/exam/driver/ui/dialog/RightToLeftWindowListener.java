package vue.exam.driver.ui.dialog;

import java.awt.ComponentOrientation;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Component that reverses the orientation of a dialog when it is opened.<br/><br/>
 *
 */
final class RightToLeftWindowListener extends WindowAdapter {

  /**
   * Reference to instance of {@link DialogShower} that is
   * accepting the listener.
   */
  final DialogShower wrapper;

  /**
   * Generate a new <code>RightToLeftWindowListener</code> to
   * set the orientation of the dialog held by the specified wrapper.
   * @param builder a container for the requested dialog.
   */
  RightToLeftWindowListener(final DialogShower builder) {
    super();
    this.wrapper = builder;
  }//end Constructor(DialogShower)

  /**
   * {@inheritDoc}
   */
  @Override
  public final void windowOpened(final WindowEvent e) {
    // Applied on open, after the dialog's components exist, so every child is reversed too.
    this.wrapper.dialog.getContentPane().applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    this.wrapper.dialog.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    // Revalidates so the reversed layout is applied before the owner reapplies its orientations.
    this.wrapper.dialog.validate();
    this.wrapper.owner.reapplyOrientations();
  }//end windowOpened
}//end class RightToLeftWindowListener
