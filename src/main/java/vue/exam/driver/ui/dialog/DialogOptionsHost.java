package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.ui.options.OptionSelectionListener;

/**
 * A panel that handles information for dialog buttons.
 */
public class DialogOptionsHost extends JPanel implements ActionListener
{
	/**
	 * Logging utility.
	 */
	private static final Category log = Logger.getLogger(DialogOptionsHost.class);

	/**
	 * Collection of buttons managed by this panel.
	 */
	final Set<OptionDialogButton> buttons = new HashSet<OptionDialogButton>(1);

	/**
	 * Collection of listeners for selection events.
	 */
	private final Collection<OptionSelectionListener> optionSelectionListeners = new ArrayList<OptionSelectionListener>(1);

	/**
	 * The default button for selection.
	 */
	private JButton defaultButton;

	/**
	 * The button for closing the window.
	 */
	private JButton windowCloseButton;

	/**
	 * The button for restoring the window.
	 */
	private JButton windowRestoreButton;

	/**
	 * The dialog that the close handler is attached to while this panel is attached.
	 */
	private RestorableDialog2 closeHandlerDialog;

	/**
	 * The close handler added to {@link #closeHandlerDialog} while this panel is attached.
	 */
	private DialogCloseHandler dialogCloseHandler;

	/**
	 * Every registered button reports here, and each selection is passed on to all option
	 * listeners as a single button.
	 */
	@Override
	public void actionPerformed(final ActionEvent event)
	{
		/*  The event must be cast to a button because the button must be referred to from the dialog. Otherwise, it
			would not be possible to determine which button is being pressed. */
		final JButton sourceButton = (JButton)event.getSource();

		//  The source button must be set to a value to be returned
		final JButton buttonReturned;

		// Closing the window counts as choosing the default button, so listeners handle close like
		// that choice. Without a default, they receive the close button itself.
		if(sourceButton.equals(this.windowCloseButton)) {
			/*  Return the default JButton if one has been registered; otherwise, return the windowCloseButton as the
				defaultButton has not been registered */
			buttonReturned = (this.defaultButton == null ? this.windowCloseButton : this.defaultButton);

			log.info("Dialog Window Close Button Selected");
		} else {
			buttonReturned = sourceButton;

			log.info("Dialog Option \"" + sourceButton.getActionCommand() + "\" Selected");
		}

		// Listeners are called in registration order while the lock is held. A listener must not
		// add or remove listeners from optionSelected on this thread, because the iteration over
		// the ArrayList would fail.
		synchronized (this.optionSelectionListeners) {
			for(final OptionSelectionListener listener: this.optionSelectionListeners) {
				listener.optionSelected(buttonReturned);
			}
		}
	}

	@Override
	public void addNotify()
	{
		super.addNotify();

		// This panel becomes the action listener only when it is attached. Buttons registered
		// later are not wired until the next attach; removeNotify unwires them on detach.
		for(final OptionDialogButton button: this.buttons) {
			button.addActionListener(this);
		}

		final RestorableDialog2 dialog = DialogFinder.findDialogInAncestry(this);
		final DialogCloseHandler dialogCloseHandler = new DialogCloseHandler(this, dialog);

		dialog.addWindowListener(dialogCloseHandler);
		this.closeHandlerDialog = dialog;
		this.dialogCloseHandler = dialogCloseHandler;
	}

	@Override
	public void removeNotify()
	{
		for(final OptionDialogButton button: this.buttons) {
			button.removeActionListener(this);
		}

		if(this.dialogCloseHandler != null) {
			this.closeHandlerDialog.removeWindowListener(this.dialogCloseHandler);
			this.dialogCloseHandler = null;
			this.closeHandlerDialog = null;
		}

		super.removeNotify();
	}

	/**
	 * Adds a new listener to this object to handle events when an option is selected.
	 * @param listener the new listener
	 */
	public void addOptionSelectedListener(final OptionSelectionListener listener)
	{
		synchronized (this.optionSelectionListeners) {
			this.optionSelectionListeners.add(listener);
		}
	}

	/**
	 * Search up the container tree to find an options panel.
	 * @param container the container to start the search from
	 * @return the options panel if found, otherwise {@code null}
	 */
	public static DialogOptionsHost findPanelInAncestry(final Container container)
	{
		DialogOptionsHost returnValue = null;

		Container parent = container.getParent();

		// The search starts at the parent, so the container passed in never matches itself.
		while((parent != null) && !DialogOptionsHost.class.isAssignableFrom(parent.getClass())) {
			parent = parent.getParent();
		}

		// isAssignableFrom lets subclasses of DialogOptionsHost match too. The result is null when
		// the root is reached.
		if((parent != null) && DialogOptionsHost.class.isAssignableFrom(parent.getClass())) {
			returnValue = (DialogOptionsHost)parent;
		}

		return returnValue;
	}

	public Collection<OptionDialogButton> getButtons()
	{
		// The view is read-only but live, so later registrations show through it.
		return Collections.unmodifiableSet(this.buttons);
	}

	/**
	 * Adds a button to the collection of registered buttons.
	 * @param button the button to register
	 */
	public void registerButton(final OptionDialogButton button)
	{
		Validator.requireNonNull("button", button);

		// The buttons are held in a HashSet, so registering a button twice keeps one entry and the
		// wiring order in addNotify is unspecified.
		this.buttons.add(button);
	}

	/**
	 * Assigns a button for the default action for user interaction.
	 * @param button the default button
	 */
	public void registerDefaultButton(final OptionDialogButton button)
	{
		// Registering the same default button again is allowed; a different one after the first
		// throws.
		if((this.defaultButton != null) && !this.defaultButton.equals(button)) {
			throw new IllegalStateException("A default button has already been registered with this panel.");
		}

		this.defaultButton = button;

		//  All buttons must be registered to handle actions as a consolidated group.
		registerButton(button);
	}

	/**
	 * Sets the button intended for closing the window. When it is selected, the listeners receive the
	 * {@link #defaultButton} if one has been registered, otherwise this button.
	 * @param button the close button
	 */
	public void registerWindowCloseButton(final CloseButtonPanel button)
	{
		// The close button is also registered as an ordinary button, so its presses reach
		// actionPerformed and get remapped there.
		this.windowCloseButton = button;

		//  All buttons must be registered to handle actions as a consolidated group.
		registerButton(button);
	}

	/**
	 * Removes the specified listener from the internal collection.
	 * @param listener the listener to remove
	 */
	public void removeOptionSelectedListener(final OptionSelectionListener listener)
	{
		synchronized (this.optionSelectionListeners) {
			this.optionSelectionListeners.remove(listener);
		}
	}

	/**
	 * Sets the button intended to restore the state of the window.
	 * @param button the button for restoring a window
	 */
	public void registerWindowRestoreButton(final RestorableDialog button)
	{
		this.windowRestoreButton = button;

		//  All buttons must be registered to handle actions as a consolidated group.
		registerButton(button);
	}
}
