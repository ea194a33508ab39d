/*
 * Decodes a binary stream of short control words and typed values into Swing styles, attributes
 * and inserted content on a DefaultStyledDocument. The static applyFormatting reads top-level
 * sections in stream order and hands each to a reader. Each reader takes a count and then that
 * many items, each ending at the END word. Character and paragraph formatting sections register
 * named styles ("c." and "p." plus an index), which the later run and paragraph descriptor
 * sections look up, so the definitions must come first in the stream. Math and object placeholders
 * are written straight into the document. Images and script results are collected in a sorted set
 * and inserted only after the whole stream, the overall colors and the monospaced
 * special-character pass are done.
 */
package com.dorlera.exam.driver.ui.swing.text;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.core.ui.util.RenderTarget;
import com.dorlera.exam.core.script.ScriptProcessor;
import com.dorlera.exam.driver.ui.swing.text.image.ImageResolver;
import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.annotation.Nullable;
import javax.swing.ImageIcon;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

import org.codehaus.groovy.control.CompilationFailedException;

import pearson.htmlmath.MathHtmlDocument;
import pearson.richtext.ControlWord;
import pearson.scale2.ScaleFactor;

/**
 * Applies formatting and scripts in rich text formatting data to a DefaultStyledDocument.
 */
public final class ApplyFormatting
{
	/**
	 * Characters that formatSpecialCharacters switches to the monospaced family wherever they
	 * occur; each is handled in list order, with a fresh read of the document text.
	 */
	private static final List<Character> SPECIAL_CHARACTERS = new ArrayList<>();
	/**
	 * Maps a character to the one that replaces it when the os.name check in
	 * formatSpecialCharacters passes; only characters that are also in SPECIAL_CHARACTERS are ever
	 * looked up here.
	 */
	private static final Map<Character, Character> SPECIAL_CHARACTER_REPLACEMENT = new HashMap<>();

	static {
        SPECIAL_CHARACTERS.add((char) 0x96); // replaced with 0x2212 on Windows XP only
        SPECIAL_CHARACTERS.add((char) 0x2011);
        SPECIAL_CHARACTERS.add((char) 0x2012);
        SPECIAL_CHARACTERS.add((char) 0x2013);
        SPECIAL_CHARACTERS.add((char) 0x2022);
        SPECIAL_CHARACTERS.add((char) 0x2192);
        SPECIAL_CHARACTERS.add((char) 0x2264);
        SPECIAL_CHARACTERS.add((char) 0x2265);

        // On Windows XP, 0x96 is replaced with 0x2212.
        SPECIAL_CHARACTER_REPLACEMENT.put((char) 0x96, (char) 0x2212);
    }

	/**
	 * Evaluates SCRIPT_DESCRIPTORS sources; the instance overload of applyFormatting passes it
	 * unchanged to the static one.
	 */
	private final ScriptProcessor scriptAdapter;
	/**
	 * Turns IMAGE_SOURCE paths into icons; read at each instance applyFormatting call along with
	 * the three settable fields below.
	 */
	private final ImageResolver imageResolver;
	/**
	 * Null until setDefaultFont is called. While it is null, the DefaultStyle gets no font
	 * attributes, and CF_SUB and CF_SUPER only shrink text when a CF_SIZE came first in the same
	 * style.
	 */
	private FontDescriptor defaultFont;
	/**
	 * Supplies the DPI used for font pixel sizes, indents, tab positions and icon scaling.
	 */
	private RenderTarget media = RenderTarget.TARGET_SCREEN;
	/**
	 * A factor of 1 leaves font sizes and image dimensions unzoomed before DPI conversion.
	 */
	private ScaleFactor zoomFactor = new ScaleFactor(1f);

	public ApplyFormatting(ScriptProcessor scriptAdapter, ImageResolver imageResolver) {
		this.imageResolver = imageResolver;
		this.scriptAdapter = scriptAdapter;
	}

	/**
	 * Merges the background (replace false) over the whole current text, so it overrides any
	 * highlight set by CF_HIGHLIGHT styles; a null color leaves the document unchanged.
	 */
	private static void applyBackgroundColor(final DefaultStyledDocument document, final Color bgColor) {
		if (bgColor != null) {
			SimpleAttributeSet set = new SimpleAttributeSet();
			StyleConstants.setBackground(set, bgColor);
			document.setCharacterAttributes(0, document.getLength(), set, false);
		}
	}

	/**
	 * Same merge as applyBackgroundColor but for the foreground; since applyFormatting runs it
	 * after all runs are applied, a non-null color wins over textColor and every CF_COLOR.
	 */
	private static void applyForeColor(final DefaultStyledDocument document, final Color fgColor) {
		if (fgColor != null) {
			SimpleAttributeSet set = new SimpleAttributeSet();
			StyleConstants.setForeground(set, fgColor);
			document.setCharacterAttributes(0, document.getLength(), set, false);
		}
	}

	/**
	 * Applies the rich text data to the document using this instance's image resolver, default font,
	 * zoom factor, media and script adapter.
	 */
	public final void applyFormatting(
        final byte[] richTextData,
        final DefaultStyledDocument document,
        final Color textColor,
        final Color foreColor,
        final Color bkgColor,
        final boolean replaceAttributes,
        final boolean leftToRight) {

		// The instance settings are read at call time, so setDefaultFont, setMedia and
		// setZoomFactor must be called before this to take effect.
		applyFormatting(
            richTextData,
            document,
            imageResolver,
            defaultFont,
            zoomFactor,
            media,
            scriptAdapter,
            textColor,
            foreColor,
            bkgColor,
            replaceAttributes,
            leftToRight);
	}

