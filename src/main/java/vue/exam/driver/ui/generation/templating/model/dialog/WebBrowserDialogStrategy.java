package vue.exam.driver.ui.generation.templating.model.dialog;

import com.dorlera.util.Validator;
import com.dorlera.webbrowser.WebBrowser;

import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.util.EventListener;
import java.util.UUID;

import javax.swing.JDialog;

import pearson.componenttags.ContentRule;
import pearson.componenttags.DefaultInputMethodHandler;
import pearson.navigation2.NavigationDialog;
import pearson.navigation2.BrowserListener;
import pearson.navigation3.ObservableWebBrowser;
import pearson.frame.DeliveryFrameSize;
import pearson.template2.TemplateType;
import pearson.window.ConfigurableWindow;

import vue.exam.core.resource.NativeFrameDecoration;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.resource.Window;
import vue.exam.driver.ui.dialog.OptionDialogButton;
import vue.exam.driver.ui.dialog.DialogFactory;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.CloseButtonPanel;

/**
 * Dialog creation strategy for dialog containing a {@link WebBrowser} instance.
 */
public final class WebBrowserDialogStrategy extends
		OptionDialogStrategy<WebBrowser> {

	/**
	 * A location in the {@link ResourceContainer} containing 
	 * related properties.
	 */
	private static final String DIALOG_LOCATION = 
		"System.UserInterface.Windows";

	/**
	 * A property name in the {@link ResourceContainer} used
	 * to lookup the window title.
	 */
	private static final String TITLE_ID = "WebBrowser";

	/**
	 * The Id of this dialog.  A new random value is created for every
	 * instance of the dialog.
	 */
	private final String dialogID;

	/**
	 * A listener that is added to the {@link WebBrowser}.  
	 */
	private final ObservableWebBrowser browserListener;

	/**
	 * A ConfigurableWindow whose properties get updated based on 
	 * changes to the {@link WebBrowser}.
	 */
	private final BrowserWindowDescriptor browserWindowDescriptor;

	/**
	 * A factory applied to every {@link WebBrowser} instances
	 * before it is passed into the dialog.
	 */
	private final ContentRule webBrowserFactory;

	/**
	 * A factory used to insert a title into each {@link WebBrowser}.
	 */
	private final DefaultInputMethodHandler webBrowserTitleFactory;

	/**
	 * Listener used to stop the web browser when the dialog
	 * is closed.
	 */
	private EventListener webBrowserRelease;

	/**
	 * A listener registered with the {@link WebBrowser}
	 * that resizes the dialog.
	 */
	private NavigationDialog webBrowserSizeEventListener;

	/**
	 * The close button of the dialog window.
	 */
	private CloseButtonPanel windowCloseButton;

	/**
	 * The close button of the dialog.
	 */
	private OptionDialogButton closeButton;

	/**
	 * Creates a new instance.
	 * 
	 * @param dialogManager a dialog manager that will maintain this
	 * dialog.
	 * @param webBrowserFactory a factory applied to every {@link WebBrowser} instances
	 * before it is passed into the dialog.
	 * @param webBrowserTitleFactory a factory used to insert a title into each {@link WebBrowser}.
	 * @param resourceContainer resources for this dialog.
	 */
	public WebBrowserDialogStrategy(DialogManager dialogManager, 
			ContentRule webBrowserFactory, 
			DefaultInputMethodHandler webBrowserTitleFactory, 
			ResourceContainer resourceContainer) {
		// The two flags are passed to the superclass constructor, whose meaning is defined there;
		// the window manager strategy passes false for the second.
		super(dialogManager, false, true);
		
		//create a random dialog id
		this.dialogID = "WebBrowser (" + UUID.randomUUID().toString() + ')';

		// Checked after super() because Java requires the superclass call first; a null here
		// throws before any field is assigned.
		Validator.requireNonNull("webBrowserFactory", webBrowserFactory);
		Validator.requireNonNull("webBrowserTitleFactory", webBrowserTitleFactory);
		Validator.requireNonNull("resourceContainer", resourceContainer);

		this.webBrowserFactory = webBrowserFactory;
		this.webBrowserTitleFactory = webBrowserTitleFactory;

		// extract the resources used by the web browser
		final Window resource = resourceContainer.getWindowResource(
			DIALOG_LOCATION, TITLE_ID);

		//listener registered with the web browser.
		//used to update the dialog properties when 
		//certain events occur
		this.browserListener = new ObservableWebBrowser();

		//set the dialog properties from the resource
		this.setTitle(resource.getTitle());
		this.setWindowDimensions(resource);

		// The icon key is fixed and does not come from the window resource looked up above.
		getBuilder().setIcon("System.UserInterface.Windows.Window.WebBrowser");

		//descriptor used by the dialog
		NativeFrameDecoration nfd = resource.getNativeFrameDecoration();
		// The descriptor is registered as a property change listener so browser events update the
		// window properties it reports.
		this.browserWindowDescriptor = new BrowserWindowDescriptor(nfd);
		this.browserListener.addPropertyChangeListener(this.browserWindowDescriptor);
	}

	/**
	 * Creates the {@link JDialog} and registers the listeners that
	 * resize it and stop the web browser.
	 */
	@Override
	protected final JDialog createDialog(Long screenIndex) {
		// The three listener registrations below dereference fields set only by setContent, so
		// setContent must run before createDialog or a NullPointerException follows.
		JDialog dialog = null;
		
		// When the superclass returns null, no listeners are attached and null is passed through
		// to the caller.
		if ((dialog = super.createDialog(screenIndex)) != null) {
			final DeliveryFrameSize  dm = 
				this.getDialogManager().getDeliveryFrameDimension();
			
			//resize the dialog within the delivery frame size
			this.webBrowserSizeEventListener.configure(dialog, dm.getWidth(), dm.getHeight());
			
			//stop the browser
			closeButton.addActionListener((ActionListener) webBrowserRelease);
			// The same release object is registered for both buttons and the window, so it must be
			// both an ActionListener and a WindowListener; the casts fail if setContent assigns
			// anything else.
			windowCloseButton.addActionListener((ActionListener) webBrowserRelease);
			dialog.addWindowListener((WindowListener) webBrowserRelease);
		}

		return dialog;
	}

	/**
	 * {@inheritDoc} empty body.
	 */
	@Override
	public final void doPreMakeContainerActions() {	}

	/**
	 * {@inheritDoc}. 
	 */
	@Override
	public final DialogFactory getDialogFactory() {
		// A new wrapping factory is built on every call; each dialog it makes starts off screen.
		return new WebBrowserDialogStrategy$WebBrowserDialogFactory(super.getDialogFactory());
	}

	/**
	 * Returns the id of the dialog strategy, a randomly
	 * generated string (of the form WebBrowser (UUID))
	 * @return The id.
	 */
	@Override
	public final String getDialogId() {
		return dialogID;
	}


	/**
	 * {@inheritDoc}
	 * @return {@link TemplateType#WEB_BROWSER_DIALOG}
	 */
	@Override
	public final TemplateType getTemplateType() {
		return TemplateType.WEB_BROWSER_DIALOG;
	}

	/**
	 * Gets a reference to the {@link ObservableWebBrowser} that
	 * maintains the current properties of the {@link WebBrowser}
	 * in the dialog.
	 * @return The listener.
	 */
	@SuppressWarnings("javadoc")
	public final BrowserListener getWebBrowserListener() {
		return this.browserListener;
	}

	/**
	 * Gets the {@link ConfigurableWindow} whose properties get
	 * updated based on events fired from the {@link WebBrowser}.
	 * @return The listener.
	 */
	@SuppressWarnings("javadoc")
	@Override
	public final ConfigurableWindow getWindowDescriptor() {
		return this.browserWindowDescriptor;
	}

	/**
	 * This strategy never preserves the previous position of the dialog.
	 * @return the result.
	 */
	@Override
	public final boolean isPreviousPositionPreserved() {
		return false;
	}

	/**
	 * {@inheritDoc}  
	 * Configures the web browser with factories applied with a reference
	 * to the web browser.
	 */
	@Override
	public final void setContent(WebBrowser content) {
		// The browser listener is added before the two factories run, so events they trigger
		// already reach the descriptor.
		content.addListener(this.browserListener);
		this.webBrowserTitleFactory.configure(content);
		this.webBrowserFactory.configure(content);

		//resize the dialog based on the web browser
		this.webBrowserSizeEventListener = new NavigationDialog(content);

		//stop the browser when the dialog is closed
		this.webBrowserRelease = new WebBrowserDialogStrategy$WebBrowserRelease(content);
	}
}
