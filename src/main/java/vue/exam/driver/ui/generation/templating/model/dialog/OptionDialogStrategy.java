/*
 * Shared base for option dialogs. A subclass fills the DialogModelBuilder with an icon, a default
 * button, buttons and a title. The dialog manager renders the dialog through the factory chain
 * from getDialogFactory, and each pressed JButton comes back through optionSelected, which records
 * the option and usually closes the dialog. open calls createDialog, which asks the manager to
 * open this strategy and then adds bindings; open then returns whatever optionSelected last
 * recorded, which is null if nothing has been selected yet. Size limits set through the setters or
 * setWindowDimensions are read only inside getDialogFactory, so they must be in place before it is
 * called.
 */
package vue.exam.driver.ui.generation.templating.model.dialog;

import com.dorlera.util.Validator;

import freemarker.template.TemplateModel;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.jetbrains.annotations.Nullable;

import pearson.ui.options.OptionSelectionListener;
import pearson.window.ConfigurableWindow;

import vue.exam.core.resource.Window;
import vue.exam.driver.ui.dialog.CenteredDialogFactory;
import vue.exam.driver.ui.dialog.UndecoratedDialogFactory;
import vue.exam.driver.ui.dialog.DialogFactory;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.DialogButton;
import vue.exam.driver.ui.dialog.DialogStrategy;
import vue.exam.driver.ui.dialog.SizeConstrainedFactory;

/**
 * Base class of all dialogs that track selected options.
 * <p>
 *    <strong>NOTE</strong>: this class does not support focus switching 
 *    mode.
 * </p>
 * 
 * @param <T>
 *    the type of content managed and used by the strategy
 * 
 */

public abstract class OptionDialogStrategy<T> implements OptionSelectionListener, DialogStrategy 
{
	/**
	 * getModel wraps this builder in a new DialogModel on every call, so changes made after
	 * construction, such as a new title, still appear in the next model.
	 */
	private final DialogModelBuilder builder;
	private final DialogManager dialogManager;
	private final boolean isModal;
	private final boolean isSynchronous;
	
	/**
	 * Null until optionSelected first runs. It is never reset, so a later open returns the earlier
	 * choice until a new selection replaces it.
	 */
	private DialogButton optionSelected;
	/**
	 * Any of the three may be null; all of them are passed to SizeConstrainedFactory as they
	 * stand.
	 */
	private Dimension preferredSize, minimumSize, maximumSize;
	
	/**
	 * Leaves the builder without icon or buttons, for subclasses that register their own or none.
	 */
	protected OptionDialogStrategy(final DialogManager dialogManager, 
			final boolean isModal, final boolean isSynchronous) 
	{
		builder = new DialogModelBuilder();
		this.isSynchronous = isSynchronous;
		
		Validator
				.requireNonNull("dialogManager", dialogManager);
		this.dialogManager = dialogManager;
		this.isModal = isModal;
	}

	/**
	 * Buttons are added in the given order, and the default is matched ignoring case. With default
	 * "yes" and buttons "NO", "YES", the second button is flagged as default. If no id matches, an
	 * IllegalArgumentException is thrown after all the buttons have been added.
	 */
	protected OptionDialogStrategy(final DialogManager dialogManager,
			final String defaultButton, final boolean isModal,
			final String iconLocation, final boolean isSynchronous,
			final String ... buttons) 
	{
		this(dialogManager, isModal, isSynchronous);
		Validator.requireNonNull("iconLocation", iconLocation);
		Validator.requireNonNull("defaultButton"
				, defaultButton);
		Validator.requireNotEmpty("buttons", buttons);

		builder.setIcon(iconLocation).registerDefaultButtonID(defaultButton);
		boolean gotDefaultButton = false;
		for (final String nextButton: buttons) 
		{
			final boolean isDefaultButton = nextButton
					.equalsIgnoreCase(defaultButton);
			builder.addButton(DialogButton.buttonForId(nextButton)
					, isDefaultButton);
			if (isDefaultButton) 
			{
				gotDefaultButton = true;
			}
		}
		
		if (!gotDefaultButton) 
		{
			throw new IllegalArgumentException();
		}
	}

	@Override
	public boolean allowsFocusSwitching()
	{
		return false;
	}

	@Override
	public void addBindings(final JDialog dialog) 
	{
		
	}

	@Override
	public void close()
	{
		dialogManager.closeDialog(getDialogId());
	}

	/**
	 * creationTime is not used here. Bindings are added only when the manager returns a dialog.
	 */
	protected JDialog createDialog(final Long creationTime) 
	{
		final JDialog dialog = dialogManager.openDialog(this, isSynchronous);
		if (dialog != null) 
		{
			addBindings(dialog);
		}

		return dialog;
	}

	@Override
	public DialogModelBuilder getBuilder() 
	{
		return builder;
	}
	
	protected final DialogManager getDialogManager() 
	{
		return dialogManager;
	}

	@Override
	public DialogFactory getDialogFactory() 
	{
		// The factories wrap from the inside out: an undecorated dialog with the modality flag,
		// then the three size bounds, then centering.
		final DialogFactory result = new UndecoratedDialogFactory(isModal);
		final DialogFactory sizeConstrainedFactory = new SizeConstrainedFactory
				(result, this, preferredSize, minimumSize, maximumSize);
		return new CenteredDialogFactory(sizeConstrainedFactory);
	}

