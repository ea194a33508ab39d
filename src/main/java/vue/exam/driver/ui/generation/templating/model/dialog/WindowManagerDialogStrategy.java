package vue.exam.driver.ui.generation.templating.model.dialog;

import com.dorlera.util.Validator;

import javax.swing.JDialog;

import pearson.template2.TemplateType;
import pearson.window.ConfigurableWindow;

import vue.exam.core.resource.NativeFrameDecoration;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.resource.Window;
import vue.exam.driver.ui.dialog.AlwaysOnTopCheckBox;
import vue.exam.driver.ui.dialog.DialogButton;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.WindowFitButton;

/**
 * A dialog strategy for the window manager dialog.
 */
public class WindowManagerDialogStrategy extends OptionDialogStrategy<Object> {

	/**
	 * The id of this dialog.
	 */
	private static final String DIALOG_ID = "WindowManager";

	/**
	 * The frame decoration of the dialog.
	 */
	private final NativeFrameDecoration nativeFrameDecoration;
	
	/**
	 * A checkbox for manipulating whether the dialog is on top of other windows.
	 */
	private AlwaysOnTopCheckBox pinButton;
	
	/**
	 * Button used to force the dialog to resize to fill the current screen.
	 */
	private WindowFitButton maximizeButton;
	
	 /**
	  * Creates a new instance.
	  * @param dialogManager a dialog manager responsible for
	  * managing the resizing of the dialog.
	  * @param resourceContainer a container holding the resources that 
	  * define the dialog dimensions.
	  */
	 public WindowManagerDialogStrategy(final DialogManager dialogManager, 
			 final ResourceContainer resourceContainer) {
		// Unlike the web browser strategy, the second superclass flag is false here.
		super(dialogManager, false, false);

		Validator.requireNonNull("resourceContainer", resourceContainer);

		//the window close button is the default button
		getBuilder().registerDefaultButtonID(DialogButton.WINDOW_CLOSE.name());

		//extract the resources used by the window manager
		final Window resource = resourceContainer.getWindowResource(
			"System.UserInterface.Windows", "WindowManager");
		
		// Only the dimensions and frame decoration come from the resource; unlike the web browser
		// dialog, no title or icon is set.
		this.setWindowDimensions(resource);
		final NativeFrameDecoration nfd = resource.getNativeFrameDecoration();
		
		this.nativeFrameDecoration = nfd;
	 }
	 
	 /**
	  * {@inheritDoc} - Empty body.
	  */
	 @Override
	 public void addBindings(final JDialog dialog) {	}
	
	 /**
	  * {@inheritDoc}.
	  */
	@Override
	public void doPreMakeContainerActions() { }

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public String getDialogId() {
		return DIALOG_ID;
	}
	 
	 
	/**
	 * {@inheritDoc}
	 * @return {@link TemplateType#WINDOW_MANAGER}.
	 */
	@Override
	public TemplateType getTemplateType() {
		return TemplateType.WINDOW_MANAGER;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ConfigurableWindow getWindowDescriptor() {
		// A new descriptor is made on each call; they all share the same frame decoration captured
		// in the constructor.
		return new WindowManagerWindowDescriptor(nativeFrameDecoration);
	}

	/**
	 * This strategy will always place a dialog in the previously
	 * used position.
	 * @return the result.
	 */
	@Override
	public boolean isPreviousPositionPreserved() {
		return true;
	}
	
	/**
	 * Always throws a new {@link UnsupportedOperationException}.
	 */
	@Override
	public void setContent(final Object content) {
		final String name = this.getClass().getName();
		final String message = String.format(
			"setContent is not supported by %s", name);
		// The window manager dialog has no injected content, so any call fails immediately.
		throw new UnsupportedOperationException(message);
	}
}
