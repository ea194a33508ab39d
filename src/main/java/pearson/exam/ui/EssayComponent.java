/*
 * Builds a Swing essay-entry panel: a text pane inside a scroll pane, with the mediator's button
 * panel above it and, optionally, a counters panel below. The constructor connects one text pane
 * to the mediator, the input-method controller and the text-insertion tracker.
 * initialize(ContentNode) then sets the font, layout, transfer handler, focus order and key
 * bindings, and must run before any colour update because it creates the scroll pane. Reading and
 * writing the response, enabling input and validation are all delegated to the mediator and its
 * document. The font is kept unzoomed at TARGET_DPI, and font and theme events rescale that base
 * copy.
 */
package pearson.exam.ui;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

import pearson.counter.EssayMediator;
import pearson.counter.EssayTransferHandler;
import pearson.counter.TextChange;
import pearson.input.InputDescriptor;
import pearson.input.InputEvent;
import pearson.input.TextChangeInput;
import pearson.response2.ComponentFocusOrder;
import pearson.response2.ToolbarMode;
import pearson.screenreader.ScreenReaderFocusSetup;
import pearson.swing2.SearchTextPane;
import pearson.validation2.ResponseValidator;

import vue.exam.core.content.AccessMode;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.FontCategory;
import vue.exam.driver.ui.controller.InputMethodController2;
import vue.exam.driver.ui.controller.InputMethodStatus;
import vue.exam.driver.ui.controller.TextInputHandler;
import vue.exam.driver.ui.controller.TextInsertionFocusTracker;
import vue.exam.driver.ui.controller.UIColorRole;

/**
 * Displays an essay area for text input.
 */
public final class EssayComponent extends AbstractInputComponent implements ValidatedInput, TextInputHandler {
	/** The {@link Logger} used to log events */
	final static Logger logger = Logger.getLogger(EssayComponent.class);
	/** The resource container key for essay response sections */
	public static final String ESSAY_RESPONSE = "System.UserInterface.Responses.EssayResponse";
	/** The number of spaces represented by a tab (\t) character */
	public static final int TAB_SIZE = 4;
	/** The target number of "pixels per inch" used when calling {@link DisplayUtils#scaleFontForDpi(Font, int)} */
	public static final int TARGET_DPI = 96;
	/** The root component representing this {@code EssayComponent} */
	private final JComponent panel;
	/**
	 * Source of colours, default fonts, zoom and anti-alias settings for the pane and its
	 * surrounding panel.
	 */
	private final DisplayStyleManager lookAndFeel;
	/** The {@link EssayMediator} used to listen for changes made to this component */
	final EssayMediator mediator;
	/**
	 * Used for the text pane's accessible description and for the font category named under
	 * ESSAY_RESPONSE.
	 */
	private final ResourceContainer resourceContainer;
	/** The {@link SearchTextPane} presenting the Essay */
	private final SearchTextPane textPane;
	/** The controller used to insert text into the {@link #textPane} */
	private final TextInsertionFocusTracker textInsertionController;
	/** The controller class managing input method (and other forms of text entry) requests */
	final InputMethodController2 inputContextController;
	/** The target {@link Font font} displayed in the {@link SearchTextPane} */
	private Font font;
	/** The {@link JScrollPane scroll pane} used to present the {@link #textPane} */
	private JScrollPane scrollPane;

	/**
	 * Filled by initialize in this order: text pane, menu components, then counter components when
	 * shown; ComponentFocusOrder follows this list order for traversal.
	 */
	final List<Component> focusableComponents = new ArrayList<>();

	public EssayComponent(final DisplayStyleManager lookAndFeel
						  , final ResourceContainer resourceContainer
						  , final EssayMediator mediator
						  , final TextInsertionFocusTracker textInsertionController
						  , final InputMethodController2 inputContextController) {
		super(false);

		Validator.requireNonNull("lookAndFeel", lookAndFeel);
		Validator.requireNonNull("resourceContainer", resourceContainer);
		Validator.requireNonNull("mediator", mediator);
		Validator.requireNonNull("textInsertionController", textInsertionController);
		Validator.requireNonNull("inputContextController", inputContextController);

		this.resourceContainer = resourceContainer;
		this.lookAndFeel = lookAndFeel;
		this.mediator = mediator;
		this.textInsertionController = textInsertionController;
		this.inputContextController = inputContextController;
		this.panel = new JPanel();

		// Create text-pane for display and input
		this.mediator.setEssayComponent(this);
		// The pane is created after the mediator knows this component, and the same instance is
		// then handed to the input-method controller, the mediator and the insertion tracker, so
		// all three act on a single pane.
		this.textPane = new EssayTextPane(this);
		this.inputContextController.registerTextComponent(textPane);
		textPane.getAccessibleContext().setAccessibleDescription(
				resourceContainer.getPropertyResource("System.UserInterface.AccessibleDescriptions", "EssayTextArea"));
		this.mediator.setTextPane(textPane);
		this.textInsertionController.register(textPane, this);

		// The binding is removed from every map up the parent chain because a key removed only
		// from the pane's own map would still resolve through a parent map.
		if (ScreenReaderFocusSetup.isScreenReaderEnabled()) {
			// Remove the "ctrl+H" shortcut from the input map and all of its parents
			InputMap inputMap = textPane.getInputMap();

			// The loop ends when getParent returns null, after the root map has been cleared.
			while (inputMap != null) {
				inputMap.remove(KeyStroke.getKeyStroke("ctrl pressed H"));
				inputMap = inputMap.getParent();
			}
		}
	}