    /**
     * Changes the document in place, section by section; a null array returns without touching it.
     * Any exception, including the IllegalArgumentException thrown for an unknown nested control
     * word, reaches the caller as a RuntimeException, and the document keeps whatever changes were
     * made before the failure.
     */
    public static void applyFormatting(
        byte[] richTextData,
        final DefaultStyledDocument document,
        final ImageResolver imageResolver,
        final FontDescriptor defaultFont,
        final ScaleFactor zoomFactor,
        final RenderTarget media,
        final ScriptProcessor scriptAdapter,
        final Color textColor,
        final Color foreColor,
        final Color bkgColor,
        final boolean replaceAttributes,
        final boolean leftToRight
    ) {

        if (richTextData == null)
            return;

        // Images and script results are held back here and applied in the natural order of
        // DeferredInsert, after the placeholders that the math and object readers write directly.
        final SortedSet<DeferredInsert> deferredInserts = new TreeSet<DeferredInsert>();

        // Declared outside the try so the finally block can close it whether parsing succeeds or a
        // read fails part way.
        DataInputStream stream = null;
        try {
            final ByteArrayInputStream bais = new ByteArrayInputStream(richTextData);
            stream = new DataInputStream(bais);

            // For a ByteArrayInputStream, available() is the count of unread bytes, so the loop
            // ends exactly when the array is consumed; a truncated section instead makes a read
            // throw EOFException.
            while (stream.available() > 0) {
                final short controlWord = stream.readShort();
                // Each case consumes its whole section; a top-level word that matches none of
                // these cases reads nothing further, and the next short is taken as a new section
                // word.
                switch (ControlWord.fromShort(controlWord)) {
                    case CHARACTER_FORMATTING:
                        // Must precede RUN_DESCRIPTORS in the stream, because it creates the "c."
                        // styles that runs look up and the DefaultStyle that paragraph styles are
                        // built on.
                        readCharacterFormatting(document, defaultFont, zoomFactor, textColor, media, stream);
                        break;
                    case RUN_DESCRIPTORS:
                        // The flag is negated before it reaches setCharacterAttributes, so
                        // replaceAttributes true merges the run styles and false replaces the
                        // existing character attributes; readParagraphDescriptors gets the same
                        // negation, while scripts get the flag unchanged.
                        readRunDescriptors(document, 0, stream, !replaceAttributes);
                        break;
                    case PARAGRAPH_FORMATTING:
                        // Creates the "p." styles read by PARAGRAPH_DESCRIPTORS; with no earlier
                        // CHARACTER_FORMATTING section, these styles get no DefaultStyle parent.
                        readParagraphFormatting(document, media, 0, stream, leftToRight);
                        break;
                    case PARAGRAPH_DESCRIPTORS:
                        readParagraphDescriptors(document, 0, stream, !replaceAttributes);
                        break;
                    case IMAGE_DESCRIPTORS:
                        // Only queues TextRun inserts; no image reaches the document until
                        // performDeferredInserts.
                        readImageDescriptors(document, zoomFactor, media, imageResolver, 0, stream, deferredInserts);
                        break;
                    case MATH_DESCRIPTORS:
                        // Every reader here receives an offset of 0, so positions in the stream
                        // are used as document positions directly.
                        readMathDescriptors(document, 0, stream);
                        break;
                    case OBJECT_DESCRIPTORS:
                        readObjectDescriptors(document, 0, stream);
                        break;
                    case SCRIPT_DESCRIPTORS:
                        // Scripts are evaluated now, while the stream is read, but their text is
                        // inserted only at the end.
                        readScriptDescriptors(scriptAdapter, 0, stream, replaceAttributes, deferredInserts);
                        break;
                }
            }

            // Runs after every run descriptor, so the merged color overrides per-style colors for
            // the text present at this point.
            applyForeColor(document, foreColor);

            applyBackgroundColor(document, bkgColor);

            //  Switch the special characters to the monospaced font.
            formatSpecialCharacters(document);

            //  Apply the collected image and script inserts.
            performDeferredInserts(document, deferredInserts);

        } catch (Exception ex) {
            // Keeps the method free of checked exceptions while carrying the cause to the caller.
            throw new RuntimeException(ex);
        } finally {
            try {
                // Closing happens on both success and failure; a close error is only logged, so it
                // cannot hide an exception already being thrown.
                if (stream != null) stream.close();
            } catch (IOException e) {
                StyledHtmlDocument.LOG.error("Failed to close DataInputStream", e);
            }
        }

    }