	@Override
	public TemplateModel getModel() 
	{
		return new DialogModel(builder);
	}

	protected final DialogButton getOptionSelected() 
	{
		return optionSelected;
	}

	protected final Dimension getMaximumSize() 
	{
		return maximumSize;
	}

	protected final Dimension getMinimumSize() 
	{
		return minimumSize;
	}

	protected Dimension getPreferredSize() 
	{
		return preferredSize;
	}

	@Override
	public ConfigurableWindow getWindowDescriptor() 
	{
		return null;
	}
	
	protected boolean isModal() 
	{
		return isModal;
	}
	
	@Override
	public boolean isLookAndFeelChangeClose()
	{
		return false;
	}
	
	/**
	 * Takes the per-axis minimum of the non-null arguments into a new Dimension, so no argument is
	 * changed. It returns null when none are given or all are null. Example: (300x200, null,
	 * 250x400) gives 250x200.
	 */
	@Nullable
	protected static Dimension min(final Dimension ... dimensions) 
	{
		Dimension result = null;
		for (final Dimension next: dimensions) 
		{
			if (next != null) 
			{
				if (result == null) 
				{
					result = new Dimension(next);
				}
				else 
				{
					result.width = Math.min(result.width, next.width);
					result.height = Math.min(result.height, next.height);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Takes the per-axis maximum of the non-null arguments into a new Dimension, or returns null
	 * if there is none. Example: (300x200, 250x400) gives 300x400.
	 */
	@Nullable
	protected static Dimension max(final Dimension ... dimensions) 
	{
		Dimension result = null;
		for (final Dimension next: dimensions) 
		{
			if (next != null) 
			{
				if (result == null) 
				{
					result = new Dimension(next);
				}
				else 
				{
					result.width = Math.max(result.width, next.width);
					result.height = Math.max(result.height, next.height);
				}
			}
		}
		
		return result;
	}

	@Override
	public @Nullable DialogButton open() 
	{
		return open(System.currentTimeMillis());
	}

	@Override
	public @Nullable DialogButton open(final Long creationTime) 
	{
		// The returned dialog is discarded; the result is whatever the selection field holds after
		// the manager's call.
		createDialog(creationTime);
		return optionSelected;
	}

    /**
     * Default implementation that records the selected option. A missing
     * button or an empty action command counts as a window close. The
     * dialog is closed unless the option is minimize, maximize, restore
     * or pin. Override to customize.
     */
	@Override
	public void optionSelected(final JButton button) 
	{
		// A null button or an empty action command is recorded as WINDOW_CLOSE.
		if ((button != null) && (!"".equals(button.getActionCommand()))) 
		{
			optionSelected = DialogButton.buttonForId
					(button.getActionCommand());
		}
		else 
		{
			optionSelected = DialogButton.WINDOW_CLOSE;
		}
		
		// Minimize, maximize, restore and pin leave the dialog open. Every other option,
		// WINDOW_CLOSE included, closes it by dialog id.
		if ((optionSelected != DialogButton.MINIMIZE)
				&& (optionSelected != DialogButton.MAXIMIZE)
				&& (optionSelected != DialogButton.RESTORE)
				&& (optionSelected != DialogButton.PIN)) 
		{
    		dialogManager.closeDialog(getDialogId());
		}
	}
	
	/**
	 * Sets the content managed and rendered by the strategy.
	 * Not all strategies actually manage and render 
	 * content.
	 */

	public abstract void setContent(T content);

	public void setMaximumSize(final Dimension maximumSize) 
	{
		this.maximumSize = maximumSize;
	}

	public void setMinimumSize(final Dimension minimumSize) 
	{
		this.minimumSize = minimumSize;
	}

	public void setPreferredSize(final Dimension preferredSize) 
	{
		this.preferredSize = preferredSize;
	}
	public void setTitle(final String title) 
	{
		this.builder.setTitle(title);
	}

	/**
	 * Sets the preferred, minimum and maximum window size from the window
	 * resource. The maximum defaults to the delivery frame size; a given
	 * preferred size is kept between the minimum and the maximum.
	 * 
	 * @param window the window resource
	 */
	protected final void setWindowDimensions(final Window window) 
	{
		// When the window resource gives no maximum, the full delivery frame size is used. The
		// minimum and the size are resolved against the same frame.
		final Dimension absoluteMaximum = new Dimension(dialogManager
				.getDeliveryFrameDimension().getWidth(), dialogManager.
				getDeliveryFrameDimension().getHeight());
		final Dimension minimumSize = window.getMinimumSize().getDimension(
				dialogManager.getDeliveryFrameDimension());
		final Dimension maximumSize = (window.getMaximumSize()) == null ? 
				absoluteMaximum : window.getMaximumSize().getDimension(
				dialogManager.getDeliveryFrameDimension());
		Dimension preferredSize = null;
		if (window.getSize() != null) 
		{
			preferredSize = window.getSize().
					getDimension(dialogManager.getDeliveryFrameDimension());
		}
		
		// Clamping happens in this order. With minimum 200x150, maximum 800x600 and size 1000x100,
		// min gives 800x100 and max then gives 800x150. If the minimum exceeds the maximum, the
		// minimum wins. Without a size, the preferred field keeps its earlier value.
		if (preferredSize != null) 
		{
			setPreferredSize(max(minimumSize, min(preferredSize, maximumSize)));
		}
		setMinimumSize(minimumSize);
		setMaximumSize(maximumSize);
	}
}
