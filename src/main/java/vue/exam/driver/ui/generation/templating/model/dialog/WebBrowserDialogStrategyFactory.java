package vue.exam.driver.ui.generation.templating.model.dialog;

import com.dorlera.util.Validator;

import pearson.componenttags.ContentRule;
import pearson.componenttags.DefaultInputMethodHandler;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.dialog.DialogManager;

/**
 * A factory used to produce {@link WebBrowserDialogStrategy} 
 * instances.
 */
public final class WebBrowserDialogStrategyFactory {

	/**
	 * A dialog manager that will be used by all instances made by this factory.
	 */
	private final DialogManager dialogManager;

	/**
	 * A factory rule used to inject the web browser with content.
	 */
	private final ContentRule webBrowserFactory;

	/**
	 * A resource used to inject the web browser with the title.
	 */
	private final DefaultInputMethodHandler webBrowserTitleFactory;

	/**
	 * A resource used to inject the dialog with properties that are not related
	 * to its content.
	 */
	private final ResourceContainer resourceContainer;

	/**
	 * Creates a new instance.
	 * @param dialogManager a dialog manager that will be used by all instances made by this factory.
	 * @param webBrowserFactory a factory rule used to inject the web browser with content.
	 * @param webBrowserTitleFactory a resource used to inject the web browser with the title.
	 * @param resourceContainer a resource used to inject the dialog with properties that are
	 * not related to its content.
	 */
	public WebBrowserDialogStrategyFactory ( 
			DialogManager dialogManager,
			ContentRule webBrowserFactory,
			DefaultInputMethodHandler  webBrowserTitleFactory,
			ResourceContainer resourceContainer) {

		// All four arguments are checked here, so create() can forward them without checking
		// again; the strategy constructor checks three of them again itself.
		Validator.requireNonNull("dialogManager", dialogManager);
		Validator.requireNonNull("webBrowserFactory", webBrowserFactory);
		Validator.requireNonNull("webBrowserTitleFactory", webBrowserTitleFactory);
		Validator.requireNonNull("resourceContainer", resourceContainer);

		this.dialogManager = dialogManager;
		this.webBrowserFactory = webBrowserFactory;
		this.webBrowserTitleFactory = webBrowserTitleFactory;		
		this.resourceContainer = resourceContainer;
	}

	/**
	 * Returns a properly configured {@link WebBrowserDialogStrategy} instance.
	 * @return The strategy.
	 */
	public final WebBrowserDialogStrategy create() {
		// Each call builds a new strategy, so every dialog gets its own random id and its own
		// browser listener.
		return new WebBrowserDialogStrategy(
				this.dialogManager,
				this.webBrowserFactory,
				this.webBrowserTitleFactory,
				this.resourceContainer);
	}
}
