package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.awt.Container;

import javax.swing.JFrame;

/**
 * Decorates a dialog factory so that the dialogs it creates are placed offscreen.
 */
public final class OffscreenDialogFactory implements DialogFactory
{
  /**
   * {@link DialogFactory} that creates the dialogs.
   */
  private final DialogFactory delegate;
  

  /**
   * Constructor.
   * 
   * @param delegate {@link DialogFactory} that creates the dialogs.
   */
  public OffscreenDialogFactory(DialogFactory delegate)
  {
    super();
    
    Validator.requireNonNull("delegate", delegate);
    
    this.delegate = delegate;
  }

  /*
   * @see vue.exam.driver.ui.dialog.DialogFactory#make(javax.swing.JFrame, java.awt.Container, vue.exam.driver.ui.dialog.DialogManager)
   */
  @Override
  public final RestorableDialog2 make(JFrame owner, Container container, DialogManager dialogManager)
  {
    // The delegate's own placement is overridden; the dialog starts outside any normal screen area
    // until moved.
    final RestorableDialog2 dialog = this.delegate.make(owner, container, dialogManager);

    /* Move the dialog offscreen. */
    dialog.setLocation(-3000, -3000);

    return dialog;
  }
}
