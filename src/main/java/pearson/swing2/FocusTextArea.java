package pearson.swing2;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.accessibility.AccessibleContext;
import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.Caret;
import javax.swing.text.Document;

/**
 * A text area with optional anti-aliasing, switchable text selection, its own
 * clipboard handling and a focus border chosen by a focus indicator policy.
 *
 */
public class FocusTextArea extends JTextArea implements FocusTarget {

	/**
	 * A flag to tell whether we should attempt anti-aliasing.
	 */
	private boolean antiAliasing;

	/**
	 * Tells whether this text-area allows text selection.
	 */
	private boolean selectionEnabled = true;

	/**
	 * The policy to use in showing the focus indicator.
	 */
	private FocusVisibilityPolicy focusIndicatorPolicy;

	/**
	 * The strategy that is used for the focus border.
	 */
	private FocusBorderStrategy focusBorderStrategy;

	/**
	 * The user's color choice (if any).
	 */
	private Color focusIndicatorColor;

	/**
	 * The original caret object; this is used if, and only if, selection is
	 * enabled.
	 */
	final Caret defaultCaret;

	/**
	 * A clipboard facility.
	 */
	private final ClipboardHelper clipboardHelper;

	/**
	 * Creates an instance with no text and a default document model.
	 */
	public FocusTextArea() {
		super();
		// Autoscroll is turned off in every constructor so that all of them build the same initial
		// state.
		setAutoscrolls(false);
		// The caret is captured after the superclass has installed it, and is restored when
		// selection is turned back on.
		defaultCaret = getCaret();
		// Created last so it can use the fully built component; every constructor follows the same
		// order.
		clipboardHelper = ClipboardHelper.create(this);
	}

	/**
	 * Creates an instance with a given document model.
	 *
	 * @param document the model to use
	 */
	public FocusTextArea(Document document) {
		super(document);
		setAutoscrolls(false);
		defaultCaret = getCaret();
		clipboardHelper = ClipboardHelper.create(this);
	}

	/**
	 * Creates an instance with the given model, initial text and dimensions.
	 *
	 * @param document the model
	 * @param text the initial text
	 * @param rows the number of rows, or {@code 0}
	 * @param columns the number of columns, or {@code 0}
	 */
	public FocusTextArea(Document document, String text, int rows, int columns) {
		super(document, text, rows, columns);
		setAutoscrolls(false);
		defaultCaret = getCaret();
		clipboardHelper = ClipboardHelper.create(this);
	}

	/**
	 * Creates an instance with the specified number of rows and columns.
	 *
	 * @param rows the number of rows, or {@code 0}
	 * @param columns the number of columns, or {@code 0}
	 */
	public FocusTextArea(int rows, int columns) {
		super(rows, columns);
		setAutoscrolls(false);
		defaultCaret = getCaret();
		clipboardHelper = ClipboardHelper.create(this);
	}

	/**
	 * Creates an instance with the specified initial text.
	 *
	 * @param text the initial text of the text area
	 */
	public FocusTextArea(String text) {
		super(text);
		setAutoscrolls(false);
		defaultCaret = getCaret();
		clipboardHelper = ClipboardHelper.create(this);
	}

	/**
	 * Creates an instance with the specified text, rows and columns.
	 *
	 * @param text the initial text of the text area
	 * @param rows the number of rows, or {@code 0}
	 * @param columns the number of columns, or {@code 0}
	 */
	public FocusTextArea(String text, int rows, int columns) {
		super(text, rows, columns);
		setAutoscrolls(false);
		defaultCaret = getCaret();
		clipboardHelper = ClipboardHelper.create(this);
	}

	/**
	 * Copies the selection to the clipboard.
	 */
	@Override
	public void copy() {
		clipboardHelper.copy();
	}

	/**
	 * Cuts the selection to the clipboard.
	 */
	@Override
	public void cut() {
		clipboardHelper.cut();
	}

	/**
	 * Returns the accessible context of the component.
	 *
	 * @return the accessibility abstraction for the component
	 */
	@Override
	public AccessibleContext getAccessibleContext() {
		// Returns the superclass context unchanged.
		return super.getAccessibleContext();
	}

