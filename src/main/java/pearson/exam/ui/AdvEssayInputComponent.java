/*
 * Hosts an essay editor page inside an embedded web browser and connects it to the exam input
 * framework. initialize builds the browser once, registers the Java functions the page script
 * calls by name, styles and sizes it, and then navigates to a bundled HTML page. Content and
 * enabled-state changes reach the page as tasks on a single-thread executor, and only while
 * scriptReady is true; otherwise they are only recorded in fields. currentInput reads the page
 * when it is ready and falls back to the cached content field otherwise. performRelease shuts down
 * the executor and stops the browser, so no script pushes work after it.
 */
package pearson.exam.ui;

import com.dorlera.util.Validator;
import com.dorlera.webbrowser.BrowserBridge;
import com.dorlera.webbrowser.DefaultWebBrowserBuilder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.datatransfer.Clipboard;
import java.awt.event.FocusListener;
import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;

import pearson.browser2.UnsupportedWebBrowser;
import pearson.exam.ClipboardPolicy;
import pearson.input.InputDescriptor;
import pearson.input.InputEvent;
import pearson.input.TextInput;
import pearson.response.AdvEssay;
import pearson.validation2.ResponseValidator;
import vue.exam.core.content.AccessMode;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.util.HtmlUtil;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.InputMethodStatus;
import vue.exam.driver.ui.controller.TextInputHandler;
import vue.exam.driver.ui.controller.TextInsertionFocusTracker;
import vue.exam.driver.ui.controller.UIColorRole;

