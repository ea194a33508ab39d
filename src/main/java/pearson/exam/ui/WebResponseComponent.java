/*
 * Input component that shows a web-delivered item in an embedded Internet Explorer browser and
 * reports no input of its own. The constructor reads the web delivery provider settings, starts
 * the COM bridge and rejects Internet Explorer below 5.5. initialize builds the entry URL,
 * configures the browser builder with listeners and buttons, and creates the browser.
 * onLayoutComplete then navigates to that URL by GET or posts its query part. performRelease stops
 * the browser and clears Internet Explorer data. initialize must run before both, since they use
 * the browser and URL it sets.
 */
package pearson.exam.ui;

import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;
import com.dorlera.webbrowser.BrowserBridge;
import com.dorlera.webbrowser.NavigationListener;
import com.dorlera.webbrowser.WebBrowser;
import com.dorlera.webbrowser.WebBrowserBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.exam.FailureHandler;
import pearson.input.InputDescriptor;
import pearson.input.TextInput;
import pearson.navigation3.DeliveryExitHandler;
import pearson.navigation3.ErrorUrlHandler;
import pearson.navigation3.ExitUrlHandler;
import pearson.navigation3.NavigationCommand;
import pearson.navigation3.NavigationErrorHandler;
import pearson.navigation3.NavigationStatistics;
import pearson.navigation3.ResourceNavigationHandler;
import pearson.resolvers.Resolver;
import pearson.resourcehandler.ResourceHandler;
import pearson.webbrowser.ErrorAction;
import pearson.webbrowser.ExitStatus;
import pearson.webbrowser.HttpMethod;
import pearson.webservice.ResourceWebService;
import pearson.webutil.InternetExplorerCleaner;
import pearson.webutil.InternetExplorerRegistry;
import pearson.webutil.PostParameters;
import pearson.webutil.QueryStrings;

import vue.exam.core.content.AccessMode;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.Button;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.util.BridgeInitializer;

public final class WebResponseComponent extends AbstractInputComponent {
	/**
	 * Empty text input that currentInput returns on every call.
	 */
	private static final InputDescriptor defaultDescriptor = new TextInput("");
	private static final Category logger = Logger.getLogger(WebResponseComponent.class);
	/**
	 * Passed to deleteRecentCookies when the component is released.
	 */
	private final Date creationTime = new Date();
	private final FailureHandler criticalFailureHandler;
	private final DeliveryStateMachine deliveryStateMachine;
	private final String loginEncoder;
	/**
	 * Set by initialize; a blank value there throws before any browser is built.
	 */
	private String entryUrl;
	private final ExitStatus whenBrowserClose;
	private final HttpMethod httpRequestMethod;
	private final DisplayStyleManager lookAndFeelController;
	private final DeliveryStateMachine navigationStateMachine;
	private final NavigationStatistics navigationStatistics = new NavigationStatistics();
	private final String providerId;
	private final Resolver resolver;
	private final ResourceContainer resourceContainer;
	private final ResourceHandler resourceHandler;
	private final String loginEncodingSalt;
	private boolean printScoreReport;
	private final ReportContext scoreReport;
	private WebBrowser webBrowser;
	private final WebBrowserBuilder webBrowserFactory;
	/**
	 * Handed to ExitUrlHandler; holds the score report context only when the item asks for a
	 * printed report.
	 */
	private List<NavigationCommand> navigationListeners;

