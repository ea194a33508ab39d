package com.dorlera.exam.driver.ui.swing.text;

import com.dorlera.exam.core.script.ScriptProcessor;
import com.dorlera.util.Validator;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.format.AttributeAdjuster;
import pearson.htmlmath.MathHtmlDocument;
import pearson.scale2.ScaleFactor;

/**
 * Copies text from a parsed math-aware HTML document into a styled document, then replays selected
 * HTML attributes through registered handlers.
 */
public final class StyledHtmlDocument extends DefaultStyledDocument {
	/**
	 * Logger to trace messages
	 */
	static final Category LOG = Logger.getLogger(StyledHtmlDocument.class);
	/**
	 * The default style backing the document text.
	 */
	private static final Style defaultStyle;
	/**
	 * The default font for the document
	 */
	private FontDescriptor defaultFont;
	/**
	 * The global attribute handlers
	 */
	static final Map<Object, AttributeApplier> globalAttributes = new HashMap<Object, AttributeApplier>();
	/**
	 * The map of tag level attribute handlers.
	 */
	private static final Map<HTML.Tag, Map<Object, AttributeApplier>> tagAttributeHandlers = new HashMap<HTML.Tag, Map<Object, AttributeApplier>>();
	/**
	 * The render target media.
	 */
	private com.dorlera.core.ui.util.RenderTarget media = com.dorlera.core.ui.util.RenderTarget.TARGET_SCREEN;
	/**
	 * The zoom factor passed to the attribute adjusters.
	 */
	private final ScaleFactor zoomFactor = new ScaleFactor(1F);
	/**
	 * The engine used to process scripts embedded within the document
	 */
	private static ScriptProcessor scriptEngine = new UnsupportedScriptAdapter();

	/**
	 * The constructor
	 */
	public StyledHtmlDocument() {
		super();
	}

	/**
	 * The constructor
	 * 
	 * @param text
	 *            the text to use when constructing the document
	 * @throws BadLocationException
	 * @throws IOException
	 */
	public StyledHtmlDocument(final String text) throws IOException, BadLocationException {
		// Uses a fresh empty style map and the shared static script engine.
		this(text, new HashMap<Integer, Style>(), scriptEngine);
	}

	/**
	 * The constructor
	 * 
	 * @param text
	 *            the text to use when constructing the document
	 * @param styles
	 *            the lookup table of styles
	 * @param engine
	 *            the engine used to process scripts embedded within the document
	 * @throws BadLocationException
	 * @throws IOException
	 */
	public StyledHtmlDocument(final String text, final Map<Integer, Style> styles, final ScriptProcessor engine) throws IOException, BadLocationException {
		super();
		Validator.requireNonNull("html", text);
		Validator.requireNonNull("logicalStyles", styles);
		final StyledDocument doc = this;
		// Use I18N functionality
		getDocumentProperties().put("i18n", Boolean.TRUE);
		// The HTML is parsed into a separate document; this document only receives its text and
		// the attributes replayed below.
		final HTMLDocument htmlDoc = new MathHtmlDocument(text, engine);
		/*
		 * We need to get rid of that leading newline to make HTML rendering like drawn
		 * by a browser.
		 */
		if (htmlDoc.getLength() > 0) {
			final String ch = htmlDoc.getText(0, 1);
			if ("\n".equals(ch)) {
				htmlDoc.remove(0, 1);
			}
		}
		// All text is inserted with the shared default style, whose font family "none" and size 0
		// are set in the static block.
		doc.insertString(doc.getLength(), htmlDoc.getText(0, htmlDoc.getLength()), defaultStyle);
		// Need to put the LOGICAL styles into the html doc and have them be backed by
		// the defaultStyle.
		final Map<Integer, Style> sortedStyles = new TreeMap<Integer, Style>(styles);
		final Set<Integer> offsets = sortedStyles.keySet();
		for (final Integer offset : offsets) {
			final Style logicalStyle = styles.get(offset);
			logicalStyle.setResolveParent(defaultStyle);
			htmlDoc.addStyle(logicalStyle.getName(), defaultStyle);
			htmlDoc.setLogicalStyle(offset, logicalStyle);
			/*
			 * And now replace that text with itself to get the logical styles applied.
			 */
			final String logicalText = htmlDoc.getText(offset, htmlDoc.getLength() - offset);
			// Replacing the text from offset to the end with itself reapplies the logical style to
			// that whole tail.
			replace(offset, logicalText.length(), logicalText, logicalStyle);
		}
		// now push each attribute from the html document into this document
		final Element defElement = htmlDoc.getDefaultRootElement();
		final ElementIterator it = new ElementIterator(defElement);
		Element e = it.next();
		while (e != null) {
			final AttributeSet attributes = e.getAttributes();
			// Extract the way this element was mapped out of the style.
			final HTML.Tag tag = (HTML.Tag) attributes.getAttribute(StyleConstants.NameAttribute);
			final Enumeration<?> attribs = attributes.getAttributeNames();
			// iterate through each attribute in the attribute set
			while (attribs.hasMoreElements()) {
				final Object key = attribs.nextElement();
				// Tag-specific handlers take precedence; the global map is only consulted when the
				// tag has no handler for the key.
				if (!key.equals(tag) && tagAttributeHandlers.containsKey(tag) && tagAttributeHandlers.get(tag).containsKey(key)) {
					final Object value = attributes.getAttribute(key);
					final int start = e.getStartOffset();
					final int end = e.getEndOffset();
					// if there is something to do about this attribute
					final Map<Object, AttributeApplier> handlers = tagAttributeHandlers.get(tag);
					final AttributeApplier applier = handlers.get(key);
					applier.apply(this, start, end, value);
				} else if (!key.equals(tag) && globalAttributes.containsKey(key)) {
					final Object value = attributes.getAttribute(key);
					final int end = e.getEndOffset();
					final int start = e.getStartOffset();
					// if there is something to do about this attribute
					final AttributeApplier applier = globalAttributes.get(key);
					applier.apply(this, start, end, value);
				}
			}
			// Go to next chain
			e = it.next();
		}
	}