	/**
	 * Returns the script value's toString. A null value is logged with the source flattened onto
	 * one line and becomes the literal text "ERROR". Any exception, compilation failures included,
	 * is logged the same way and rethrown as IllegalStateException, which applyFormatting then
	 * wraps again in a RuntimeException.
	 */
	private static String evaluateScript(ScriptProcessor scriptEditor, String source, @Nullable String language) {
		String result;

		try {
			Object value = scriptEditor.evaluate(source, language);
			if (value == null)
			{
				StyledHtmlDocument.LOG.error("Scripting exception, the script evaluation returned null");
				// Newlines become a visible marker so the whole source fits on one log line.
				StyledHtmlDocument.LOG.error(source.replaceAll("\n", " <new line> "));
			}
			result = value == null ? "ERROR" : value.toString();
		}
		catch (CompilationFailedException e) {
			StyledHtmlDocument.LOG.error("Scripting exception, the script evaluation returned error");
			StyledHtmlDocument.LOG.error(source.replaceAll("\n", " <new line> "));
			throw new IllegalStateException(e);
		}
		catch (Exception e) {
			StyledHtmlDocument.LOG.error("Scripting exception, the script evaluation returned error");
			StyledHtmlDocument.LOG.error(source.replaceAll("\n", " <new line> "));
			throw new IllegalStateException(e);
		}

		return result;
	}

	/**
	 * Forces the monospaced family onto each occurrence of the listed characters and, when os.name
	 * contains "xp", also swaps any mapped character for its replacement. For text such as "a",
	 * then a listed character, then "b", only offset 1 gets its attributes rewritten.
	 */
	private static void formatSpecialCharacters(DefaultStyledDocument document) throws BadLocationException {
        String text;
        boolean setFontSymbol2 = false;

        //  Get the OS name.
        String osName = System.getProperty("os.name").toLowerCase();
        //  If this is Windows XP (essentially).
        if (osName.contains("xp")) {
            //  The 0x96 (150) character is replaced by 0x2212.
            setFontSymbol2 = true;
        }

        for (Character ch : SPECIAL_CHARACTERS) {
            //  Get the document content.
            text = document.getText(0, document.getLength());
            int index = text.indexOf(ch);
            while (index >= 0) {
                //  Get the character attributes and create a copy for this character of the rich text.
                AttributeSet style = document.getCharacterElement(index).getAttributes();
                // Copying the character's own attributes before setting the family lets the
                // replace-mode call below keep bold, size, colors and the rest while changing only
                // the font.
                SimpleAttributeSet attrs = new SimpleAttributeSet(style.copyAttributes());
                //  Switch the character to the monospaced font.
                StyleConstants.setFontFamily(attrs, "monospaced");
                // Applied to one character at a time, splitting the surrounding run element around
                // it.
                document.setCharacterAttributes(index, 1, attrs, true);
                if (setFontSymbol2 && SPECIAL_CHARACTER_REPLACEMENT.containsKey(ch)) {
                    // Swaps exactly one character for one, so offsets found later in the same text
                    // snapshot still line up with the document.
                    document.replace(index, 1, SPECIAL_CHARACTER_REPLACEMENT.get(ch) + "", attrs);
                }
                // Searching from index + 1 visits every occurrence in the snapshot once.
                index = text.indexOf(ch, index + 1);
            }
        }
    }

	public final FontDescriptor getDefaultFont() {
		return defaultFont;
	}

	public final void setDefaultFont(final FontDescriptor defaultFont) {
		this.defaultFont = defaultFont;
	}

	public final RenderTarget getMedia() {
		return media;
	}

	/**
	 * Affects only later applyFormatting calls; styles already written into a document keep their
	 * pixel sizes.
	 */
	public final void setMedia(final RenderTarget media) {
		this.media = media;
	}

	public final ScaleFactor getZoomFactor() {
		return zoomFactor;
	}

	/**
	 * Affects only later applyFormatting calls; the unadjusted_* attributes stored by earlier
	 * calls keep the raw, unzoomed values.
	 */
	public final void setZoomFactor(final ScaleFactor zoomFactor) {
		this.zoomFactor = zoomFactor;
	}

	/**
	 * Iterates in the SortedSet's ordering, so the order in which readers added inserts does not
	 * matter; each insert writes itself through applyTo.
	 */
	static void performDeferredInserts(final DefaultStyledDocument document, final SortedSet<DeferredInsert> insertions) {
		// Apply each deferred insert to the document in set order.
		for (final DeferredInsert insert : insertions) {
			DeferredInsert i = insert;
			i.applyTo(document);
		}
	}