	public WebResponseComponent(BridgeInitializer bridgeInitializer, FailureHandler criticalFailureHandler, DisplayStyleManager lookAndFeelController, Resolver resolver,
			ResourceContainer container, ResourceHandler resourceHandler, DeliveryStateMachine deliveryStateMachine, DeliveryStateMachine navigationStateMachine,
			WebBrowserBuilder webBrowserFactory, ReportContext reportContext) {
		super(false);
		Validator.requireNonNull("comBridgeInitializer", bridgeInitializer);
		Validator.requireNonNull("criticalFailureHandler", criticalFailureHandler);
		Validator.requireNonNull("lookAndFeelController", lookAndFeelController);
		Validator.requireNonNull("resolver", resolver);
		Validator.requireNonNull("resourceContainer", container);
		Validator.requireNonNull("resourceHandler", resourceHandler);
		Validator.requireNonNull("deliveryStateMachine", deliveryStateMachine);
		Validator.requireNonNull("navigationStateMachine", navigationStateMachine);
		Validator.requireNonNull("webBrowserFactory", webBrowserFactory);
		this.criticalFailureHandler = criticalFailureHandler;
		this.lookAndFeelController = lookAndFeelController;
		this.resolver = resolver;
		this.deliveryStateMachine = deliveryStateMachine;
		this.navigationStateMachine = navigationStateMachine;
		this.webBrowserFactory = webBrowserFactory;
		this.resourceContainer = container;
		this.resourceHandler = resourceHandler;
		this.scoreReport = reportContext;
		// Every provider setting comes from the same property group and is fixed for the
		// component's lifetime.
		this.loginEncoder = container.getPropertyResource("System.UserInterface.Responses.WebResponse.WebDeliveryProvider", "LoginEncoder");
		this.whenBrowserClose = ExitStatus.fromString(container.getPropertyResource("System.UserInterface.Responses.WebResponse.WebDeliveryProvider", "WhenBrowserClose"));
		this.httpRequestMethod = HttpMethod.fromString(container.getPropertyResource("System.UserInterface.Responses.WebResponse.WebDeliveryProvider", "HTTPRequestMethod"));
		this.providerId = container.getPropertyResource("System.UserInterface.Responses.WebResponse.WebDeliveryProvider", "ProviderID");
		this.loginEncodingSalt = container.getPropertyResource("System.UserInterface.Responses.WebResponse.WebDeliveryProvider", "LoginEncodingSalt");
		this.navigationListeners = new ArrayList<>();
		// The COM bridge starts before the Internet Explorer version is read; a version below 5.5
		// ends construction with an exception.
		bridgeInitializer.initializeCOMBridge();
		InternetExplorerRegistry.logIEVersion();
		if (InternetExplorerRegistry.compareIEVersion("5.5") < 0) {
			throw new RuntimeException("Installed version of Internet Explorer not supported for Acme Testing test delivery.  Version must be at least 5.5");
		}
	}

	/**
	 * Resolves each value through the resolver, keeping key order; a null map gives an empty
	 * immutable map. Unresolvable values are logged and stored as null rather than dropped, e.g.
	 * {id: x} with x unresolvable gives {id: null}.
	 */
	private Map<String, String> resolveEntryParameters(Map<String, String> parameters) {
		if (parameters == null) {
			return Collections.emptyMap();
		} else {
			Map<String, String> resolved = new LinkedHashMap<>(parameters.size());

			String value;
			for (Map.Entry<String, String> entry : parameters.entrySet()) {
				if ((value = this.resolver.resolve(entry.getKey(), entry.getValue())) == null) {
					logger.info(new StringBuilder("Key [").append(entry.getKey()).append("] had unresolvable value [").append(entry.getValue()).append("].").toString());
				}

				resolved.put(entry.getKey(), value);
			}

			// Each resolved pair is logged on its own tab-indented line.
			if (logger.isDebugEnabled()) {
				StringBuilder builder = new StringBuilder("Entry URL Query Parameters: ");

				for (Map.Entry<String, String> entry : resolved.entrySet()) {
					builder.append("\n\t[").append(entry.getKey()).append(':')
							.append(entry.getValue()).append(']');
				}

				logger.debug(builder.toString());
			}

			return resolved;
		}
	}

	@Override
	public final Class<TextInput> getInputDescriptorClass() {
		return TextInput.class;
	}

	@Override
	public final boolean isFixedHeight() {
		return false;
	}

	@Override
	public final boolean isFixedWidth() {
		return false;
	}