	/**
	 * Returns this instance.
	 *
	 * @return {@code this}
	 */
	@Override
	public JComponent getComponent() {
		return this;
	}

	/**
	 * Returns the focus border strategy.
	 *
	 * @return the focus border strategy
	 */
	public FocusBorderStrategy getFocusBorderStrategy() {
		return focusBorderStrategy;
	}

	/**
	 * Returns the current focus indicator policy.
	 *
	 * @return the focus indicator policy
	 */
	public FocusVisibilityPolicy getFocusIndicatorPolicy() {
		return focusIndicatorPolicy;
	}

	/**
	 * Can be called to return the state of anti-aliasing.
	 *
	 * @return a value that indicates if anti-aliasing has been requested on the
	 *         receiver.
	 */
	public boolean isAntiAliasingEnabled() {
		return antiAliasing;
	}

	/**
	 * Can be called to return the state of text selection on this text-area.
	 *
	 * @return a value that indicates if the text can be selected
	 */
	public boolean isSelectionEnabled() {
		return selectionEnabled;
	}

	/**
	 * Paints this text-area.
	 *
	 * @param g
	 *          the graphic
	 */
	@Override
	public void paintComponent(Graphics g) {
		if (antiAliasing) {
			// The cast assumes Swing passes a Graphics2D, which it does for normal painting.
			final Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
		}
		// The hint is set before the superclass paints, so it applies to the text drawn there.
		super.paintComponent(g);
	}

	/**
	 * Pastes the clipboard contents.
	 */
	@Override
	public void paste() {
		clipboardHelper.paste();
	}

	/**
	 * Turns anti-aliasing on or off.
	 *
	 * @param antiAlias
	 *          a value that indicates if anti-aliasing is requested
	 */
	public void setAntiAliasingEnabled(boolean antiAlias) {
		antiAliasing = antiAlias;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setFocusBorderStrategy(FocusBorderStrategy strategy) {
		this.focusBorderStrategy = strategy;
	}

	/**
	 * Sets the color to use for the focus indicator. It is applied when a
	 * focus indicator policy is set.
	 *
	 * @param color
	 *          the color of the focus indicator
	 */
	public void setFocusIndicatorColor(Color color) {
		// Setting the color alone does not update an installed strategy; it takes effect on the
		// next setFocusIndicatorPolicy call.
		focusIndicatorColor = color;
	}

	/**
	 * Sets the focus indicator policy and, if it is not {@code null}, installs
	 * a matching focus border strategy.
	 *
	 * @param strategy
	 *          the focus indicator policy
	 */
	public void setFocusIndicatorPolicy(FocusVisibilityPolicy strategy) {
		// A null policy is stored but removes neither the border nor the listener already
		// installed.
		focusIndicatorPolicy = strategy;
		if (focusIndicatorPolicy != null) {
			// Create the strategy to use.
			FocusBorderInstaller.install(this, focusIndicatorPolicy);
			// install has just set focusBorderStrategy through setFocusBorderStrategy, so the
			// color goes to the new strategy.
			if (focusIndicatorColor != null) {
				focusBorderStrategy.setFocusColor(focusIndicatorColor);
			}
		}
	}

	/**
	 * Can be called to set whether the text must be selectable.
	 *
	 * @param selectable
	 *          a value that must only be {@code true} if text can be selected
	 *          on this component
	 */
	public void setSelectionEnabled(boolean selectable) {
		// When the value is unchanged nothing happens, so repeated calls do not replace the caret.
		if (selectionEnabled != selectable) {
			// The flag changes at once, even when the caret swap is deferred to the event dispatch
			// thread.
			selectionEnabled = selectable;
			final Runnable runnable = new CaretUpdater(this, selectable);
			// Run the update (either direct or indirect on the EDT)
			if (SwingUtilities.isEventDispatchThread()) {
				runnable.run();
				return;
			}
			SwingUtilities.invokeLater(runnable);
		}
	}
}
