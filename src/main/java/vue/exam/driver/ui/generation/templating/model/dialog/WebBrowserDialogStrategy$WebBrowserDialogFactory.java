package vue.exam.driver.ui.generation.templating.model.dialog;

import java.awt.Container;

import javax.swing.JFrame;

import vue.exam.driver.ui.dialog.DialogFactory;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.RestorableDialog2;

/**
 * A {@link DialogFactory} that always renders the dialog
 * off screen.
 *
 */
final class WebBrowserDialogStrategy$WebBrowserDialogFactory implements DialogFactory {
	
	/**
	 * A reference to the delegate factory.
	 */
	private final DialogFactory delegate;
	
	/**
	 * Creates a new instance.
	 * @param delegate a factory used to make the dialog.
	 */
	WebBrowserDialogStrategy$WebBrowserDialogFactory(DialogFactory delegate) {
		// The delegate does the real construction; this class only moves the result.
		this.delegate = delegate;
	}
	
	/**
	 * {@inheritDoc}.
	 */
	@Override
	public final RestorableDialog2 make(final JFrame parent, 
			final Container component, 
			final DialogManager manager) {
		
		final RestorableDialog2 dialog = 
			this.delegate.make(parent, component, manager);
		
		//creates the dialog off screen
		dialog.setLocation(-3000, -3000);
		
		return dialog;
	}	
}
