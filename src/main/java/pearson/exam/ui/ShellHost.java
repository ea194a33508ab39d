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
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.exam.FailureHandler;
import pearson.navigation2.UrlWhitelistFilter;
import pearson.navigation3.DeliveryExitHandler;
import pearson.navigation3.NavigationErrorHandler;
import pearson.navigation3.NavigationStatistics;
import pearson.navigation3.ResourceNavigationHandler;
import pearson.resolvers.Resolver;
import pearson.resourcehandler.ResourceHandler;
import pearson.webbrowser.ErrorAction;
import pearson.webbrowser.ExitStatus;
import pearson.webbrowser.HttpMethod;
import pearson.webutil.InternetExplorerCleaner;
import pearson.webutil.InternetExplorerRegistry;
import pearson.webutil.QueryStrings;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.Button;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.resource.model.WebProvider;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.util.BridgeInitializer;

/**
 * The presentation controller for a web page.
 */
public class ShellHost extends ComponentBase
{
	/**
	 * The logger for this class.
	 */
	static final Category LOG = Logger.getLogger(ShellHost.class);

	/**
	 * The moment this instance was created; recent cookies created after it are deleted on
	 * release.
	 */
	private final Date createdAt = new Date();

	/**
	 * The error handler for critical failures during delivery.
	 */
	private final FailureHandler failureHandler;

	/**
	 * Passed to the DeliveryExitHandler added to the browser during initialize.
	 */
	private final DeliveryStateMachine deliveryStateMachine;

	/**
	 * Passed alongside the delivery state machine to the DeliveryExitHandler.
	 */
	private final DeliveryStateMachine navigationStateMachine;

	/**
	 * The look and feel controller.
	 */
	private final DisplayStyleManager displayStyleManager;

	/**
	 * Registered as a browser listener during initialize and logged in performRelease.
	 */
	private final NavigationStatistics statistics = new NavigationStatistics();

	/**
	 * The browser used in this implementation.
	 */
	WebBrowser browser;

	/**
	 * The web browser builder used to create the browser.
	 */
	private final WebBrowserBuilder browserBuilder;

	/**
	 * Supplies the web provider, button resources and the script-error property.
	 */
	private final ResourceContainer resourceContainer;

	/**
	 * Used by the ResourceNavigationHandler added to the browser.
	 */
	private final ResourceHandler resourceHandler;

	/**
	 * URL, with query parameters appended, to navigate to.
	 */
	String entryUrl;

	/** Links with POST method require special handling */
	HttpMethod httpMethod;

	/**
	 * Looked up during initialize by the node's provider id; it supplies the HTTP method and login
	 * encoding.
	 */
	private WebProvider webProvider;
	/**
	 * A resolver used to resolve request parameter values.
	 */
	private final Resolver resolver;