    //  fontSize holds the size read for the current style. When it was not given,
    //  ControlWord.CF_SUB and ControlWord.CF_SUPER fall back to the default font size, if one is set.
    private static void readCharacterFormatting(final DefaultStyledDocument document,
                                                final FontDescriptor defaultFont,
                                                final ScaleFactor zoomFactor,
                                                final Color textColor,
                                                final RenderTarget media,
                                                final DataInputStream stream) throws IOException {
        if (stream == null) {
            throw new IllegalArgumentException("Null:stream");
        }
        //  Get or create a default style for this document.
        Style defaultStyle = document.getStyle("DefaultStyle");
        // The DefaultStyle is created once per document; later sections and later calls on the
        // same document reuse it as it is, even with a different defaultFont.
        if (defaultStyle == null) {
            defaultStyle = document.addStyle("DefaultStyle", null);
            //  Set some styling constants based on the default font descriptor.
            if (defaultFont != null) {
                if (defaultStyle.getAttribute(StyleConstants.FontFamily) == null) {
                    StyleConstants.setFontFamily(defaultStyle, defaultFont.getFace().toLowerCase());
                }
                if (defaultStyle.getAttribute(StyleConstants.FontSize) == null) {
                    // The raw point size is stored next to the pixel size, which is the zoomed
                    // size converted by toPixelSize for the media DPI.
                    defaultStyle.addAttribute("unadjusted_font_size", defaultFont.getSize());
                    StyleConstants.setFontSize(defaultStyle,
                        DisplayUtils.toPixelSize(zoomFactor.apply(defaultFont.getSize()), media.getDpi()));
                }
                if (defaultStyle.getAttribute(StyleConstants.Italic) == null) {
                    // Italic and bold are added only when true and are otherwise left absent from
                    // the style.
                    if (defaultFont.isItalic()) {
                        StyleConstants.setItalic(defaultStyle, defaultFont.isItalic());
                    }
                }
                if (defaultStyle.getAttribute(StyleConstants.Bold) == null) {
                    if (defaultFont.isBold()) {
                        StyleConstants.setBold(defaultStyle, defaultFont.isBold());
                    }
                }
            }
        }
        // Style "c." + index is numbered by its position in this section, and RUN_FONT values
        // refer to these numbers.
        final short count = stream.readShort();
        for (int index = 0; index < count; index++) {
            // Reset for each style, so CF_SUB and CF_SUPER see only a CF_SIZE given earlier in the
            // same style.
            Integer fontSize = null;
            //  Use the current index to uniquely identify this rich text style.
            final String key = "c." + index;
            Style style = document.getStyle(key);
            //  This style does not exist, so add it.
            if (style == null) {
                // An existing style with the same key is reused, so attributes it got from an
                // earlier section or call remain unless overwritten here.
                style = document.addStyle(key, defaultStyle);
            }
            //  Always set the foreground color.
            StyleConstants.setForeground(style, textColor);
            //  While there are more control words for this style.
            short controlWord;
            while ((controlWord = stream.readShort()) != ControlWord.END.asShort()) {
                switch (ControlWord.fromShort(controlWord)) {
                    case CHARACTER_FORMAT:
                        break;
                    case CF_FAMILY:
                        break;
                    case CF_BOLD:
                        StyleConstants.setBold(style, true);
                        break;
                    case CF_COLOR:
                        Color color = new Color(stream.readInt());
                        StyleConstants.setForeground(style, color);
                        break;
                    case CF_FONT:
                        // The float before the family name is read only to advance the stream.
                        stream.readFloat();
                        StyleConstants.setFontFamily(style, stream.readUTF());
                        break;
                    case CF_HIGHLIGHT:
                        StyleConstants.setBackground(style, new Color(stream.readInt()));
                        break;
                    case CF_ITALIC:
                        StyleConstants.setItalic(style, true);
                        break;
                    case CF_SIZE:
                        //  The unadjusted size value is saved in the style attributes.
                        fontSize = stream.readInt();
                        // Like the DefaultStyle, each sized style keeps the raw size under
                        // "unadjusted_font_size" beside the DPI-converted pixel size.
                        style.addAttribute("unadjusted_font_size", fontSize);
                        //  Convert to a pixel size for the target DPI.
                        StyleConstants.setFontSize(style,
                            DisplayUtils.toPixelSize(zoomFactor.apply(fontSize), media.getDpi()));
                        break;
                    case CF_STRIKE:
                        StyleConstants.setStrikeThrough(style, true);
                        break;
                    case CF_SUB:
                        //  Set the size to be 3 point smaller and set the subscript as true;
                        if (fontSize != null || defaultFont != null) {
                            // With CF_SIZE 14 earlier in the style the subscript size is 11; with
                            // no CF_SIZE and a default font size of 12 it is 9. A CF_SIZE after
                            // CF_SUB overwrites this smaller size.
                            final int subSize = (fontSize == null ? defaultFont.getSize() : fontSize) - 3;
                            style.addAttribute("unadjusted_font_size", subSize);
                            StyleConstants.setFontSize(style,
                                DisplayUtils.toPixelSize(zoomFactor.apply(subSize), media.getDpi()));
                        }
                        //  Set the style constant.
                        StyleConstants.setSubscript(style, true);
                        break;
                    case CF_SUPER:
                        //  Set the size to be 3 point smaller and set the superscript as true;
                        if (fontSize != null || defaultFont != null) {
                            // Derived as for CF_SUB: 3 less than the style's CF_SIZE or, if there
                            // is none, the default font size, e.g. 10 becomes 7.
                            final int superSize = (fontSize == null ? defaultFont.getSize() : fontSize) - 3;
                            style.addAttribute("unadjusted_font_size", superSize);
                            StyleConstants.setFontSize(style,
                                DisplayUtils.toPixelSize(zoomFactor.apply(superSize), media.getDpi()));
                        }
                        //  Set the style constant.
                        StyleConstants.setSuperscript(style, true);
                        break;
                    case CF_UNDERLINE:
                        StyleConstants.setUnderline(style, true);
                        break;
                    case END:
                        fontSize = null;
                        break;
                    default:
                        // An unknown word aborts the whole call; applyFormatting rethrows this
                        // wrapped in a RuntimeException.
                        throw new IllegalArgumentException("Unrecognized control word");
                }
            }
        }
    }