public class AdvEssayInputComponent extends AbstractInputComponent
		implements ValidatedInput, TextInputHandler {
	static final Logger log = Logger.getLogger(AdvEssayInputComponent.class);

	final DisplayStyleManager theme;
	private final DefaultWebBrowserBuilder browserFactory;
	private final TextInsertionFocusTracker focusTracker;

	private final NavigationLogger bridge = new NavigationLogger();

	/**
	 * Until this is true, applyInput and applyInputEnabled only record values locally. It is also
	 * the lock object, so checking readiness, scheduling a push and updating the cache happen as
	 * one step for every holder of the lock.
	 */
	final AtomicBoolean scriptReady = new AtomicBoolean(false);
	final String wordCountLabel;

	UnsupportedWebBrowser browserView;
	String initialResponse = "";
	AdvEssay responseModel;
	boolean showWordCount;
	boolean inputEnabled = true;

	/**
	 * One worker thread runs the page updates in submission order, so a content push queued before
	 * an enabled push reaches the page first.
	 */
	private final ExecutorService scriptExecutor = Executors
			.newSingleThreadExecutor();

	final String resetMessage;
	final String maxCharsMessage;

	private final ClipboardPolicy clipboardPolicy;
	/**
	 * A separate clipboard object created here, distinct from the system clipboard.
	 */
	final Clipboard clipboard = new Clipboard("temp");

	/**
	 * The latest content known to Java. applyInput and currentInput may write it from different
	 * threads, hence volatile. It stays null until one of them runs.
	 */
	volatile String content;

	public AdvEssayInputComponent(DisplayStyleManager displayStyleManager,
			ResourceContainer container, DefaultWebBrowserBuilder aBrowserFactory,
			TextInsertionFocusTracker aFocusTracker) {
		super(false);
		theme = displayStyleManager;
		browserFactory = aBrowserFactory;
		focusTracker = aFocusTracker;
		wordCountLabel = container.getPropertyResource(
				"System.UserInterface.Responses.EssayResponse", "WordCountLabel");
		resetMessage = container
				.getMessageResource("System.UserInterface.Messages",
						"AdvEssayResetConfirmation")
				.getText();
		maxCharsMessage = container
				.getMessageResource("System.UserInterface.Messages", "MaxCharacters")
				.getText();
		// Upper-casing lets the property match the enum constant in any case; an unknown name
		// makes valueOf throw, and construction fails.
		clipboardPolicy = ClipboardPolicy
				.valueOf(
						container.getPropertyResource("System", "ClipboardPolicy").toUpperCase());
	}

	@Override
	public InputMethodStatus handleTextInsertionEvent(String textPassage) {
		// Escaping keeps the passage inside the single-quoted literal, for example it's becomes
		// it\'s. Focus then returns to the editor surface so typing continues there.
		if (isInputEnabled()) {
			String jscode = new StringBuilder("insertText('")
					.append(StringEscapeUtils.escapeJavaScript(textPassage))
					.append("')").toString();
			browserView.executeJavaScript(jscode);
			browserView.getComponent(0).requestFocus();
			return InputMethodStatus.SUCCESS;
		} else {
			return InputMethodStatus.ERROR_INPUT_DISABLED;
		}
	}

	@Override
	protected final InputDescriptor currentInput() {
		// When the page is ready, its content is pulled synchronously and cached, so a later call
		// made before readiness still sees the last value.
		if (scriptReady.get()) {
			content = browserView.executeJavaScript("getContent()").getString();
		}
		return new TextInput(content);
	}

	@Override
	protected final void applyInput(InputDescriptor id, boolean isSave) {
		// Only the body of the incoming HTML is kept, both for the page and for the cache.
		String updated = HtmlUtil.getBodyContent(id.getInputAsString());
		synchronized (scriptReady) {
			if (scriptReady.get()) {
				executeScript(updated);
			}
			content = updated;
		}
	}

	@Override
	protected final void applyInputEnabled(boolean enabled) {
		log.debug("performSetInputEnabled : " + enabled);
		// The flag is stored before the lock; the page is told only if its script is ready.
		inputEnabled = enabled;
		synchronized (scriptReady) {
			if (scriptReady.get()) {
				pushInputEnabled(inputEnabled);
			}
		}
	}

	@Override
	protected final void applyViewDescriptor(ViewDescriptor view) {
		// Nothing to do
	}

	@Override
	protected final void applyViewMode(AccessMode mode) {
		// Nothing to do
	}

	@Override
	protected final void initialize(ContentNode content) {
		// Preconditions: a non-null node of the advanced essay text area type.
		Validator.requireNonNull("node", content);
		Validator.requireEquals("NodeType", NodeType.ADV_ESSAY_TEXT_AREA,
				content.getContentType());

		// The browser is built only on the first call. Later calls do nothing, including
		// re-reading the word count attribute.
		if (browserView == null) {
			browserView = (UnsupportedWebBrowser) browserFactory
					.createBrowser(true, BrowserBridge.JX);
			browserView.addListener(bridge);

			// Every Java function the page may call is registered before navigate, so they exist
			// when the page script runs.
			browserView.registerFunction("JavaLog", new JsLogFunction(this));
			browserView.registerFunction("JavaErrorLog", new ErrorLogFunction(this));
			browserView.registerFunction("JavaInitComplete",
					new TinyMceLoadedCallback(this));
			browserView.registerFunction("JavaGetShowWordCount",
					new BrowserValueFunction(this));
			browserView.registerFunction("JavaGetWordCountLabel",
					new WordCountLabelFunction(this));
			browserView.registerFunction("JavaGetFontSize",
					new FontSizeFunction(this));
			browserView.registerFunction("JavaGetFontFamily",
					new FontNameFunction(this));
			browserView.registerFunction("JavaGetFontColor",
					new FontColorFunction(this));
			browserView.registerFunction("JavaGetResetMsg",
					new ResetMessageFunction(this));
			browserView.registerFunction("JavaGetMaxCharsMsg",
					new BrowserCallback(this));
			browserView.registerFunction("JavaUpdateResponse",
					new UpdateResponseFunction(this));
			browserView.registerFunction("JavaCut", new CutCommand(this));
			browserView.registerFunction("JavaCopy", new CopyFunction(this));
			browserView.registerFunction("JavaPaste", new PasteFunction(this));

			Color bgColor = theme.getSecondaryColor(UIColorRole.BACKGROUND);
			Border b = BorderFactory.createLineBorder(
					theme.getContentColor(UIColorRole.BACKGROUND), 1);
			browserView.setBorder(b);
			browserView.setBackground(bgColor);
			// The attribute is cast and unboxed, so it must be present as a Boolean; a null value
			// throws.
			showWordCount = (Boolean) content
					.getAttribute(AttributeKey.SHOW_WORD_COUNT);

			browserView.setMinimumSize(new Dimension(550, 280));
			browserView.setPreferredSize(new Dimension(550, 280));

			// The extra focus listener is added only under the COMPONENT clipboard policy.
			if (ClipboardPolicy.COMPONENT == clipboardPolicy) {
				browserView.getBrowserView()
						.addFocusListener(new ClipboardFocusListener(this));
			}

			// The page comes from the system class loader; if it is absent, initialization fails.
			URL pathUrl = ClassLoader.getSystemClassLoader().getResource(
					"vue/exam/driver/ui/components/advessay/advessay.html");
			if (null == pathUrl) {
				throw new RuntimeException("Unable to load advanced essay path.");
			}

			// The verifier runs on its own thread with the page's parent directory. A URI syntax
			// error is only logged, and navigation still proceeds.
			try {
				File p = new File(pathUrl.toURI());
				Thread t = new Thread(new AdvancedEssayVerifier(p.getParent()));
				t.start();
			} catch (URISyntaxException use) {
				log.error("URI syntax exception: " + use);
			}

			// The browser's first child is treated as the editing surface for focus tracking and
			// text insertion.
			Component advEssayComponent = browserView.getComponent(0);
			focusTracker.register((JComponent) advEssayComponent, this);
			advEssayComponent.addFocusListener(new EditorFocusListener(this));

			// Navigate is the last step, after listeners, functions and sizing are in place.
			browserView.navigate("file://" + pathUrl.getPath());
		}
	}

	public void setInitialResponse(String anInitialResponse) {
		initialResponse = anInitialResponse;
	}

	public void setResponseModel(AdvEssay response) {
		responseModel = response;
	}

	@Override
	protected final JComponent getComponentImpl() {
		return browserView;
	}

	@Override
	public Class getInputDescriptorClass() {
		return TextInput.class;
	}

	@Override
	public boolean isFixedHeight() {
		return false;
	}

	@Override
	public boolean isFixedWidth() {
		return false;
	}

	/**
	 * Validation listeners and validators are accepted but ignored.
	 */
	@Override
	public void addValidationListener(ValidationListener listener) {
	}

	@Override
	public void removeValidationListener(ValidationListener listener) {
	}

	@Override
	public void setInputValidator(ResponseValidator validator) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void handleInputEvent(InputEvent l) {
		notifyInput(l);
	}

	/**
	 * The string is handed to a task as page content and is queued behind earlier pushes.
	 */
	final void executeScript(String script) {
		Runnable r = new SetBrowserContentTask(this, script);
		scriptExecutor.execute(r);
	}

	final void pushInputEnabled(boolean enabled) {
		Runnable r = new SetInputEnabledTask(this, enabled);
		scriptExecutor.execute(r);
	}

	@Override
	public void performRelease() {
		// Shutdown lets queued pushes finish. The wait is capped at five seconds, and teardown
		// continues after a timeout or an interruption.
		scriptExecutor.shutdown();
		try {
			scriptExecutor.awaitTermination(5, TimeUnit.SECONDS);
		} catch (InterruptedException ie) {
			log.error(
					"Interruption Exception while waiting for scriptExecutor in AdvEssayInputComponent");
		}
		// Removes the focus listeners of the browser container itself, not those added to its
		// child component.
		for (FocusListener l : browserView.getFocusListeners()) {
			browserView.removeFocusListener(l);
		}
		browserView.stop();
	}

	public int getContainerWidth() {
		return browserView.getWidth();
	}

	public boolean isInputEnabled() {
		// Enabled state is read back from the browser component, not from the inputEnabled field.
		return browserView.isEnabled();
	}

	@Override
	public boolean isInputEnabled(JComponent input) {
		return isInputEnabled();
	}
}