	/**
	 * Requires a web response node whose item reference is a content node. The entry URL comes
	 * from one of two paths, and a blank result throws IllegalStateException.
	 */
	@Override
	protected final void initialize(ContentNode contentNode) {
		Validator.requireNonNull("node", contentNode);
		Validator.requireEquals("NodeType", NodeType.WEB_RESPONSE_COMPONENT, contentNode.getContentType());
		ContentNode itemNode = (ContentNode) contentNode.getAttribute(AttributeKey.WEB_RESPONSE_ITEM_REFERENCE);
		String entryUrlAttribute;
		entryUrlAttribute = (String) itemNode.getAttribute(AttributeKey.ENTRY_URL);
		boolean useItsPlaceHolders;
		boolean doEncode;
		String postData;
		String baseUrl, completeEntryUrl;
		Map<String, String> httpPostMap;
		// Blank item URL: the service's URL supplies both base and parameters; placeholders are
		// used only for an ITS provider posting, and values are not encoded.
		if (StringUtils2.isBlank(entryUrlAttribute)) {
			// get entry url from the web service
			useItsPlaceHolders = providerId.endsWith(".ITS") && HttpMethod.POST.equals(httpRequestMethod);
			doEncode = false;
			postData = (new ResourceWebService<>(resolver, resourceContainer, "GetEntryURL", String.class)).execute();
			logger.info(new StringBuilder("Entry URL returned from Web Service: ").append(postData).toString());
			// Keeps the text before the first '?', e.g. base?a=1 gives base; with no '?', the
			// whole string is the base.
			baseUrl = postData.split("\\?")[0];
			httpPostMap = QueryStrings.getQueryParameters(postData);
			httpPostMap = PostParameters.buildPost(httpPostMap, providerId, httpRequestMethod, doEncode);
			// postData now holds the rebuilt query string, not the service response.
			postData = QueryStrings.buildQueryParams(httpPostMap, useItsPlaceHolders);
			completeEntryUrl = QueryStrings.buildURL(baseUrl, postData);
		} else {
			// use the item's entry url, adding the resolved parameters and their security code if there are any
			useItsPlaceHolders = true;
			doEncode = true;
			Map<String, String> entryParameters = resolveEntryParameters((Map) itemNode.getAttribute(AttributeKey.WEB_RESPONSE_PARAMETERS));
			// With no parameters, the item URL is used as is and no security code is added.
			// Otherwise, a code from the salt and encoder is added before the post parameters are
			// built with encoding and placeholders.
			if (entryParameters.isEmpty()) {
				completeEntryUrl = entryUrlAttribute;
			} else {
				entryParameters = QueryStrings.addSecurityCode(entryParameters, loginEncodingSalt, loginEncoder);
				baseUrl = entryUrlAttribute;
				postData = QueryStrings.buildQueryParams(
						PostParameters.buildPost(entryParameters, providerId, httpRequestMethod, doEncode), useItsPlaceHolders);
				completeEntryUrl = QueryStrings.buildURL(baseUrl, postData);
			}

		}
		entryUrl = completeEntryUrl;
		if (StringUtils2.isBlank(entryUrl)) {
			throw new IllegalStateException("Null/Empty: entryURL");
		} else {
			// Browser settings are read only once a non-blank entry URL exists.
			boolean allowPopUps = "true"
					.equalsIgnoreCase(resourceContainer.getPropertyResource("System.UserInterface.Responses.WebResponse.WebDeliveryProvider", "AllowPopUps"));
			ErrorAction errorAction = ErrorAction
					.fromString(resourceContainer.getPropertyResource("System.UserInterface.Responses.WebResponse.WebDeliveryProvider", "ErrorCodeHandling"));
			String errorCodeParameter = resourceContainer.getPropertyResource("System.UserInterface.Responses.WebResponse.WebDeliveryProvider", "ErrorCodeParameter");
			Map errorResources = resourceContainer.getResources("System.UserInterface.Responses.WebResponse.WebDeliveryProvider.Errors", String.class);
			String errorUrl = (String) itemNode.getAttribute(AttributeKey.ERROR_URL);
			String exitUrl = (String) itemNode.getAttribute(AttributeKey.EXIT_URL);
			NavigationListener navigationBar = NavigationListener.fromString(resourceContainer.getPropertyResource("System.UserInterface.Responses.WebResponse.WebDeliveryProvider","NavigationBarDisplay"));
			printScoreReport = "true".equalsIgnoreCase((String) itemNode.getAttribute(AttributeKey.PRINT_SCORE_REPORT));
			// Registered only when the item's flag is the text true, case ignored; it reaches
			// ExitUrlHandler through navigationListeners.
			if (printScoreReport) {
				navigationListeners.add(scoreReport);
			}

			// These builder listeners and settings precede createBrowser, while the exit and close
			// handlers below go onto the created browser itself.
			webBrowserFactory.addListener(navigationStatistics);
			webBrowserFactory.addListener(new ResourceNavigationHandler(resourceHandler, criticalFailureHandler));
			webBrowserFactory
					.addListener(new ErrorUrlHandler(errorUrl, errorCodeParameter, errorResources, criticalFailureHandler));
			webBrowserFactory.addListener(new NavigationErrorHandler(errorAction, criticalFailureHandler));
			// The AllowPopUps setting is what drives setJavaEnabled.
			webBrowserFactory.setJavaEnabled(allowPopUps);
			webBrowserFactory.setNavigationListener(navigationBar);
			webBrowserFactory.setBackgroundColor(lookAndFeelController.getSecondaryBackgroundColor());
			// Home, next and previous each take image, rollover image and tooltips from the same
			// button resource group.
			Button button = resourceContainer.getButtonResource("System.UserInterface.Buttons", "WebBrowserHome");
			webBrowserFactory.setHomeButtonImage(button.getImage());
			webBrowserFactory.setHomeButtonRollOverImage(button.getRolloverImage());
			webBrowserFactory.setHomeButtonTooltips(button.getToolTips());
			button = resourceContainer.getButtonResource("System.UserInterface.Buttons", "WebBrowserNext");
			webBrowserFactory.setNextButtonImage(button.getImage());
			webBrowserFactory.setNextButtonRollOverImage(button.getRolloverImage());
			webBrowserFactory.setNextButtonTooltips(button.getToolTips());
			button = resourceContainer.getButtonResource("System.UserInterface.Buttons", "WebBrowserPrevious");
			webBrowserFactory.setPreviousButtonImage(button.getImage());
			webBrowserFactory.setPreviousButtonRollOverImage(button.getRolloverImage());
			webBrowserFactory.setPreviousButtonTooltips(button.getToolTips());
			webBrowser = webBrowserFactory.createBrowser(true, BrowserBridge.IE);
			// The ScriptErrorsSuppressed setting decides toolbar visibility.
			Boolean scriptErrorsSuppressed = "true"
					.equalsIgnoreCase(resourceContainer.getPropertyResource("System.UserInterface.Web", "ScriptErrorsSuppressed"));
			webBrowser.setToolbarVisible(scriptErrorsSuppressed.booleanValue());
			webBrowser.addListener(new ExitUrlHandler(exitUrl, deliveryStateMachine, navigationStateMachine, navigationListeners));
			webBrowser.addListener(
					new DeliveryExitHandler(whenBrowserClose, criticalFailureHandler, deliveryStateMachine, navigationStateMachine));
		}
	}