	/**
	 * Runs each attribute adjuster on the element and its children, recursively.
	 * 
	 * @param startElement
	 *            the starting element, or <code>null</code> to start at the root
	 */
	public final void applyToElement(Element startElement) {
		// A null start walks the whole tree from the default root.
		if (startElement == null) {
			applyToElement(getDefaultRootElement());
		} else {
			// Every adjuster runs on the parent before its children are visited.
			final AttributeAdjuster[] adjusters = TagConstants.providers;
			final int count = adjusters.length;
			for (int index = 0; index < count; ++index) {
				final AttributeAdjuster adjuster = adjusters[index];
				adjuster.adjust(startElement, this.zoomFactor, this);
			}
			for (int it = 0; it < startElement.getElementCount(); ++it) {
				applyToElement(startElement.getElement(it));
			}
		}
	}

	/**
	 * Accesses the default font for the document.
	 * 
	 * @return the default font
	 */
	public final FontDescriptor getDefaultFont() {
		return defaultFont;
	}

	public final com.dorlera.core.ui.util.RenderTarget getMedia() {
		return media;
	}

	/**
	 * Sets character attributes; a range that ends at the document length is
	 * extended by one character.
	 * 
	 * @param offset
	 *            the beginning offset of the range to apply
	 * @param length
	 *            the number of characters affected
	 * @param attrs
	 *            the attributes to manipulate
	 * @param replace
	 *            {@code true} iff the attributes are to be completely replaced, not
	 *            merely added
	 */
	@Override
	public final void setCharacterAttributes(final int offset, final int length, final AttributeSet attrs, final boolean replace) {
		// A range ending exactly at the document length is widened by one so the final position,
		// such as the caret at the end, also takes the attributes.
		int corLength = length;
		if (offset + length == getLength()) // Also cover the position at the document end
		{
			corLength++;
		}
		super.setCharacterAttributes(offset, corLength, attrs, replace);
	}

	/**
	 * Changes the default font for the document.
	 * 
	 * @param f
	 *            the font
	 */
	public final void setDefaultFont(final FontDescriptor f) {
		this.defaultFont = f;
	}

	/**
	 * Sets the render target media.
	 * 
	 * @param m
	 *            the media to use
	 */
	public final void setMedia(final com.dorlera.core.ui.util.RenderTarget m) {
		this.media = m;
	}

	/**
	 * Changes the zoom factor.
	 * 
	 * @param zoomFactor
	 *            the new zoom factor
	 */
	public final void setZoomFactor(final double zoomFactor) {
		this.zoomFactor.setFactor((float) zoomFactor);
	}

	/**
	 * Custom string conversion method
	 * 
	 * @return the string representation of this class
	 * @see Object#toString()
	 */
	@Override
	public final String toString() {
		return "[StyledTextDocument: defaultFont=" + defaultFont + ", globalAttributes=" + globalAttributes + ", media=" + media
				+ ", zoomFactor=" + zoomFactor + "]";
	}

