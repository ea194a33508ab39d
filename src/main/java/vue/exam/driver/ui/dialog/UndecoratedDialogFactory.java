package vue.exam.driver.ui.dialog;

import java.awt.Container;

import javax.swing.JFrame;

/**
 * Produces undecorated, non-resizable {@link RestorableDialog2} instances.<br/><br/>
 *
 */
public final class UndecoratedDialogFactory implements DialogFactory {

  /**
   * Should the dialog be modal?
   */
  private final boolean modal;

  /**
   * Constructs an undecorated dialog factory.
   */
  public UndecoratedDialogFactory() {
    // Dialogs are modal unless the other constructor is used.
    this(true);
  }//end Constructor()

  /**
   * Constructs an undecorated dialog factory.
   * @param modal Should the dialog be modal?
   */
  public UndecoratedDialogFactory(final boolean modal) {
    this.modal = modal;
  }//end Constructor(boolean)

  /**
   * {@inheritDoc} 
   */
  @Override
  public final RestorableDialog2 make(final JFrame parent, final Container content, final DialogManager parameters) {
    // The manager argument is not used in building the dialog.
    final RestorableDialog2 thePackedDialog = new RestorableDialog2(parent, this.modal);
    // The content pane's default BorderLayout puts the content in CENTER.
    thePackedDialog.getContentPane().add(content);
    // Must be set before the dialog is first displayable, or Swing throws.
    thePackedDialog.setUndecorated(true);
    // Non-resizable, so DialogManager adds no drag support for these dialogs.
    thePackedDialog.setResizable(false);
    // The dialog is returned neither packed nor visible; the caller sizes and shows it.
    return thePackedDialog;
  }//end make(JFrame, Container, DialogManager)

}//end class UndecoratedDialogFactory