    /**
     * Reads one image per item, gathering its position, size, alignment and source. On the item's
     * END it resolves the icon, sizes it and queues a TextRun from start to end. A width or height
     * of zero or less means no preferred size in that direction.
     */
    private static void readImageDescriptors(final DefaultStyledDocument document,
                                             final ScaleFactor zoomFactor,
                                             final RenderTarget media,
                                             final ImageResolver imageResolver,
                                             final int offset,
                                             final DataInputStream stream,
                                             final Collection<DeferredInsert> insertions) throws IOException {
        if (stream == null) {
            throw new IllegalArgumentException("Null: stream");
        }

        final short count = stream.readShort();
        for (int index = 0; index < count; index++) {
            short controlWord = stream.readShort();

            //  Initialize values thru flags.
            float start = 0f;
            float end = 0f;
            String resourcePath = "";
            int width = 0;
            int height = 0;

            MutableAttributeSet attributes = new SimpleAttributeSet();

            while (controlWord != ControlWord.END.asShort()) {
                switch (ControlWord.fromShort(controlWord)) {
                    case IMAGE_DESCRIPTOR:
                        break;
                    case IMAGE_START:
                        start = stream.readFloat();
                        break;
                    case IMAGE_END:
                        end = stream.readFloat();
                        break;
                    case IMAGE_ALIGNMENT:
                        final short alignment = stream.readShort();
                        //  Add this to the attributes.
                        attributes.addAttribute("align", alignment);
                        break;
                    case IMAGE_SOURCE:
                        // The float before the path is read only to advance the stream.
                        stream.readFloat();
                        //  Get the pathname from the data inputstream.
                        resourcePath = stream.readUTF();
                        break;
                    case WIDTH:
                        //  Get the preferred width for the image.
                        width = stream.readInt();
                        //  Add this to the attributes.
                        attributes.addAttribute("unadjusted_width", width);
                        // "unadjusted_width" keeps the stream value and "width" the zoomed one;
                        // the icon sizing below uses the unzoomed width and applies zoom
                        // separately through scaleIcon.
                        attributes.addAttribute("width", zoomFactor.apply(width));
                        break;
                    case HEIGHT:
                        //  Get the preferred height for the image.
                        height = stream.readInt();
                        //  Add this to the attributes.
                        attributes.addAttribute("unadjusted_height", height);
                        attributes.addAttribute("height", zoomFactor.apply(height));
                        break;
                    default:
                        throw new IllegalArgumentException("Unrecognized control word");
                }

                controlWord = stream.readShort();
                // The image is built only when the next word is END, which also ends the while
                // loop; an item made only of END queues nothing.
                if (controlWord == ControlWord.END.asShort()) {

                    //  Get the image from the resource path.
                    ImageIcon icon = imageResolver.resolve(resourcePath);
                    // The icon's own size serves both for the comparison below and as the base of
                    // the aspect ratio.
                    int originalWidth = icon.getIconWidth();
                    int originalHeight = icon.getIconHeight();

                    ImageIcon fittedIcon = icon;
                    double ratioCorrectionFactor = 1.0;

                    // Resizing happens only when a positive width or height was given and differs
                    // from the icon's own size; when both are zero, the icon keeps its natural
                    // size.
                    if (((width != icon.getIconWidth()) || (height != icon.getIconHeight())) && (width > 0 || height > 0)) {
                        Dimension preferredSize = null;
                        Dimension actualSize = new Dimension(originalWidth, originalHeight);
                        if (width > 0 && height > 0) {
                            preferredSize = new Dimension(width, height);
                        } else if (width > 0) {
                            // Keeps the aspect ratio with integer division: a 200x100 icon given
                            // width 50 gets height 100*50/200 = 25, and a 3x7 icon given width 2
                            // gets 7*2/3 = 4 after truncation.
                            final int adjustedHeight = (originalHeight * width) / originalWidth;
                            preferredSize = new Dimension(width, adjustedHeight);
                        } else if (height > 0) {
                            // The mirror case: a 200x100 icon given height 40 gets width
                            // 200*40/100 = 80.
                            final int adjustedWidth = (originalWidth * height) / originalHeight;
                            preferredSize = new Dimension(adjustedWidth, height);
                        }

                        //  Scale the icon to the preferred size, using the original size for the ratio.
                        fittedIcon = DisplayUtils.fitIconToDimension(icon, preferredSize, actualSize, RenderTarget.DEFAULT_SCREEN);
                    }

                    // Keeps the resolved icon before any fitting or scaling, next to the zoom
                    // factor stored below.
                    attributes.addAttribute("unadjusted_image", icon);
                    // ratioCorrectionFactor is 1.0 here, so the scale passed is the zoom factor
                    // itself.
                    StyleConstants.setIcon(attributes, DisplayUtils.scaleIcon(fittedIcon, ratioCorrectionFactor * zoomFactor.getFactor(), media));
                    attributes.addAttribute("zoom_factor", zoomFactor.getFactor());

                    // Float positions are truncated, so a start of 4.9 becomes offset 4; the
                    // length (end - start) is truncated the same way, so 4.9 to 7.2 gives 2.
                    int location = (int) (start + offset);
                    String characters = "";

                    //  Use the image description as text when a screen reader is present.
                    final Boolean screenReaderPresent = Boolean.valueOf(System.getProperty("javax.accessibility.screen_reader_present"));
                    // Boolean.valueOf is true only for the text "true" in any letter case; a
                    // missing property gives false, and the run text stays empty.
                    if (screenReaderPresent.booleanValue()) {
                        characters = icon.getDescription();
                    }

                    TextRun run = new TextRun(location, (int) (end - start), characters, attributes);
                    insertions.add(run);
                }
            }
        }
    }