	@Override
	public final boolean acceptsInitialFocus() {
		return true;
	}

	@Override
	public final void addValidationListener(ValidationListener listener) {
		this.mediator.getDocument().addValidationListener(listener);
	}

	/**
	 * Apply the current look-and-feel colors to relevant components
	 */
	private void updateColors() {
		final Color highlightFill = this.lookAndFeel.getSecondaryColor(UIColorRole.BACKGROUND);
		final Color textColor = this.lookAndFeel.getContentColor(UIColorRole.FOREGROUND);
		final Color backgroundColor = this.lookAndFeel.getContentColor(UIColorRole.BACKGROUND);
		final Color highlightBackground = this.lookAndFeel.getSecondaryColor(UIColorRole.HIGHLIGHT_BACKGROUND);
		final Color highlightForeground = this.lookAndFeel.getSecondaryColor(UIColorRole.HIGHLIGHT_FOREGROUND);
		// This is the same content background as the text pane, so the one-pixel outer line blends
		// in and the two-pixel two-colour border forms the visible edge.
		final Color borderColor = this.lookAndFeel.getContentColor(UIColorRole.BACKGROUND);
		final Color twoColorBorderColor = this.lookAndFeel.getSecondaryColor(UIColorRole.TWOCOLORBORDER);

		// scrollPane is only created in initialize, so this method must not run before that.
		textPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		this.textPane.setBackground(backgroundColor);
		this.textPane.setCaretColor(textColor);
		this.textPane.setForeground(textColor);
		this.textPane.setSelectionColor(highlightBackground);
		this.textPane.setSelectedTextColor(highlightForeground);

		Border lineBorder = BorderFactory.createLineBorder(borderColor, 1);
		Border twoColorBorder = BorderFactory.createLineBorder(twoColorBorderColor, 2);
		this.panel.setBorder(BorderFactory.createCompoundBorder(lineBorder, twoColorBorder));

		this.panel.setBackground(highlightFill);
		this.scrollPane.setBackground(highlightFill);
		// updateUI reinstalls the look-and-feel delegates so the scroll pane and both scroll bars
		// pick up the colours just applied.
		this.scrollPane.updateUI();
		this.scrollPane.getHorizontalScrollBar().updateUI();
		this.scrollPane.getVerticalScrollBar().updateUI();
	}

	/**
	 * Return the {@link InputDescriptor} class which can be accepted by this {@code Component}
	 *
	 * @return the {@link TextChangeInput} class
	 */
	@Override
	public final Class<TextChangeInput> getInputDescriptorClass() {
		return TextChangeInput.class;
	}

	@Override
	public final void handleInputEvent(InputEvent event) {
		this.notifyInput(event);
	}

	@Override
	public final InputMethodStatus handleTextInsertionEvent(final String inputText) {
		final InputMethodStatus status;

		// Text reaches the tracker only when the pane is enabled and editable; otherwise the pane
		// is left untouched and ERROR_INPUT_DISABLED is returned.
		if (isInputEnabled(getTextPane())) {
			status = this.textInsertionController.insertTextIntoTextComponent(inputText, this.getTextPane());
		} else {
			status = InputMethodStatus.ERROR_INPUT_DISABLED;
		}

		return status;
	}

	@Override
	public final boolean isFixedHeight() {
		return false;
	}

	@Override
	public final boolean isInputEnabled(final JComponent component) {
		final JTextComponent pane = this.getTextPane();

		// The component must be this exact pane, so any other component, or null, yields false
		// even while the pane accepts input.
		return pane.equals(component) && pane.isEnabled() && pane.isEditable();
	}