	@Override
	protected final JComponent getComponentImpl() {
		// Null until initialize has created the browser.
		return (JComponent) webBrowser;
	}

	/**
	 * Input, enablement, view descriptor and view mode changes have no effect on this component.
	 */
	@Override
	protected final void applyInput(InputDescriptor descriptor, boolean flag) {
	}

	@Override
	protected final void applyInputEnabled(boolean enabled) {
	}

	@Override
	protected final void applyViewDescriptor(ViewDescriptor descriptor) {
	}

	@Override
	protected final void applyViewMode(AccessMode mode) {
	}

	/**
	 * Always the same empty text input, so no typed answer is reported.
	 */
	@Override
	protected final InputDescriptor currentInput() {
		return defaultDescriptor;
	}

	@Override
	protected final void onLayoutComplete() {
		// GET navigates to the full URL. Any other method loads the base URL and posts the query
		// part, e.g. base?a=1&b=2 posts a=1&b=2.
		if (httpRequestMethod.equals(HttpMethod.GET)) {
			webBrowser.navigate(entryUrl);
			logger.info(new StringBuilder("Navigating to the following entry URL: ").append(entryUrl).toString());
		} else {
			String[] urlParts;
			// A limit of 2 cuts only at the first '?'.
			if ((urlParts = entryUrl.split("\\?", 2)).length > 0) {
				String baseUrl = urlParts[0];
				String postData;
				// Without a '?', nothing is posted; a further '?' stays in the post data.
				if (urlParts.length != 2) {
					postData = "";
				} else {
					postData = StringUtils2.nullToEmpty(urlParts[1]);
				}

				webBrowser.loadHtml(baseUrl, postData);
				logger.info(new StringBuilder("Navigating to the following entry URL: ").append(baseUrl).append(" with the data: ").append(postData).toString());
			} else {
				throw new RuntimeException(new StringBuilder("No base URL for the entry URL was found. EntryURL: ").append(entryUrl).toString());
			}
		}

		logger.info(new StringBuilder("Performing the following http method for the entry URL: ").append(httpRequestMethod).toString());
	}

	@Override
	protected final void performRelease() {
		// The superclass releases first, then the browser stops and navigation statistics are
		// logged before the Internet Explorer cleanup.
		super.performRelease();
		webBrowser.stop();
		navigationStatistics.logNavigationStatistics();
		
		// Each cleanup step that fails throws at once and skips the later steps, e.g. a cookie
		// failure leaves temporary files and history in place.
		InternetExplorerCleaner cleaner = new InternetExplorerCleaner();

		try {
			// Cookies are filtered by this component's creation time.
			cleaner.deleteRecentCookies(creationTime);
		} catch (IOException e) {
			throw new RuntimeException("An error occurred while deleting IE's recent cookies.", e);
		}

		try {
			cleaner.deleteTemporaryFiles();
		} catch (IOException e) {
			throw new RuntimeException("An error occurred while deleting IE's temporary files.", e);
		}

		try {
			cleaner.deleteURLHistory();
		} catch (IOException e) {
			throw new RuntimeException("An error occurred while deleting IE's URL history.", e);
		}
	}
}