    /**
     * Reads math items whose attributes collect the MathML tag, index and expression text. On each
     * item's END, it replaces start..end in the document at once with a one-character string
     * carrying a placeholder component. Unlike images, these changes are not deferred.
     */
    private static void readMathDescriptors(final DefaultStyledDocument document,
                                            final int offset,
                                            final DataInputStream stream) throws IOException, BadLocationException {
        if (stream == null) {
            throw new IllegalArgumentException("Null: stream");
        }

        final short count = stream.readShort();
        for (int index = 0; index < count; index++) {
            short controlWord = stream.readShort();

            float start = 0f;
            float end = 0f;

            MutableAttributeSet attributes = new SimpleAttributeSet();

            while (controlWord != ControlWord.END.asShort()) {
                switch (ControlWord.fromShort(controlWord)) {
                    case MATH_DESCRIPTOR:
                        attributes.addAttribute(MathHtmlDocument.MATH_TAG, "MathML");
                        break;
                    case MATH_INDEX:
                        // The short is autoboxed, so the attribute value is a Short.
                        attributes.addAttribute("index", stream.readShort());
                        break;
                    case MATH_EXPRESSION:
                        // The float before the expression is read only to advance the stream.
                        stream.readFloat();
                        attributes.addAttribute("math_expression", stream.readUTF());
                        break;
                    case MATH_START:
                        start = stream.readFloat();
                        break;
                    case MATH_END:
                        end = stream.readFloat();
                        break;
                    default:
                        throw new IllegalArgumentException(String.format("Unrecognized control word [%d]", controlWord));
                }

                controlWord = stream.readShort();
                if (controlWord == ControlWord.END.asShort()) {
                    //  Replace the range with a placeholder component.
                    final Component placeholder = TagConstants.placeholder;
                    StyleConstants.setComponent(attributes, placeholder);
                    // The range collapses to one character, so the text after it moves left: a
                    // range from 10 to 15 loses four characters of length.
                    document.replace((int) (start + offset), (int) (end - start), "\u03bb", attributes);
                }
            }
        }
    }

    /**
     * Uses the same item layout and in-place replacement as readMathDescriptors, but collects a
     * component index, a page name and an alignment instead of math data.
     */
    private static void readObjectDescriptors(final DefaultStyledDocument document,
                                              final int offset,
                                              final DataInputStream stream) throws IOException, BadLocationException {
        if (stream == null) {
            throw new IllegalArgumentException("Null: stream");
        }
        final short count = stream.readShort();
        for (int index = 0; index < count; index++) {
            short controlWord = stream.readShort();
            float start = 0f;
            float end = 0f;
            MutableAttributeSet attributes = new SimpleAttributeSet();
            while (controlWord != ControlWord.END.asShort()) {
                switch (ControlWord.fromShort(controlWord)) {
                    case OBJECT_DESCRIPTOR:
                        break;
                    case OBJECT_INDEX:
                        attributes.addAttribute("component_index", stream.readShort());
                        break;
                    case OBJECT_PAGE:
                        // The float before the page name is read only to advance the stream.
                        stream.readFloat();
                        attributes.addAttribute("page", stream.readUTF());
                        break;
                    case OBJECT_START:
                        start = stream.readFloat();
                        break;
                    case OBJECT_END:
                        end = stream.readFloat();
                        break;
                    case OBJECT_ALIGNMENT:
                        final short alignment = stream.readShort();
                        attributes.addAttribute("align", alignment);
                        break;
                    default:
                        throw new IllegalArgumentException(String.format("Unrecognized control word [%d]", controlWord));
                }

                controlWord = stream.readShort();
                if (controlWord == ControlWord.END.asShort()) {
                    //	Replace the range with a placeholder component.
                    final Component placeholder = TagConstants.placeholder;
                    StyleConstants.setComponent(attributes, placeholder);
                    document.replace((int) (start + offset), (int) (end - start), "\u03bb", attributes);
                }
            }
        }
    }

    /**
     * @param document          the document to receive the paragraph styles
     * @param offset            added to each paragraph start
     * @param stream            the input stream providing the data
     * @param replaceAttributes passed on to {@link DefaultStyledDocument#setParagraphAttributes}
     * @throws IOException in case of I/O problem
     * @see ControlWord#PARAGRAPH_DESCRIPTORS
     */
    private static void readParagraphDescriptors(final DefaultStyledDocument document, final int offset, final DataInputStream stream, final boolean replaceAttributes)
        throws IOException {

        if (stream == null)
            throw new IllegalArgumentException("Null:stream");

        // Each item selects a paragraph style by PARAGRAPH_FORMAT number, which defaults to 0,
        // that is style "p.0", when the word is absent.
        final short count = stream.readShort();

        for (int index = 0; index < count; index++) {

            float start = 0f;
            float end = 0f;
            short format = 0;

            short controlWord = stream.readShort();

            while (controlWord != ControlWord.END.asShort()) {

                switch (ControlWord.fromShort(controlWord)) {

                    case PARAGRAPH_DESCRIPTOR:
                        break;
                    case PARAGRAPH_START:
                        start = stream.readFloat();
                        break;
                    case PARAGRAPH_END:
                        end = stream.readFloat();
                        break;
                    case PARAGRAPH_FORMAT:
                        format = stream.readShort();
                        break;
                    default:
                        throw new IllegalArgumentException("Unrecognized control word");
                }

                controlWord = stream.readShort();

                if (controlWord == ControlWord.END.asShort()) {

                    // setParagraphAttributes acts on every paragraph element that overlaps the
                    // truncated start..end range, not just the characters inside it.
                    document.setParagraphAttributes((int) (start + offset), (int) (end - start), document.getStyle("p." + format), replaceAttributes);
                }
            }
        }
    }