	private static final long serialVersionUID = 8263438137336271243L;
	// Load in all the tag handlers that convert styled html into styled document
	// attributes.
	static {
		// Build image handler attribute map.
		final Map<Object, AttributeApplier> imgApplyMap = new HashMap<Object, AttributeApplier>();
		imgApplyMap.put(HTML.Attribute.SRC, new ImageHandler());
		imgApplyMap.put(HTML.Attribute.WIDTH, new WidthAttributeHandler());
		imgApplyMap.put(HTML.Attribute.HEIGHT, new HeightAttributeHandler());
		tagAttributeHandlers.put(HTML.Tag.IMG, imgApplyMap);
		// Build object tag.
		final Map<Object, AttributeApplier> exampleApplyMap = new HashMap<Object, AttributeApplier>();
		exampleApplyMap.put(StyleConstants.NameAttribute, new ObjectRangeAttributeApplier());
		// Added object attributes handlers
		exampleApplyMap.put("component_index", new ComponentIndexHandler());
		exampleApplyMap.put("page", new PageHandler());
		tagAttributeHandlers.put(HTML.Tag.OBJECT, exampleApplyMap);
		// Build math tag
		final Map<Object, AttributeApplier> mathApplyMap = new HashMap<Object, AttributeApplier>();
		mathApplyMap.put(StyleConstants.NameAttribute, new MathStartEndHandler());
		mathApplyMap.put("index", new IndexAttributeApplier());
		mathApplyMap.put("math_expression", new MathExpressionHandler());
		tagAttributeHandlers.put(MathHtmlDocument.MATH_TAG, mathApplyMap);
		// Build script tag
		final Map<Object, AttributeApplier> scriptApplyMap = new HashMap<Object, AttributeApplier>();
		scriptApplyMap.put(HTML.Attribute.SRC, new ScriptSourceHandler());
		scriptApplyMap.put(StyleConstants.NameAttribute, new ScriptPositionHandler());
		scriptApplyMap.put("script_src", new ScriptSrcAttributeHandler());
		scriptApplyMap.put(HTML.Attribute.TYPE, new ScriptTypeAttributeApplier());
		tagAttributeHandlers.put(MathHtmlDocument.SCRIPT_TAG, scriptApplyMap);
		// Used for initializing text below
		final StyleContext def = new StyleContext();
		// The static default style is created here before any constructor can use it.
		StyleConstants.setFontFamily(defaultStyle = def.addStyle("DefaultStyle", def.getStyle(StyleContext.DEFAULT_STYLE)), "none");
		StyleConstants.setFontSize(defaultStyle, 0);
		// Global attribute handlers.
		globalAttributes.put(HTML.Attribute.ALIGN, new AlignmentHandler());
		// Keys mix tags, HTML attributes, CSS attributes and plain strings, because element
		// attribute names come in all of these forms.
		globalAttributes.put(HTML.Tag.B, new BoldHandler());
		globalAttributes.put(HTML.Attribute.COLOR, new ForegroundColorHandler());
		globalAttributes.put(HTML.Attribute.BGCOLOR, new BackgroundColorHandler());
		globalAttributes.put(HTML.Tag.EM, new ItalicAttributeHandler());
		// Font tag handler.
		globalAttributes.put(HTML.Tag.FONT, new FontTagAttributeHandler());
		globalAttributes.put(HTML.Attribute.FACE, new FontFamilyCheckedHandler());
		// Font family and font size attribute handlers
		globalAttributes.put(CSS.Attribute.FONT_FAMILY, new FontFamilyHandler());
		globalAttributes.put(CSS.Attribute.FONT_SIZE, new FontSizeHandler());
		// Indent and margin handlers
		globalAttributes.put(CSS.Attribute.TEXT_INDENT, new FirstLineIndentHandler());
		globalAttributes.put(CSS.Attribute.MARGIN_LEFT, new LeftIndentHandler());
		globalAttributes.put(CSS.Attribute.MARGIN_RIGHT, new RightIndentHandler());
		globalAttributes.put(CSS.Attribute.MARGIN_TOP, new SpaceAboveHandler());
		globalAttributes.put(CSS.Attribute.MARGIN_BOTTOM, new SpaceBelowHandler());
		globalAttributes.put(HTML.Tag.I, new ItalicAttributeApplier());
		// Font size handler.
		globalAttributes.put(HTML.Attribute.SIZE, new FontSizeAttributeHandler());
		globalAttributes.put(HTML.Tag.S, new StrikeThroughHandler());
		globalAttributes.put(HTML.Tag.STRIKE, new StrikeThroughAltHandler());
		// Bold attribute handler.
		globalAttributes.put(HTML.Tag.STRONG, new BoldAttributeHandler());
		globalAttributes.put(HTML.Tag.SUB, new SubscriptHandler());
		globalAttributes.put(HTML.Tag.SUP, new SuperscriptHandler());
		globalAttributes.put("tab_stops", new TabStopHandler());
		globalAttributes.put(HTML.Tag.U, new UnderlineAttributeApplier());
	}
}
