package pearson.exam.ui;

import com.dorlera.core.ui.util.RenderTarget;
import com.dorlera.exam.driver.ui.swing.text.ApplyFormatting;
import com.dorlera.exam.driver.ui.swing.text.FontDescriptor;
import com.dorlera.exam.driver.ui.swing.text.StyledHtmlDocument;
import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.RectangularShape;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Position;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.undo.UndoManager;

import pearson.accommodation.ColorDescriptor;
import pearson.print.SliceFinder;
import pearson.richtext.PageEditorKit;
import pearson.scale2.ScaleFactor;
import pearson.screenreader.ScreenReaderFocusSetup;
import pearson.traversal2.DepthFirstDispatcher;
import pearson.visit.Dispatcher;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeTreeWalker;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.resource.model.ColorScheme;
import vue.exam.driver.control.evaluators.WhitespaceMode;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.FontCategory;
import vue.exam.driver.ui.controller.UIColorRole;

/**
 * The display of a TextNode.
 * <div class="note">
 * <div class="note-label">Note</div><div class="note-content">Not threadsafe</div>
 * </div>
 */
public final class TextNodeView extends ComponentBase
implements SliceFinder {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Integer findSlice(final int maxSliceEnd,
	        final int minimumLocation) {
		// Asks where a page slice may end at or above maxSliceEnd. It returns null when the line
		// found there is taller than minimumLocation, and otherwise returns maxSliceEnd or the top
		// of the line that crosses it.
		final Rectangle r = this.editor.getBounds();
		final Point p = new Point(r.x, maxSliceEnd);
		// Throws IllegalArgumentException when maxSliceEnd lies outside the editor bounds, because
		// viewToModel would otherwise map to an unrelated position.
		TextNodeView.validateEnclosure(r, p);
		final int midPoint = this.editor.viewToModel(p);
		int result = maxSliceEnd;
		try {
			final RectangularShape r2d =
			        this.editor.getUI().modelToView(
			                this.editor, midPoint, Position.Bias.Forward);
			// A line taller than minimumLocation cannot be split, so no slice is offered.
			if (r2d.getHeight() > minimumLocation) {
				return null;
			}
			// When the line at the trial break crosses maxSliceEnd, the break moves up to the
			// line's top so the line is not cut. For example, a line at y=90 with height 20 and
			// maxSliceEnd=100 gives 90.
			if (r2d.getY() + r2d.getHeight() > result) {
				result = (int) r2d.getY();
			}
		} catch (final BadLocationException e) {
			/*
			 * no page location at trial break position.
			 */
		}
		// When modelToView fails, the break stays at maxSliceEnd.
		return result;
	}

	/**
	 * Throws if the point lies outside the rectangle.
	 */
	private static void validateEnclosure(final Rectangle r, final Point p) {
		if (!r.contains(p)) {
			throw new IllegalArgumentException(
			        new StringBuilder("point ").append(p)
			                .append(" not contained in component boundaries ").append(r).toString());
		}
	}

	/**
	 * 
	 * @return the {@link #minimumHeight}
	 */
	public final int getMinimumHeight() {
		return this.minimumHeight;
	}

	/**
	 * 
	 * @return the {@link #minimumWidth}
	 */
	public final int getMinimumWidth() {
		return this.minimumWidth;
	}

	/**
	 * 
	 * @return the underlying styled text document instance.
	 */
	public final StyledHtmlDocument getStyledTextDocument() {
		return this.document;
	}

	/**
	 * @return true if fixed height, false otherwise
	 */
	@Override
	public final boolean isFixedHeight() {
		return this.fixedHeight;
	}

	/**
	 * @return true if fixed width, false otherwise
	 */
	@Override
	public final boolean isFixedWidth() {
		return this.fixedWidth;
	}

	/**
	 * Requests focus on the editor for accessibility.
	 * 
	 * @return true if we were able to set focus.
	 */
	@Override
	public final boolean setInitialFocus() {
		if (ScreenReaderFocusSetup.isScreenReaderEnabled()) {
			this.editor.requestFocus();
			return true;
		}
		return false;
	}

	/**
	 * 
	 * @param styledTextDocument
	 * The document to use.
	 * @param applyFormatting
	 * Custom formatting.
	 * @param lookAndFeel
	 * for applying text formatting
	 * @param resourceContainer
	 * for resources
	 * @param kit
	 * to use for formatting
	 */
	public TextNodeView(final StyledHtmlDocument styledTextDocument,
	        final ApplyFormatting applyFormatting,
	        final DisplayStyleManager lookAndFeel,
	        final ResourceContainer resourceContainer,
	        final PageEditorKit kit) {
		super(false);
		Validator.requireNonNull("lookAndFeel", lookAndFeel);
		Validator.requireNonNull("styledTextDocument", styledTextDocument);
		Validator.requireNonNull("applyFormatting", applyFormatting);
		Validator.requireNonNull("resourceContainer", resourceContainer);
		this.options = lookAndFeel;
		this.document = styledTextDocument;
		this.formatting = applyFormatting;
		// The whitespace strategy is static and read only on the first construction; later
		// instances reuse it whatever their resource container says.
		if (TextNodeView.selector == null) {
			TextNodeView.selector = WhitespaceMode.selectorFromString(resourceContainer
			        .getPropertyResource("System.UserInterface", "TextWhitespaceStrategy"));
		}
		this.editor = new MarkupTextPane(this, resourceContainer);
		this.editor.setAntiAliasingEnabled(lookAndFeel.isTextAntiAliasingEnabled());
		this.editor.setEditorKit(kit);
		this.editor.setDocument(this.document);
	}

	/**
	 * Removes the trailing text cut off by the whitespace strategy.
	 */
	private void trimText() {
		// Removes from the document the characters the whitespace strategy drops. This assumes the
		// strategy only shortens the text at the end; for example, 12 characters trimmed to 10
		// removes the last 2.
		try {
			final String textContent = this.document.getText(0, this.document.getLength());
			final String textResult = TextNodeView.selector.applyStrategy(textContent);
			if (textResult != null && textContent != null) {
				final int removed = textContent.length() - textResult.length();
				this.document.replace(textResult.length(), removed, "", null);
			}
		} catch (final BadLocationException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Scales a size.
	 * 
	 * @param w The size to scale.
	 * @param factor The factor to scale {@code w} on.
	 * @return a scaled value of w.
	 */
	private static Integer scaleSize(final Integer w, final double factor) {
		// Null, zero or negative sizes and non-positive factors are returned unchanged. A positive
		// size never scales below 1; for example, 3 at factor 0.2 gives 0.6, which truncates to 0
		// and is raised to 1.
		Integer result = w;
		if (w != null && w > 0 && factor > 0.0) {
			result = (int) (w * factor);
			if (result <= 0) {
				result = 1;
			}
		}
		return result;
	}

	/**
	 * Conditionally applies the {@link ColorScheme}.
	 * 
	 * @param colorScheme
	 * The {@link ColorScheme} to apply.
	 */
	private void applyColorScheme(final ColorScheme colorScheme) {
		// Rebuilds the whole document text with a fresh root style, which discards earlier
		// character attributes. Callers must reapply highlights and trimming afterwards, and
		// this.text must already be loaded.
		Validator.requireNonNull("colorScheme", colorScheme);
		final StyleContext s = new StyleContext();
		final Style rootStyle = s.addStyle("DefaultStyle", s.getStyle(StyleContext.DEFAULT_STYLE));
		StyleConstants.setLeftIndent(rootStyle, 16);
		StyleConstants.setRightIndent(rootStyle, 16);
		StyleConstants.setFirstLineIndent(rootStyle, 16);
		// The node's own colors are kept only under the default scheme; any other scheme uses the
		// style manager's content colors.
		final Color foreColor = this.foreground != null && colorScheme.isDefault() ? this.foreground : this.options.getDefaultContentTextColor();
		StyleConstants.setForeground(rootStyle, foreColor);
		final Color backColor = this.background != null && colorScheme.isDefault() ? this.background : this.options.getDefaultContentBackgroundColor();
		StyleConstants.setBackground(rootStyle, backColor);
		this.editor.setForeground(StyleConstants.getForeground(rootStyle));
		this.editor.setBackground(StyleConstants.getBackground(rootStyle));
		try {
			this.document.remove(0, this.document.getLength());
			this.document.insertString(0, this.text, rootStyle);
		} catch (final BadLocationException e) {
			throw new RuntimeException("Failed to reset styled text", e);
		}
		// Under a non-default scheme the formatting gets the scheme foreground and an explicit
		// background, so colors stored in the text formatting do not override the scheme.
		this.formatting.applyFormatting(
		        this.textFormatting,
		        this.document, foreColor,
		        colorScheme.isDefault() ? this.foreground : foreColor,
		        colorScheme.isDefault() ? null : backColor, false,
		        this.getComponentOrientation().isLeftToRight());
		this.document.applyToElement(null);
	}

	private final ApplyFormatting formatting;

	private Color background;

	private Color foreground;

	private byte[] textFormatting;

	private Integer height;

	private Integer minHeight;

	private final DisplayStyleManager options;

	private String text;

	private Integer width;

	private Integer minWidth;

	private boolean fixedHeight;

	private boolean fixedWidth;

	private int minimumHeight;

	private int minimumWidth;

	private final UndoManager undoManager = new UndoManager();

	private StyledHtmlDocument document;

	/**
	 * Set of all currently applied highlights.
	 */
	private final Set<HighlightDecoration> highlights = new HashSet<HighlightDecoration>();

	private static WhitespaceMode selector;

	private final MarkupTextPane editor;

	/**
	 * Looks in the hierarchy for the most specific font settings.
	 * 
	 * @param n
	 * Node from which we are starting our search.
	 * @return The {@link FontDescriptor}
	 */
	private FontDescriptor resolveFont(final ContentNode n) {
		/*
		 * Look up in the hierarchy for the first applicable font settings.
		 */
		final ContentNode o = n;
		ContentNode g = (ContentNode) o.getAttribute(AttributeKey.PAGE_LAYOUT);
		/*
		 * Find the index of this component from its common parent...
		 */
		final PageComponentFinder f = new PageComponentFinder();
		{
			final NodeTreeWalker w = new NodeTreeWalker();
			w.dispatch(n, f);
		}
		ContentNode[] c = f.pageComponents;
		// A node without a page layout, or one missing from its page component list, is a hard
		// failure rather than a default font.
		if (g == null || c == null) {
			throw new IllegalStateException("Could not find page layout or component array");
		}
		int i = Arrays.asList(c).indexOf(o);
		if (i < 0) {
			throw new IllegalStateException("Could not find page component index");
		}
		final Dispatcher d = new DepthFirstDispatcher();
		final PageIndexVisitor m = new PageIndexVisitor(i);
		d.dispatch(g, m);
		if (m.match == null) {
			throw new IllegalStateException("Could not find parent node");
		}
		g = m.match;
		{
			final Font defaultFont = this.options.getDefaultFont(FontCategory.ITEM_TEXT);
			String fontFace = (String) g.getAttribute(AttributeKey.FONT_FACE);
			if (fontFace == null) {
				fontFace = defaultFont.getFontName();
			}
			Integer fontStyle = (Integer) g.getAttribute(AttributeKey.FONT_STYLE);
			if (fontStyle == null) {
				fontStyle = defaultFont.getStyle();
			}
			Integer fontSize = (Integer) g.getAttribute(AttributeKey.FONT_SIZE);
			if (fontSize == null) {
				fontSize = defaultFont.getSize();
			}
			return new FontDescriptor(fontFace, fontStyle, fontSize);
		}
	}

	/**
	 * Ensures the background text color remains the same. Otherwise, switch back to the display style manager default
	 * background text color.
	 * 
	 * Ensures the foreground text color remains the same. Otherwise, switch back to the display style manager default
	 * foreground text color.
	 */
	@Override
	protected final void applyColorEvent(final ColorEvent context) {
		// Order matters: applyColorScheme rewrites the text, so trimming and highlights must come
		// after it.
		super.applyColorEvent(context);
		this.applyColorScheme(context.getColorScheme());
		this.trimText();
		// Iterates over a copy because applyTextRun adds to this.highlights.
		for (final HighlightDecoration r : new HashSet<HighlightDecoration>(this.highlights)) {
			this.applyTextRun(r);
		}
		this.editor.validate();
	}

	/**
	 * @return true if screen readers are enabled.
	 */
	@Override
	public final boolean acceptsInitialFocus() {
		return ScreenReaderFocusSetup.isScreenReaderEnabled();
	}

	/**
	 * Applies the color change to this.
	 */
	@Override
	protected final void applyTextRun(final HighlightDecoration r) {
		super.applyTextRun(r);
		final boolean whiteOnBlack = this.options.getSelectedColorScheme().isDefault();
		final Color backColor = this.options.getContentColor(UIColorRole.HIGHLIGHT_BACKGROUND);
		// Only highlights aimed at this editor's name are stored and painted; the name match
		// ignores case.
		if (r.getComponentName().equalsIgnoreCase(this.editor.getName())) {
			this.highlights.add(r);
			final StyledHtmlDocument document = this.document;
			final int start = r.getStartPosition();
			final int runLength = r.getRunLength();
			// Under the default scheme each highlight keeps its own color; under other schemes all
			// highlights use the scheme's highlight background.
			final Color color = whiteOnBlack ? r.getBackgroundColor() : backColor;
			final SimpleAttributeSet a = new SimpleAttributeSet();
			StyleConstants.setBackground(a, color);
			document.setCharacterAttributes(start, runLength, a, false);
		}
		this.editor.validate();
	}

	@Override
	protected final void applyContent(final ContentDescriptor v) {
		super.applyContent(v);
	}

	/**
	 * Sets the given media on the {@link StyledHtmlDocument} and {@link ApplyFormatting}.
	 */
	@Override
	protected final void applyScreenMedia(final ScreenMedia m) {
		super.applyScreenMedia(m);
		this.formatting.setMedia(m.getMedia());
		// Clearing the zoom factor makes applyTheme skip every change until initialize sets a
		// factor again.
		this.formatting.setZoomFactor(null);
		this.document.setMedia(m.getMedia());
		this.document.applyToElement(null);
	}

	/**
	 * @param a
	 * value
	 */
	@Override
	protected final void applyAntiAlias(final AntiAliasEvent a) {
		super.applyAntiAlias(a);
		this.editor.setAntiAliasingEnabled(a.isAntiAliasingUsed());
	}

	/**
	 * @param t
	 * to reference
	 */
	@Override
	protected final void applyTheme(final Theme t) {
		super.applyTheme(t);
		// Zoom changes smaller than 0.001 are ignored. No change is applied while the formatting
		// has no zoom factor.
		boolean zoomChanged =
		        this.formatting.getZoomFactor() != null &&
		                Math.abs(this.formatting.getZoomFactor().getFactor() - t.getZoomFactor()) > 0.001f;
		if (zoomChanged) {
			this.formatting.setZoomFactor(new ScaleFactor((float) t.getZoomFactor()));
			this.document.setZoomFactor(t.getZoomFactor());
			Integer w = TextNodeView.scaleSize(this.width, t.getZoomFactor());
			final Integer h = TextNodeView.scaleSize(this.height, t.getZoomFactor());
			Integer mw = TextNodeView.scaleSize(this.minWidth, t.getZoomFactor());
			final Integer mh = TextNodeView.scaleSize(this.minHeight, t.getZoomFactor());
			// Minimum width uses the fixed width first, then the minimum width, then 26 scaled.
			// For example, at zoom 1.5 with neither set this gives 39.
			this.minimumWidth = w == null ?
			        mw == null ? TextNodeView.scaleSize(Integer.valueOf(26), t.getZoomFactor()) : mw.intValue() : w.intValue();
			// Minimum height uses the fixed height first, then the minimum height, then 1 scaled,
			// and never goes below 1.
			this.minimumHeight = h == null ?
			        mh == null ? TextNodeView.scaleSize(Integer.valueOf(1), t.getZoomFactor()) : mh.intValue() : h.intValue();
			this.document.applyToElement(null);
			this.editor.updateUI();
		}
	}

	@Override
	protected final void applyColor(final ColorDescriptor a) {
		super.applyColor(a);
		// The listener records the foreground change below so revertColor can undo it.
		this.document.addUndoableEditListener(this.undoManager);
		final Style highlightStyle = this.document.addStyle("AccommodationStyle", null);
		StyleConstants.setForeground(highlightStyle, a.getColor());
		this.document.setCharacterAttributes(0, this.document.getLength(), highlightStyle, false);
		this.document.removeUndoableEditListener(this.undoManager);
	}

	/**
	 * 
	 * Loads the node and applies the selected color scheme.
	 * Calls {@link #applyColorScheme(ColorScheme)}.
	 * 
	 * @param n
	 * The {@link ContentNode} to populate this.
	 */
	@Override
	protected final void initialize(final ContentNode n) {
		Validator.requireNonNull("Node", n);
		Validator.requireEquals("NodeType", NodeType.TEXT, n.getContentType());
		this.text = (String) n.getAttribute(AttributeKey.TEXT);
		// The text attribute is required; a text node without it is rejected.
		Validator.requireNonNull("textAttributeValue", (Object) this.text);
		this.width = (Integer) n.getAttribute(AttributeKey.WIDTH);
		this.minWidth = (Integer) n.getAttribute(AttributeKey.MIN_WIDTH);
		this.height = (Integer) n.getAttribute(AttributeKey.HEIGHT);
		this.minHeight = (Integer) n.getAttribute(AttributeKey.MIN_HEIGHT);
		// Fixed size is decided from the unscaled attributes; only their scaled values feed the
		// minimums.
		fixedHeight = this.height != null;
		fixedWidth = this.width != null;
		final double factor = options.getSelectedZoomFactor().getFactor();
		final Integer w = TextNodeView.scaleSize(this.width, factor);
		final Integer h = TextNodeView.scaleSize(this.height, factor);
		final Integer mw = TextNodeView.scaleSize(this.minWidth, factor);
		final Integer mh = TextNodeView.scaleSize(this.minHeight, factor);
		this.minimumWidth = w == null ?
		        mw == null ? TextNodeView.scaleSize(Integer.valueOf(26), factor) : mw.intValue() : w.intValue();
		this.minimumHeight = h == null ?
		        mh == null ? TextNodeView.scaleSize(Integer.valueOf(1), factor) : mh.intValue() : h.intValue();

		editor.setName(n.getName());
		// resolveFont runs once for each consumer; it throws IllegalStateException when the page
		// layout cannot be resolved.
		this.formatting.setDefaultFont(this.resolveFont(n));
		this.document.setDefaultFont(this.resolveFont(n));
		/*
		 * We always start with a default StyleContext.
		 */
		final StyleContext s = new StyleContext();
		final Style rootStyle = s.addStyle("DefaultStyle", s.getStyle(StyleContext.DEFAULT_STYLE));
		StyleConstants.setLeftIndent(rootStyle, 16);
		StyleConstants.setRightIndent(rootStyle, 16);
		StyleConstants.setFirstLineIndent(rootStyle, 16);
		StyleConstants.setFontFamily(rootStyle, this.options.getDefaultFont(FontCategory.ITEM_TEXT).getName());
		StyleConstants.setFontSize(rootStyle, this.options.getDefaultFont(FontCategory.ITEM_TEXT).getSize());
		StyleConstants.setItalic(rootStyle, this.options.getDefaultFont(FontCategory.ITEM_TEXT).isItalic());
		StyleConstants.setBold(rootStyle, this.options.getDefaultFont(FontCategory.ITEM_TEXT).isBold());
		this.foreground = (Color) n.getAttribute(AttributeKey.FORE_COLOR);
		final Color foreColor = this.foreground != null ? this.foreground : this.options.getDefaultContentTextColor();
		StyleConstants.setForeground(rootStyle, foreColor);
		this.background = (Color) n.getAttribute(AttributeKey.BACKGROUND_COLOR);
		final Color backColor = this.background != null ? this.background : this.options.getDefaultContentBackgroundColor();
		StyleConstants.setBackground(rootStyle, backColor);
		try {
			// Appends rather than replaces, but applyColorScheme below rewrites the whole text
			// anyway.
			this.document.insertString(this.document.getLength(), this.text, rootStyle);
			this.formatting.setZoomFactor(new ScaleFactor((float) factor));
			this.document.setZoomFactor(factor);
			this.document.setMedia(RenderTarget.TARGET_SCREEN);
			this.textFormatting =
			        (byte[]) n.getAttribute(AttributeKey.TEXT_FORMATTING);
		} catch (final BadLocationException e) {
			throw new RuntimeException(e);
		}
		final Integer[] pageComponentIndices =
		        (Integer[]) n.getAttribute(AttributeKey.PAGE_COMPONENT_INDEXES);
		if (pageComponentIndices != null) {
			final PageEditorKit kit = (PageEditorKit) this.editor.getEditorKit();
			kit.setPageComponentIndices(pageComponentIndices);
		}
		this.editor.setEnabled(true);
		this.editor.setEditable(false);
		// Must come after textFormatting and colors are set, since it reformats from them.
		this.applyColorScheme(this.options.getSelectedColorScheme());
		this.trimText();
	}

	/**
	 * 
	 * @return the editor.
	 */
	@Override
	protected final JComponent getComponentImpl() {
		return this.editor;
	}

	/**
	 * Also replaces the document with an empty one.
	 */
	@Override
	protected final void performRelease() {
		super.performRelease();
		try {
			// Any failure creating the empty document is swallowed, and the old document is kept.
			this.document = new StyledHtmlDocument("");
		} catch (final IOException e) {
		} catch (final BadLocationException e) {
		}

	}

	/**
	 * Removes any highlight colors applied.
	 */
	@Override
	protected final void revertColor(final ColorDescriptor a) {
		super.revertColor(a);
		this.document.removeStyle("AccommodationStyle");
		this.document.removeUndoableEditListener(this.undoManager);
		// Undoes only one edit, which is meant to be the foreground change recorded in
		// applyColor.
		if (this.undoManager.canUndo()) {
			this.undoManager.undo();
		}
	}
}