    /**
     * Builds styles "p.0", "p.1" and so on in item order, each a child of DefaultStyle, from
     * alignment, indent, spacing and tab words. Indents and tab positions go through scaleForDPI,
     * while space above, space below and line spacing are stored as read.
     */
    private static void readParagraphFormatting(final DefaultStyledDocument document,
                                                final RenderTarget media,
                                                final int offset,
                                                final DataInputStream stream,
                                                final boolean leftToRight) throws IOException {
        if (stream == null) {
            throw new IllegalArgumentException("Null:stream");
        }
        final Style defaultStyle = document.getStyle("DefaultStyle");
        final short count = stream.readShort();
        for (int index = 0; index < count; index++) {
            // Unlike the character styles, these are added without first looking for an existing
            // style of the same name.
            final Style style = document.addStyle("p." + index, defaultStyle);
            // Tab stops collect across every TAB_SET word in this item and are set once, at the
            // item's END.
            final List<TabStop> tabs = new ArrayList<TabStop>();
            float f;
            short controlWord = stream.readShort();
            while (controlWord != ControlWord.END.asShort()) {
                switch (ControlWord.fromShort(controlWord)) {
                    case PARAGRAPH_FORMAT:
                        break;
                    case PF_ALIGN_CENTER:
                        StyleConstants.setAlignment(style, StyleConstants.ALIGN_CENTER);
                        break;
                    case PF_FIRST_INDENT:
                        f = stream.readFloat();
                        StyleConstants.setFirstLineIndent(style, scaleForDPI(media, f));
                        break;
                    case PF_ALIGN_JUSTIFIED:
                        StyleConstants.setAlignment(style, StyleConstants.ALIGN_JUSTIFIED);
                        break;
                    case PF_ALIGN_LEADING:
                        // Leading and trailing resolve against leftToRight: in right-to-left text,
                        // leading becomes ALIGN_RIGHT and trailing becomes ALIGN_LEFT.
                        StyleConstants.setAlignment(style, leftToRight ? StyleConstants.ALIGN_LEFT : StyleConstants.ALIGN_RIGHT);
                        break;
                    case PF_ALIGN_LEFT:
                        StyleConstants.setAlignment(style, StyleConstants.ALIGN_LEFT);
                        break;
                    case PF_LEFT_INDENT:
                        f = stream.readFloat();
                        StyleConstants.setLeftIndent(style, scaleForDPI(media, f));
                        break;
                    case PF_ALIGN_RIGHT:
                        StyleConstants.setAlignment(style, StyleConstants.ALIGN_RIGHT);
                        break;
                    case PF_ALIGN_TRAILING:
                        StyleConstants.setAlignment(style, leftToRight ? StyleConstants.ALIGN_RIGHT : StyleConstants.ALIGN_LEFT);
                        break;
                    case PF_RIGHT_INDENT:
                        f = stream.readFloat();
                        StyleConstants.setRightIndent(style, scaleForDPI(media, f));
                        break;
                    case PF_SPACE_AFTER:
                        StyleConstants.setSpaceBelow(style, stream.readFloat());
                        break;
                    case PF_SPACE_BEFORE:
                        StyleConstants.setSpaceAbove(style, stream.readFloat());
                        break;
                    case PF_LINE_SPACING:
                        StyleConstants.setLineSpacing(style, stream.readFloat());
                        break;
                    case TAB_SET:
                        // Declared outside the per-tab loop, so a tab that omits its position,
                        // alignment or leader reuses the previous tab's value in the same set.
                        float position = 0f;
                        int alignment = 0;
                        int leader = 0;
                        final short tabCount = stream.readShort();
                        for (int tabIndex = 0; tabIndex < tabCount; tabIndex++) {
                            short tabControlWord = stream.readShort();
                            while (tabControlWord != ControlWord.END.asShort()) {
                                switch (ControlWord.fromShort(tabControlWord)) {
                                    case TAB:
                                        break;
                                    case TAB_POSITION:
                                        position = stream.readFloat();
                                        break;
                                    case TAB_ALIGNMENT:
                                        // The alignment and leader ints go straight into TabStop,
                                        // so they must be TabStop's ALIGN_ and LEAD_ values.
                                        alignment = stream.readInt();
                                        break;
                                    case TAB_LEADER:
                                        leader = stream.readInt();
                                        break;
                                    default:
                                        throw new IllegalArgumentException(String.format("Unrecognized control word: %s (%d)", ControlWord.fromShort(tabControlWord), tabControlWord));
                                }
                                tabControlWord = stream.readShort();
                                if (tabControlWord == ControlWord.END.asShort()) {
                                    // Rounds half up after DPI scaling: position 10.3 at a scale
                                    // of 1.5 becomes 15.45, and (int) (15.45 + 0.5) gives 15.
                                    final float scaledPosition = scaleForDPI(media, position + offset);
                                    tabs.add(new TabStop((int) (scaledPosition + 0.5), alignment, leader));
                                }
                            }
                        }
                        break;
                    default:
                        throw new IllegalArgumentException("Unrecognized control word");
                }
                controlWord = stream.readShort();
                if (controlWord == ControlWord.END.asShort()) {
                    // An item with no tabs leaves the TabSet attribute unset on this style.
                    if (!tabs.isEmpty()) {
                        final TabStop[] stops = new TabStop[tabs.size()];
                        final TabSet set = new TabSet(tabs.toArray(stops));
                        StyleConstants.setTabSet(style, set);
                    }
                }
            }
        }
    }