	@Override
	public final boolean isFixedWidth() {
		return false;
	}

	public final void notifyInputChanged(final TextChange change) {
		// Wraps the mediator's change in an InputEvent whose source is this component, which the
		// inherited input notification then receives.
		this.notifyInput(new InputEvent(this, change));
	}

	@Override
	protected final void applyColorEvent(final ColorEvent colorScheme) {
		super.applyColorEvent(colorScheme);

		// Colours are applied to the owned components first, then the mediator configures its own
		// parts from the same scheme.
		this.updateColors();
		this.mediator.configureColor(colorScheme);
	}

	@Override
	protected final void applyFont(final FontDescriptor preference) {
		super.applyFont(preference);

		// The base font is stored at TARGET_DPI before zooming, so applyTheme can later rescale
		// from the unzoomed font.
		this.font = DisplayUtils.scaleFontForDpi(preference.getFont(), TARGET_DPI);
		// The pane and the mediator receive the same zoomed font, so the text and whatever the
		// mediator draws with it stay at one size.
		final Font zoomed = this.lookAndFeel.zoomFont(this.font);

		this.textPane.setFont(zoomed);
		this.mediator.setScaledFont(zoomed);
	}

	@Override
	protected final void applyAntiAlias(final AntiAliasEvent antiAliasInfo) {
		super.applyAntiAlias(antiAliasInfo);

		this.textPane.setAntiAliasingEnabled(antiAliasInfo.isAntiAliasingUsed());
	}

	@Override
	protected final void applyTheme(final Theme theme) {
		super.applyTheme(theme);

		this.mediator.apply(theme);
		// Scaling the stored base font rather than the currently displayed one keeps repeated
		// theme changes from compounding the zoom.
		final Font zoomed = DisplayUtils.scaleFont(this.font, theme.getZoomFactor());

		this.textPane.setFont(zoomed);
		this.mediator.setScaledFont(zoomed);
	}

	@Override
	protected final void onInterrupted() {
		super.onInterrupted();

		if (this.textPane != null) {
			this.textPane.removeFocusListener(this);
		}
	}