	/**
	 * Creates an instance of the class.
	 * 
	 * @param resourceContainer The resource container.
	 * @param lookAndFeelController
	 *            The look and feel controller.
	 * @param comBridgeInitializer the COM bridge initializer
	 * @param criticalFailureHandler An error handler.
	 * @param resolver
	 * @param resourceHandler
	 * @param deliveryStateMachine
	 * @param navigationStateMachine
	 * @param webBrowserFactory The builder used to create the browser.
	 * @throws RuntimeException if the installed Internet Explorer is older than 5.5.
	 */
	protected ShellHost(ResourceContainer resourceContainer, DisplayStyleManager lookAndFeelController,
			BridgeInitializer comBridgeInitializer, FailureHandler criticalFailureHandler, Resolver resolver,
			ResourceHandler resourceHandler, DeliveryStateMachine deliveryStateMachine,
			DeliveryStateMachine navigationStateMachine, WebBrowserBuilder webBrowserFactory)
	{
		// Not reconfigurable: the browser builder gets listeners added during each initialize, so
		// clear is refused.
		super(false);

		Validator.requireNonNull("comBridgeInitializer", comBridgeInitializer);
		Validator.requireNonNull("criticalFailureHandler", criticalFailureHandler);

		Validator.requireNonNull("lookAndFeelController", lookAndFeelController);
		Validator.requireNonNull("resolver", resolver);
		Validator.requireNonNull("resourceContainer", resourceContainer);
		Validator.requireNonNull("resourceHandler", resourceHandler);
		Validator.requireNonNull("deliveryStateMachine", deliveryStateMachine);
		Validator.requireNonNull("navigationStateMachine", navigationStateMachine);
		Validator.requireNonNull("webBrowserFactory", webBrowserFactory);

		this.failureHandler = criticalFailureHandler;

		this.displayStyleManager = lookAndFeelController;
		this.resolver = resolver;
		this.deliveryStateMachine = deliveryStateMachine;
		this.navigationStateMachine = navigationStateMachine;
		this.browserBuilder = webBrowserFactory;
		this.resourceContainer = resourceContainer;
		this.resourceHandler = resourceHandler;
		
		// Runs before the version check, so the bridge is initialized even when construction then
		// fails.
		comBridgeInitializer.initializeCOMBridge();

		InternetExplorerRegistry.logIEVersion();
		// Construction fails for versions below 5.5; a comparison result of 0 (exactly 5.5) is
		// accepted.
		if (InternetExplorerRegistry.compareIEVersion("5.5") < 0)
		{
			throw new RuntimeException("Installed version of Internet Explorer not supported for Acme test delivery.  Version must be at least 5.5");
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see pearson.exam.ui.ComponentBase#initialize(vue.exam.core.content.ContentNode)
	 */
	@Override
	protected final void initialize(ContentNode node)
	{
		// extract request URL and parameters
		Validator.requireNonNull("node", node);
		NodeType contentType = node.getContentType();
		// Only web material nodes are accepted; any other type fails before any state is touched.
		Validator.requireEquals("NodeType", NodeType.WEB_MATERIAL, contentType);

		String providerId = (String) node.getAttribute(AttributeKey.PROVIDER_ID);

		webProvider = resourceContainer.getWebMaterialProvider("System.UserInterface.Web.WebProviders", providerId);
		httpMethod = HttpMethod.fromString(webProvider.getHttpRequestMethod());
		
		String urlWithoutParameters = (String) node.getAttribute(AttributeKey.URL);
		@SuppressWarnings("unchecked")
		Map<String, String> requestParameters = (Map<String, String>) node.getAttribute(AttributeKey.REQUEST_PARAMETERS);

		if (requestParameters == null)
		{
			requestParameters = Collections.emptyMap();
		}
		else
		{
			// A LinkedHashMap keeps the parameters in node order, so the query string order is
			// stable.
			Map<String, String> working = new LinkedHashMap<>(requestParameters.size());

			for (Map.Entry<String, String> entry : requestParameters.entrySet())
			{
				String value = resolver.resolve(entry.getKey(), entry.getValue());

				// An unresolved value is logged but still put in, so the key remains in the
				// request with a null value.
				if (value == null)
				{
					LOG.info("Key [" + entry.getKey() + "] had unresolvable value [" + entry.getValue() + "].");
				}
				working.put(entry.getKey(), value);
			}
			requestParameters = working;
		}

		LOG.debug("Base URL: " + urlWithoutParameters);
		LOG.debug("HTTP method: " + httpMethod);

		// With no parameters, no security code is added and the URL is used as is.
		if (requestParameters.isEmpty())
		{
			// Go directly to the URL.
			entryUrl = urlWithoutParameters;
			LOG.debug("No request parameters");
		}
		else
		{
			// add security code to request parameters
			
			requestParameters = QueryStrings.addSecurityCode(requestParameters,
					webProvider.getLoginEncodingSalt(), webProvider.getLoginEncoder());
											
			// The query string is built only after the security code is added, so that code
			// becomes part of the entry URL.
			String queryString = QueryStrings.buildQueryParams(requestParameters, true);

			LOG.debug("Request parameters: " + queryString);
			entryUrl = QueryStrings.buildURL(urlWithoutParameters, queryString);
		}

		// Fails when the node URL is missing and there are no parameters to build from.
		if (StringUtils2.isBlank(entryUrl))
		{
			throw new IllegalStateException("Null/Empty: entryURL");
		}

		// Unboxing throws NullPointerException if the node has no ALLOW_POPUPS attribute.
		boolean allowPopups = (Boolean) node.getAttribute(AttributeKey.ALLOW_POPUPS);
		ErrorAction errorResponse = ErrorAction.fromString("Error");
		ExitStatus exitStatus = ExitStatus.fromString("DeliveryError");
		NavigationListener navDisplay = NavigationListener
				.fromString((String) node.getAttribute(AttributeKey.NAVIGATION_BAR_DISPLAY));

	
		browserBuilder.addListener(statistics);
		browserBuilder.addListener(new ResourceNavigationHandler(resourceHandler, failureHandler));
		browserBuilder.addListener(new NavigationErrorHandler(errorResponse, failureHandler));

		@SuppressWarnings("unchecked")
		List<String> whiteList = new ArrayList<String>((List<String>) node.getAttribute(AttributeKey.WHITE_LIST_ENTRIES));
		
		// The entry URL is added to a copy of the node's list (or of the key's shared default), so the
		// whitelist filter always lets the start page through and no other page's list grows.
		whiteList.add(entryUrl);
						
		browserBuilder.addListener(new UrlWhitelistFilter(whiteList));

		browserBuilder.setJavaEnabled(allowPopups);
		browserBuilder.setNavigationListener(navDisplay);

		browserBuilder.setBackgroundColor(displayStyleManager.getSecondaryBackgroundColor());

		Button button = resourceContainer.getButtonResource("System.UserInterface.Buttons", "WebBrowserHome");
		browserBuilder.setHomeButtonImage(button.getImage());
		browserBuilder.setHomeButtonRollOverImage(button.getRolloverImage());
		browserBuilder.setHomeButtonTooltips(button.getToolTips());

		button = resourceContainer.getButtonResource("System.UserInterface.Buttons", "WebBrowserNext");
		browserBuilder.setNextButtonImage(button.getImage());
		browserBuilder.setNextButtonRollOverImage(button.getRolloverImage());
		browserBuilder.setNextButtonTooltips(button.getToolTips());

		button = resourceContainer.getButtonResource("System.UserInterface.Buttons", "WebBrowserPrevious");
		browserBuilder.setPreviousButtonImage(button.getImage());
		browserBuilder.setPreviousButtonRollOverImage(button.getRolloverImage());
		browserBuilder.setPreviousButtonTooltips(button.getToolTips());
		
		// The listeners and button settings must be set on the builder before this call to take
		// effect on the browser.
		browser = browserBuilder.createBrowser(true, BrowserBridge.IE);
		
		Boolean scriptErrorsSuppressed = "true".equalsIgnoreCase(resourceContainer.getPropertyResource("System.UserInterface.Web", "ScriptErrorsSuppressed"));
	
		browser.setToolbarVisible(scriptErrorsSuppressed.booleanValue());
		browser.addListener(new DeliveryExitHandler(exitStatus, failureHandler, deliveryStateMachine,
				navigationStateMachine));
		
		// Navigation is deferred to the event thread, after initialize returns and configure has
		// set the configured flag.
		SwingUtilities.invokeLater(new ShellRefreshTask(this));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see pearson.exam.ui.ComponentBase#getComponentImpl()
	 */
	@Override
	protected final JComponent getComponentImpl()
	{
		return (JComponent) browser;
	}

	
	/*
	 * (non-Javadoc)
	 * 
	 * @see pearson.exam.ui.ExamItemComponent#isFixedHeight()
	 */
	@Override
	public boolean isFixedHeight()
	{
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see pearson.exam.ui.ExamItemComponent#isFixedWidth()
	 */
	@Override
	public boolean isFixedWidth()
	{
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see pearson.exam.ui.ComponentBase#performRelease()
	 */
	@Override
	public void performRelease()
	{
		super.performRelease();
		
		// Browser navigation is stopped before the statistics are logged and the caches are
		// cleaned.
		browser.stop();
		statistics.logNavigationStatistics();
		InternetExplorerCleaner cleaner = new InternetExplorerCleaner();

		// Each cleanup step wraps its IOException; a failure stops the remaining steps and aborts
		// release, leaving the component unreleased.
		try
		{
			cleaner.deleteRecentCookies(createdAt);
		}
		catch (IOException e)
		{
			throw new RuntimeException("An error occurred while deleting IE's recent cookies.", e);
		}
		
		try
		{
			cleaner.deleteTemporaryFiles();
		}
		catch (IOException e)
		{
			throw new RuntimeException("An error occurred while deleting IE's temporary files.", e);
		}

		try
		{
			cleaner.deleteURLHistory();
		}
		catch (IOException e)
		{
			throw new RuntimeException("An error occurred while deleting IE's URL history.", e);
		}
	}

	@Override
	public boolean setInitialFocus()
	{
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see pearson.exam.ui.ComponentBase#onInterrupted()
	 */
	@Override
	protected final void onInterrupted()
	{
		super.onInterrupted();
		// An interrupt triggers the same cleanup as release, but it does not mark the component
		// released.
		performRelease();
	}

	/**
	 * Navigates the browser of the specified host to its entry URL. For methods other than GET,
	 * the query string is sent as data to the base URL.
	 *
	 * @param host
	 *            the host whose browser navigates.
	 */
	static void navigateToEntryUrl(ShellHost host)
	{
		if (host.httpMethod.equals(HttpMethod.GET))
		{
			LOG.debug("Navigating to the following entry URL: " + host.entryUrl);
			host.browser.navigate(host.entryUrl);
			return;
		}
		// For non-GET methods the URL is split at "?"; for "a?x=1" the base is "a" and the post
		// data is "x=1".
		String[] parts = host.entryUrl.split("\\?", 2);

		if (parts.length <= 0)
		{
			throw new RuntimeException("No base URL for the entry URL was found. EntryURL: " + host.entryUrl);
		}
		String baseUrl = parts[0];
		// With no "?" only the base is sent with empty data; a further "?" stays in the data.
		String postData = parts.length == 2 ? StringUtils2.asString((Object) parts[1]) : "";

		LOG.debug("Navigating to the following entry URL: " + baseUrl + " with the data: " + postData);
		host.browser.loadHtml(baseUrl, postData);
	}
}