    /**
     * @param document The document to receive the character styles
     * @param stream   The input stream providing the data
     * @throws IOException In case of I/O problem
     * @see ControlWord#RUN_DESCRIPTORS
     */
    private static void readRunDescriptors(final DefaultStyledDocument document,
                                           final int offset,
                                           final DataInputStream stream,
                                           final boolean replaceAttributes) throws IOException {
        if (stream == null) {
            throw new IllegalArgumentException("Null:stream");
        }
        // Each run applies character style "c." + RUN_FONT, which is 0 when absent, over
        // start..end truncated to ints.
        final short count = stream.readShort();
        for (int index = 0; index < count; index++) {
            float start = 0f;
            float end = 0f;
            short font = 0;
            short controlWord = stream.readShort();
            while (controlWord != ControlWord.END.asShort()) {
                switch (ControlWord.fromShort(controlWord)) {
                    case RUN_DESCRIPTOR:
                        break;
                    case RUN_START:
                        start = stream.readFloat();
                        break;
                    case RUN_END:
                        end = stream.readFloat();
                        break;
                    case RUN_FONT:
                        font = stream.readShort();
                        break;
                    default:
                        throw new IllegalArgumentException("Unrecognized control word");
                }
                controlWord = stream.readShort();
                if (controlWord == ControlWord.END.asShort()) {
                    // The style comes from the CHARACTER_FORMATTING section; a font number at or
                    // beyond that section's count finds no style.
                    document.setCharacterAttributes((int) (start + offset), (int) (end - start), document.getStyle("c." + font), replaceAttributes);
                }
            }
        }
    }

    /**
     * @param scriptAdapter     used to evaluate the scripts
     * @param stream            The input stream we read data from
     * @param replaceAttributes passed on to each scripting result
     * @param insertions        place to store the scripting results
     * @throws IOException Thrown in case of I/O problem
     * @see ControlWord#SCRIPT_DESCRIPTORS
     */
    private static void readScriptDescriptors(final ScriptProcessor scriptAdapter,
                                              final int offset,
                                              final DataInputStream stream,
                                              final boolean replaceAttributes,
                                              final SortedSet<DeferredInsert> insertions)
        throws IOException {
        Validator.requireNonNull("stream", stream);

        final short count = stream.readShort();

        for (int index = 0; index < count; index++) {
            short controlWord = stream.readShort();
            // start is already a document position with offset added, truncated from the stream's
            // float.
            int start = 0;
            String source = "";
            // Stays null when no SCRIPT_TYPE word is given, and evaluate then receives null as the
            // language.
            String language = null;

            while (controlWord != ControlWord.END.asShort()) {
                switch (ControlWord.fromShort(controlWord)) {
                    case SCRIPT_DESCRIPTOR:
                        break;
                    case SCRIPT_START:
                        start = offset + (int) stream.readFloat();
                        break;
                    case SCRIPT_END:
                        // Read only to advance the stream; each result is inserted at a single
                        // point, not over a range.
                        final float end = stream.readFloat();
                        break;
                    case SCRIPT_SOURCE:
                        stream.readFloat();
                        source = stream.readUTF();
                        break;
                    case SCRIPT_TYPE:
                        stream.readFloat();
                        language = stream.readUTF();
                        break;
                    default:
                        throw new IllegalArgumentException("Unrecognized control word");
                }

                // Evaluation waits until after the END word, so it runs once for every item,
                // including one whose only word is END.
                controlWord = stream.readShort();
            }

            //  Tab characters in the result are written as &#09; character references.
            final String result = evaluateScript(scriptAdapter, source, language).replaceAll("\t", "&#09;");
            // TextSegment carries the flag as given, not negated as for runs and paragraphs.
            insertions.add(new TextSegment(start, result, replaceAttributes));
        }
    }

    /**
     * Returns the value unchanged at the default screen DPI and otherwise multiplies it by media
     * DPI over default DPI; with a default of 96 and a media DPI of 144, an indent of 10 becomes
     * 15.
     */
    private static float scaleForDPI(final RenderTarget media, final float value) {
        if (media.getDpi() == RenderTarget.DEFAULT_SCREEN.getDpi())
            return value;


        // Adjust the position value based on ratio between current DPI and default DPI
        float scale = 1.0f * media.getDpi();
        scale /= RenderTarget.DEFAULT_SCREEN.getDpi();
        return value * scale;
    }

}