	@Override
	protected final void initialize(final ContentNode node) {
		Validator.requireNonNull("Node", node);
		// Only ESSAY_TEXT_AREA nodes are accepted; a null node or any other content type fails
		// validation before any state changes.
		Validator.requireEquals("NodeType", NodeType.ESSAY_TEXT_AREA, node.getContentType());

		final String category = this.resourceContainer.getPropertyResource(ESSAY_RESPONSE, "FontReference");
		final FontCategory fontCategory = FontCategory.forName(category);

		// An unrecognised font reference aborts initialisation with an IllegalArgumentException
		// that names the missing category.
		if (fontCategory != null) {
			this.font = this.lookAndFeel.getDefaultFont(fontCategory, TARGET_DPI);
		} else {
			throw new IllegalArgumentException("No such font category: " + category);
		}

		this.textPane.setAntiAliasingEnabled(this.lookAndFeel.isTextAntiAliasingEnabled());

		final Font zoomed = this.lookAndFeel.zoomFont(this.font);

		this.textPane.setFont(zoomed);
		this.mediator.setScaledFont(zoomed);

		// Modify layout
		this.scrollPane = new JScrollPane();
		this.scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		this.scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// Unfocusable scroll bars stay out of keyboard traversal, leaving only the components in
		// focusableComponents.
		this.scrollPane.getHorizontalScrollBar().setFocusable(false);
		this.scrollPane.getVerticalScrollBar().setFocusable(false);
		this.scrollPane.getViewport().add(this.textPane);
		// A zero preferred viewport size stops the scroll pane from asking for the whole text's
		// size, so the panel's fixed preferred size governs and the bars appear instead.
		this.scrollPane.getViewport().setPreferredSize(new Dimension(0, 0));
		this.scrollPane.setBorder(null);

		// A missing attribute gives a null cast here; copying through the transfer handler is
		// enabled only in the ALL or STYLE_ONLY toolbar modes.
		ToolbarMode toolbarMode = ToolbarMode.fromString((String) node.getAttribute(AttributeKey.ESSAY_TOOLBAR));
		this.textPane.setTransferHandler(new EssayTransferHandler(
				ToolbarMode.ALL.equals(toolbarMode) || ToolbarMode.STYLE_ONLY.equals(toolbarMode)));

		// Boolean.TRUE.equals makes a missing or non-Boolean attribute count as false, so the
		// counter is hidden.
		this.mediator.setShowCharacterCount(Boolean.TRUE.equals(node.getAttribute(AttributeKey.SHOW_CHARACTER_COUNT)));
		this.mediator.setShowWordCount(Boolean.TRUE.equals(node.getAttribute(AttributeKey.SHOW_WORD_COUNT)));
		this.mediator.configure(toolbarMode);

		// Grid rows: 0 holds the button panel (horizontal fill, no vertical weight), 1 holds the
		// scroll pane and takes all extra space, and 2 holds the counters when shown.
		this.panel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = DisplayUtils.ZERO_INSETS;
		this.panel.add(this.scrollPane, constraints);
		constraints.gridy = 0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		// Container.add returns its argument, so the button panel itself, not the box, is what the
		// panel receives.
		this.panel.add(Box.createHorizontalBox().add(this.mediator.getButtonPanel()), constraints);

		// Counters take row 2 when shown and gridIndex then becomes 3; otherwise it stays 2.
		int gridIndex = 2;

		if (this.mediator.getCountersPanel().shouldDisplay()) {
			constraints.gridy = gridIndex++;
			constraints.weighty = 0.0;
			this.panel.add(Box.createHorizontalBox().add(this.mediator.getCountersPanel()), constraints);
		}

		constraints.gridy = gridIndex;
		constraints.weighty = 0.0;
		final Dimension menuBarSize = this.mediator.getButtonPanel().getPreferredSize();

		// Minimum and preferred width follow the button panel's preferred width so no toolbar
		// control is clipped, with a fixed height of 250 pixels.
		this.panel.setMinimumSize(new Dimension(menuBarSize.width, 250));
		this.panel.setPreferredSize(new Dimension(menuBarSize.width, 250));

		this.updateColors();

		focusableComponents.add(getTextPane());
		focusableComponents.addAll(mediator.getButtonPanel().getMenuComponents());

		if (mediator.getCountersPanel().shouldDisplay()) {
			focusableComponents.addAll(mediator.getCountersPanel().getCounterComponents());
		}

		ComponentFocusOrder focusPolicy = new ComponentFocusOrder(focusableComponents);
		this.panel.setFocusTraversalPolicy(focusPolicy);
		// Making the panel a traversal-policy provider lets Tab move through the components in the
		// list order rather than the container's default order.
		this.panel.setFocusTraversalPolicyProvider(true);

		InputMap inputMap = textPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// Ctrl+M is bound in the ancestor-of-focused map under the action key "ctrl pressed M",
		// which the next line maps to MenuBarFocusAction to move focus to the menu bar.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.CTRL_DOWN_MASK), "ctrl pressed M");
		textPane.getActionMap().put("ctrl pressed M", new MenuBarFocusAction(this));

		// Focus events are taken from the text pane rather than the panel; onInterrupted removes this
		// same listener.
		this.panel.removeFocusListener(this);
		this.textPane.addFocusListener(this);

		// Input-method events on the pane are passed to InputMethodLogger as well.
		this.textPane.addInputMethodListener(new InputMethodLogger());
	}

	@Override
	protected final JComponent getComponentImpl() {
		return this.panel;
	}

	@Override
	protected final InputDescriptor currentInput() {
		// The mediator assembles the current response, so this component keeps no copy of the
		// text.
		return this.mediator.getInput();
	}

	@Override
	protected final void applyInput(final InputDescriptor input, final boolean switchAllowed) {
		// The switch flag is passed through unchanged; how it is applied is decided by the
		// mediator.
		this.mediator.performSetInput(input, switchAllowed);
	}

	@Override
	protected final void applyInputEnabled(final boolean enabled) {
		this.mediator.setInputEnabled(enabled);
	}

	@Override
	protected final void applyViewDescriptor(final ViewDescriptor descriptor) {
		// No-op
	}

	@Override
	protected final void applyViewMode(final AccessMode accessMode) {
		// No-op
	}

	@Override
	public final void removeValidationListener(ValidationListener listener) {
		this.mediator.getDocument().removeValidationListener(listener);
	}

	@Override
	public final boolean setInitialFocus() {
		// requestFocusInWindow may report failure, but the caret is moved to offset 0 in either
		// case.
		final boolean focusSet = this.textPane.requestFocusInWindow();
		// Move the caret to the beginning of the text
		this.textPane.getCaret().setDot(0);

		return focusSet;
	}

	@Override
	public final void setInputValidator(@Nullable final ResponseValidator validator) {
		this.mediator.getDocument().setInputValidator(validator);
	}

	public final SearchTextPane getTextPane() {
		return this.textPane;
	}
}
