/*
 * Converts styled text between an XML markup form and a Swing StyledDocument, and renders that
 * text to bitmaps. appendDocument parses the XML with XmlStyledTextVisitor into Paragraph and
 * Content objects, and insertParagraph writes each one into the document as character and
 * paragraph attributes. The reverse path walks the document's element tree with
 * TreeStyledTextVisitor to rebuild Paragraphs, which toXmlString serializes through the shared
 * static transformer. getTextLineBounds measures the ascent, descent and width of each rendered
 * line, and getTextImage uses those measurements to lay out and paint the text one character at a
 * time. getSubString and split work by loading the XML into a temporary document and copying
 * characters from it.
 */
package com.dorlera.exam.module.core.util;

import com.dorlera.exam.module.core.content.dispatch.DepthFirstTreeNodeDispatcher;
import com.dorlera.exam.module.core.content.dispatch.DepthFirstXMLNodeDispatcher;
import com.dorlera.util.Validator;
import com.dorlera.util.XMLUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;

import lombok.SneakyThrows;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import com.dorlera.util.StringUtils2;
import java.awt.geom.RectangularShape;
import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Locale;
import javax.imageio.ImageIO;
import javax.swing.JWindow;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import pearson.R.Base64Encoder;
import pearson.R.Base64StringEncoder;

/**
 * Performs operations on styled text documents
 */
public final class StyledTextUtils {




    /**
     * Start of a base64 image data URI
     */
    public static final String BASE64_IMG_PREFIX1 = "data:image/";

    /**
     * Separator between the image type and the base64 data of a data URI
     */
    public static final String BASE64_IMG_PREFIX2 = ";base64,";

    // precompute a Transformer
    // omit the xml declaration and do not indent elements (the
    // text handles line wrapping/indenting)
    static final Transformer transformer;

    /**
     * Points / inch : the javaPoints/inch are different
     */
    public static final int JAVA_DPI = 72;

    /**
     * Counter to help with making image style names unique.
     */
    private static int imageCounter;

    /**
     * Maps integers to align strings
     */
    public static final Map<Integer, String> PARAGRAPH_ALIGNMENT = new LinkedHashMap<Integer, String>();

    /**
     * The attribute key for a meaningless style that is used to demarcate a dynamic text range.
     */

    public static final Object STYLE_CONSTANT_DYNAMIC = new CustomConstant("DynamicText");
    /**
     * The attribute key for the name of a named block
     */

    public static final Object STYLE_CONSTANT_NAMED_BLOCK = new CustomConstant("NamedBlock");
    /**
     * Maps integers to align strings
     */
    public static final Map<Integer, String> TAB_ALIGNMENT = new LinkedHashMap<Integer, String>();
    /**
     * Maps integers to leader strings
     */
    public static final Map<Integer, String> TAB_LEADER = new LinkedHashMap<Integer, String>();

    static {
        // The transformer is built once while the class initializes. Checked exceptions are
        // wrapped in RuntimeException, so a failure stops class initialization instead of leaving
        // the final field unassigned; runtime exceptions are rethrown unchanged.
        try {
            // precompute a Transformer
            // omit the xml declaration and do not indent elements (the
            // text handles line wrapping/indenting)
            transformer = TransformerFactory.newInstance().newTransformer();
            // Without the declaration each serialized paragraph is just its p element, so
            // convertToXML can concatenate the strings of several paragraphs into one fragment.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.setOutputProperty(OutputKeys.INDENT, "no");
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // Keys are the StyleConstants alignment codes and values are the words written to the p
        // element's align attribute by toXmlString. LinkedHashMap keeps insertion order, so
        // reverseMap gives a predictable word-to-code map.
        PARAGRAPH_ALIGNMENT.put(StyleConstants.ALIGN_LEFT, "left");
        PARAGRAPH_ALIGNMENT.put(StyleConstants.ALIGN_CENTER, "center");
        PARAGRAPH_ALIGNMENT.put(StyleConstants.ALIGN_RIGHT, "right");
        PARAGRAPH_ALIGNMENT.put(StyleConstants.ALIGN_JUSTIFIED, "justify");

        // TAB_ALIGNMENT and TAB_LEADER turn TabStop codes into the words written in the tab_stops
        // attribute; a code missing from these maps makes get return null, which is then joined
        // into the attribute text.
        TAB_ALIGNMENT.put(javax.swing.text.TabStop.ALIGN_LEFT, "left");
        TAB_ALIGNMENT.put(javax.swing.text.TabStop.ALIGN_CENTER, "center");
        TAB_ALIGNMENT.put(javax.swing.text.TabStop.ALIGN_RIGHT, "right");
        TAB_ALIGNMENT.put(javax.swing.text.TabStop.ALIGN_DECIMAL, "decimal");
        TAB_ALIGNMENT.put(javax.swing.text.TabStop.ALIGN_BAR, "bar");
        TAB_LEADER.put(javax.swing.text.TabStop.LEAD_NONE, "none");
        TAB_LEADER.put(javax.swing.text.TabStop.LEAD_DOTS, "dots");
        TAB_LEADER.put(javax.swing.text.TabStop.LEAD_EQUALS, "equals");
        TAB_LEADER.put(javax.swing.text.TabStop.LEAD_HYPHENS, "hyphens");
        TAB_LEADER.put(javax.swing.text.TabStop.LEAD_THICKLINE, "thickline");
        TAB_LEADER.put(javax.swing.text.TabStop.LEAD_UNDERLINE, "underline");
    }

    /**
     * The class has only static members, so instances are never needed.
     */
    private StyledTextUtils() {
        super();
    }

    /**
     * Adds a component reference.
     * 
     * @param document
     *            the document
     * @param offset
     *            the offset
     * @param ref
     *            the ref
     * @param valign
     *            the valign
     * 
     * @return the inserted component reference
     * @precondition ref!=null
     */
    public static ComponentReference addComponentReference(final StyledDocument document, final int offset, final String ref, final String valign) {
        // The component is carried by one space character whose style holds the ComponentReference
        // as its component attribute. Swing draws the component in place of that space, so each
        // call adds exactly one character, and insertParagraph relies on this when it advances its
        // offset by one.
        Validator.requireNonNull("ident", ref);
        ComponentReference component = null;
        try {
            // add a component
            final Style refStyle = document.addStyle("EmbeddedComponent:" + ref, null);
            component = new ComponentReference(ref);
            component.setValign(valign);
            StyleConstants.setComponent(refStyle, component);
            // Offsets outside the document raise BadLocationException, which is rethrown unchecked
            // as IllegalArgumentException together with its cause.
            document.insertString(offset, " ", refStyle);
        } catch (BadLocationException e) {
            throw new IllegalArgumentException("could not insert component into styled text", e);
        }
        return component;
    }

    /**
     * Add an image to the document
     * 
     * @param document
     *            the document
     * @param offset
     *            the offset
     * @param image
     *            the image
     * @param type
     *            the type
     * @param align
     *            the alignment
     * 
     * @precondition image!=null
     */
    public static void addImage(final StyledDocument document, final int offset, final ImageIcon image, final String type, final String align) {
        // Type and align are required because they form the style name, for example type "png",
        // align "bottom" and counter 4 give "png:bottom:4". getTextLineBounds later splits this
        // name on ':' and reads the second field as the image's vertical align.
        Validator.requireNonNull("image", image);
        Validator.requireNonNull("type", type);
        Validator.requireNonNull("align", align);

        try {
            // add an image
            final Style iconStyle = document.addStyle(type + ':' + align + ':' + imageCounter++, null);
            StyleConstants.setIcon(iconStyle, image);
            // Like a component, the image is carried by a single space character, so the caller
            // moves its offset forward by one.
            document.insertString(offset, " ", iconStyle);
        } catch (BadLocationException e) {
            throw new IllegalArgumentException("could not insert image into styled text", e);
        }
    }

    /**
     * Insert a paragraph into a document
     * 
     * @param document
     *            the document
     * @param style
     *            the style of the document
     * @param currentGlobalFont
     *            the current global font
     * @param nextOffset
     *            the next offset
     * @param blocks
     *            the blocks
     * @param paragraph
     *            the paragraph
     * 
     * 
     * @exception BadLocationException
     *                , instance of BadLocationException
     * 
     */
    private static int insertParagraph(final StyledDocument document, final Style style, final FontSetting currentGlobalFont, int nextOffset, final List<Paragraph> blocks,
            final Paragraph paragraph) throws BadLocationException {
        // Writes one Paragraph at nextOffset and returns the offset where the next paragraph
        // starts. The paragraph attributes are later applied from startOffset to that returned
        // offset.
        final int startOffset = nextOffset;
        // Paragraph and Content do not override equals, so these comparisons are identity checks
        // against the last element of each list.
        final boolean lastBlock = paragraph.equals(blocks.get(blocks.size() - 1));
        final List<Content> contents = paragraph.getContents();
        for (final Content content : contents) {
            // Only the last run of the paragraph receives the terminating newline in textToAdd.
            final boolean lastRange = content.equals(paragraph.getContents().get(paragraph.getContents().size() - 1));
            // first get the attributes into regular set
           
            final MutableAttributeSet charAttrSet = new SimpleAttributeSet();
            if (content.isBold()) {
                charAttrSet.addAttribute(StyleConstants.Bold, true);
            }
            if (content.isDynamic()) {
                charAttrSet.addAttribute(STYLE_CONSTANT_DYNAMIC, true);
            }
            if (content.isUnderline()) {
                charAttrSet.addAttribute(StyleConstants.Underline, true);
            }
            if (content.isStrike()) {
                charAttrSet.addAttribute(StyleConstants.StrikeThrough, true);
            }
            if (content.isSub()) {
                charAttrSet.addAttribute(StyleConstants.Subscript, true);
            }
            if (content.isSup()) {
                charAttrSet.addAttribute(StyleConstants.Superscript, true);
            }
            if (content.isItalic()) {
                charAttrSet.addAttribute(StyleConstants.Italic, true);
            }
            if (content.getBackColor() != null) {
                charAttrSet.addAttribute(StyleConstants.Background, content.getBackColor());
            }
            // merge in the global font
            if (currentGlobalFont.getFontColor() != null) {
                charAttrSet.addAttribute(StyleConstants.Foreground, currentGlobalFont.getFontColor());
            }
            if (currentGlobalFont.getBackColor() != null) {
                charAttrSet.addAttribute(StyleConstants.Background, currentGlobalFont.getBackColor());
            }
            if (currentGlobalFont.getFontSize() != null) {
                // Sizes in the model are 72-DPI points; the document stores screen-resolution
                // sizes. At 96 DPI a 12 point font becomes 16.
                charAttrSet.addAttribute(StyleConstants.FontSize, toWindowsDPISize(currentGlobalFont.getFontSize()));
            }
            if (currentGlobalFont.getFontFace() != null) {
                charAttrSet.addAttribute(StyleConstants.FontFamily, currentGlobalFont.getFontFace());
            }
            if (content.getFontColor() != null) {
                charAttrSet.addAttribute(StyleConstants.Foreground, content.getFontColor());
            }
            if (content.getBackColor() != null) {
                charAttrSet.addAttribute(StyleConstants.Background, content.getBackColor());
            }
            if (content.getFontSize() != null) {
                charAttrSet.addAttribute(StyleConstants.FontSize, toWindowsDPISize(content.getFontSize().intValue()));
            }
            if (content.getFontFace() != null) {
                charAttrSet.addAttribute(StyleConstants.FontFamily, content.getFontFace());
            }
            if (content.getSpanName() != null) {
                charAttrSet.addAttribute(STYLE_CONSTANT_NAMED_BLOCK, content.getSpanName());
            }
            // now insert the embedded images and components, then the text with the character attributes
            if (!content.getImages().isEmpty()) {
                for (final TextEmbeddedImage textEmbeddedImage : content.getImages()) {
                    // An entry with a loaded icon becomes an image; otherwise an entry with a ref
                    // becomes a bottom-aligned component reference. An entry with neither is
                    // skipped and takes no offset.
                    if (textEmbeddedImage.getImageIcon() != null) {
                        StyledTextUtils.addImage(document, nextOffset, textEmbeddedImage.getImageIcon(), textEmbeddedImage.getType(), textEmbeddedImage.getAlign());
                        nextOffset++;
                    } else if (textEmbeddedImage.getRef() != null) {
                        StyledTextUtils.addComponentReference(document, nextOffset, textEmbeddedImage.getRef(), "bottom");
                        nextOffset++;
                    }
                }
            }
            if (!content.getComponentReferences().isEmpty()) {
                for (final ComponentReference componentReference : content.getComponentReferences()) {
                    StyledTextUtils.addComponentReference(document, nextOffset, componentReference.getId(), componentReference.getValign());
                    nextOffset++;
                }
            }
            final String textToAdd = content.getText() + (lastRange ? "\n" : "");
            // The run's attributes are given to the text only; the image and component characters
            // keep their own styles.
            document.insertString(nextOffset, textToAdd, charAttrSet);
            // For every paragraph except the last, the newline just added is removed again from
            // the end of the document. nextOffset still grows by the full textToAdd length,
            // newline included.
            if (lastRange && !lastBlock) {
                // strip the trailing \n
                document.remove(document.getLength() - 1, 1);
            }
            nextOffset += textToAdd.length();
        }
        // process block level styles
        if (paragraph.getContents().isEmpty()) {
            // an empty paragraph still produces a line break

            document.insertString(nextOffset, "\n", new SimpleAttributeSet());
            if (!lastBlock) {
                // strip the trailing \n
                document.remove(document.getLength() - 1, 1);
            }
            nextOffset++;
        }
        // Only the paragraph values that are set are collected, so unset values do not override
        // what the document already has.
        final SimpleAttributeSet blockAttrSet = new SimpleAttributeSet();
        // add in the paragraph level attributes
        if (paragraph.getAlign() != null) {
            blockAttrSet.addAttribute(StyleConstants.Alignment, paragraph.getAlign());
        }
        if (paragraph.getLeftMargin() != null) {
            blockAttrSet.addAttribute(StyleConstants.LeftIndent, paragraph.getLeftMargin());
        }
        if (paragraph.getRightMargin() != null) {
            blockAttrSet.addAttribute(StyleConstants.RightIndent, paragraph.getRightMargin());
        }
        if (paragraph.getTextIndent() != null) {
            blockAttrSet.addAttribute(StyleConstants.FirstLineIndent, paragraph.getTextIndent());
        }
        if (paragraph.getSpaceBefore() != null) {
            blockAttrSet.addAttribute(StyleConstants.SpaceAbove, paragraph.getSpaceBefore());
        }
        if (paragraph.getSpaceAfter() != null) {
            blockAttrSet.addAttribute(StyleConstants.SpaceBelow, paragraph.getSpaceAfter());
        }
        // The stored RoundingTabStop objects are themselves TabStops, so they go straight into the
        // TabSet in collection order.
        if ((paragraph.getTabStops() != null) && (!paragraph.getTabStops().isEmpty())) {
            blockAttrSet.addAttribute(StyleConstants.TabSet,

            new TabSet(paragraph.getTabStops().toArray(new TabStop[paragraph.getTabStops().size()])));
        }
        // Both branches write the same TabSet key, so when a tab interval is present it replaces
        // any tab-stop list added above.
        if (paragraph.getTabInterval() != null) {
            final RoundingTabStop roundingTabStop = paragraph.getTabInterval();

            blockAttrSet.addAttribute(StyleConstants.TabSet,

            new IntervalicTabSet(roundingTabStop.getSourceValue(),
                    roundingTabStop.getAlignment(), roundingTabStop.getLeader()

            ));
        }
        // put in paragraph break
        document.insertString(nextOffset, "\n", null);
        // The final false merges the block attributes into the existing paragraph attributes
        // rather than replacing them.
        document.setParagraphAttributes(startOffset, nextOffset - startOffset, blockAttrSet, false);
        // The logical style is set only when a style is supplied; callers such as getPlainText
        // pass null.
        if (style != null) {
            document.setLogicalStyle(startOffset, style);
        }
        return nextOffset;
    }

    /**
     * Append an XML string to the styled text object
     * 
     * @param document
     *            the document
     * @param xml
     *            the new text
     * @param style
     *            the style of the document
     * 
     * @precondition xml!=null
     */
    @SneakyThrows
    public static void appendDocument(final StyledDocument document, final String xml, final Style style) {
        // Appends at the current end of the document. @SneakyThrows lets checked exceptions from
        // parsing and from document edits escape without being declared.
        final DepthFirstXMLNodeDispatcher nodeDispatcher = new DepthFirstXMLNodeDispatcher();
        final int nextOffset = Math.max(0, document.getLength());

        final XmlStyledTextVisitor styledTextVisitor = new XmlStyledTextVisitor(nextOffset);

        // Wrapping the fragment in a qti_text root gives it a single document element, so input
        // with several top-level elements, or with bare text between elements, still parses.
        final Document doc = XMLUtil.stringToDocument("<qti_text>" + xml + "</qti_text>", false);
        final Element root = doc.getDocumentElement();
        // set the current default font settings from the document charsettings.
        final FontSetting currentGlobalFont = styledTextVisitor.getCurrentGlobalFont();
        nodeDispatcher.dispatch(root, styledTextVisitor);
        final List<Paragraph> blocks = styledTextVisitor.getParagraphs();
        int eOffset = nextOffset;
        // Handles plain input that produced no paragraphs and contains no '<'. For example "Hello"
        // becomes one Paragraph(0,0) holding a Content(0,5) whose text is "Hello".
        if ((blocks.isEmpty()) && (xml.length() > 0) && (xml.indexOf("<") < 0)) {
            // special case : if no XML is found , make a ubiquitous block range to contain the string
            Paragraph block = new Paragraph(0, 0);
            Content styledTextRange = new Content(0, xml.length());
            styledTextRange.setText(xml);
            block.contents.add(styledTextRange);
            blocks.add(block);
        }

        // Each paragraph starts where the previous call ended, so paragraphs are laid out in list
        // order.
        for (Paragraph block : blocks) {

            eOffset = StyledTextUtils.insertParagraph(document, style, currentGlobalFont, eOffset, blocks, block);

        }
        // An empty document is left as it is. Otherwise the last two characters are removed, and
        // size 1 is then set on the position just past the last counted character.
        if (document.getLength() > 0) {
            // remove the two trailing characters
            document.remove(document.getLength() - 2, 2);
            // remove the stray settings introduced by the \n
            SimpleAttributeSet as = new SimpleAttributeSet();
            as.addAttribute(StyleConstants.FontSize, Integer.valueOf(1));
            document.setCharacterAttributes(document.getLength(), 1, as, false);
        }
    }

    /**
     * Change all the images to a specific alignment, returns true of the changes were made sucessfully
     * 
     * @param document
     *            the document
     * @param image
     *            the image
     * @param align
     *            the alignment
     * 
     * @precondition document!=null
     * @precondition align!=null
     * @precondition image!=null
     */
    public static boolean changeAlignment(final StyledDocument document, final ImageIcon image, final String align) {
        // Walks the document's element tree depth-first with a SuccessfulIconReplacer built from
        // the align and image. The result is whatever success flag that visitor holds once the
        // walk is done.
        final DepthFirstTreeNodeDispatcher dd1 = new DepthFirstTreeNodeDispatcher();
        final SuccessfulIconReplacer imvis = new SuccessfulIconReplacer(document, align, image);

        final javax.swing.text.Element rootElement = document.getDefaultRootElement();
        final TextElementTreeNode rootNode = new TextElementTreeNode(rootElement, null);
        dd1.dispatch(rootNode, imvis);

        return imvis.isSuccess();
    }

    /**
     * Converts the styled text into XML
     * 
     * @param document
     *            the document
     * 
     * 
     * @precondition doc!=null
     * 
     * @return the XML representation of doc
     */
    public static String convertToXML(final StyledDocument document) {
        // The document's root element is wrapped in a TextElementTreeNode and walked depth-first.
        // The visitor collects one Paragraph per paragraph element, and each Paragraph is
        // serialized with toXmlString in order.
        final DepthFirstTreeNodeDispatcher tnd = new DepthFirstTreeNodeDispatcher();
        final TreeStyledTextVisitor tstv = new TreeStyledTextVisitor(document);

        final javax.swing.text.Element rootElement = document.getDefaultRootElement();
        final TextElementTreeNode rootNode = new TextElementTreeNode(rootElement, null);
        tnd.dispatch(rootNode, tstv);
        final Iterable<Paragraph> blocks = tstv.paragraphs;
        final StringBuilder ret = new StringBuilder();
        for (Paragraph block : blocks) {
            ret.append(block.toXmlString());
        }

        // Trim drops leading and trailing whitespace from the joined fragment only; whitespace
        // inside it is kept.
        return ret.toString().trim();
    }

    /**
     * Find the largest non-zero left indent of the paragraphs
     * 
     * @param document
     *            the document
     * 
     * @return the float
     * 
     * @precondition doc not empty
     */
    public static float findLeftMostIndent(final StyledDocument document) {
        // Rebuilds the Paragraph list the same way as convertToXML and keeps the largest non-zero
        // left margin. Margins of 0, 12 and 5 give 12; a document with no set or non-zero margins
        // gives 0.
        final DepthFirstTreeNodeDispatcher tnd = new DepthFirstTreeNodeDispatcher();
        final TreeStyledTextVisitor tstv = new TreeStyledTextVisitor(document);

        final javax.swing.text.Element rootElement = document.getDefaultRootElement();
        final TextElementTreeNode rootNode = new TextElementTreeNode(rootElement, null);
        tnd.dispatch(rootNode, tstv);
        final Iterable<Paragraph> blocks = tstv.paragraphs;
        float ret = 0;
        for (Paragraph block : blocks) {
            if (block.getLeftMargin() != null) {
                float val = block.getLeftMargin().floatValue();
                if ((val != 0) && (ret < val)) {
                    ret = val;
                }
            }
        }
        return ret;
    }

    /**
     * Find the largest non-zero right indent of the paragraphs
     * 
     * @param document
     *            the document
     * 
     * @return the float
     * 
     * @precondition doc not empty
     */
    public static float findRightMostIndent(final StyledDocument document) {
        // Same pass as findLeftMostIndent, applied to right margins: margins of 4 and 9 give 9,
        // and no non-zero margin gives 0.
        final DepthFirstTreeNodeDispatcher tnd = new DepthFirstTreeNodeDispatcher();
        final TreeStyledTextVisitor tstv = new TreeStyledTextVisitor(document);
        final javax.swing.text.Element rootElement = document.getDefaultRootElement();
        final TextElementTreeNode rootNode = new TextElementTreeNode(rootElement, null);
        tnd.dispatch(rootNode, tstv);
        final Iterable<Paragraph> blocks = tstv.paragraphs;
        float ret = 0;
        for (Paragraph block : blocks) {
            if (block.getRightMargin() != null) {
                float val = block.getRightMargin().floatValue();
                if ((val != 0) && (ret < val)) {
                    ret = val;
                }
            }
        }
        return ret;
    }

    /**
     * Dots to inches.
     * 
     * @param dots
     *            the dots
     * 
     * @return the float
     * @precondition dots>=0
     */
    public static float dotsToInches(final float dots) {
        // Uses the screen resolution reported by the default AWT toolkit: at 96 DPI, 144 dots give
        // 1.5 inches. In a headless environment getScreenResolution throws HeadlessException.
        return dots / Toolkit.getDefaultToolkit().getScreenResolution();
    }

    /**
     * Gets the component reference
     * 
     * @precondition element!=null
     * @param element
     *            the element in the document
     * 
     * @return the component reference
     */
    private static ComponentReference getComponentReference(final javax.swing.text.Element element) {
        // Gives null when the element has no component attribute; a component of any other class
        // fails the cast with ClassCastException.
        return (ComponentReference) element.getAttributes().getAttribute(StyleConstants.ComponentAttribute);
    }

    /**
     * Gets the components.
     * 
     * @param xml
     *            the xml
     * 
     * @return the components
     * 
     * @precondition doc!=null
     */
    public static Collection<ComponentReference> getComponentReferences(final String xml) {
        // The JTextPane is used only for its StyledDocument. The XML is loaded with no style and
        // the references are then collected from the resulting element tree.
        final JTextPane temp = new JTextPane();
        final StyledDocument document = temp.getStyledDocument();
        appendDocument(document, xml, null);
        return getComponentReferences(document);
    }

    /**
     * Gets the components
     * 
     * @param document
     *            the document
     * 
     * @return the components
     * 
     * @precondition doc!=null
     */
    public static Collection<ComponentReference> getComponentReferences(final StyledDocument document) {
        // A ComponentCollector visits every element of the tree depth-first, and its collection is
        // returned as it stands after the walk.
        final DepthFirstTreeNodeDispatcher tnd = new DepthFirstTreeNodeDispatcher();
        final ComponentCollector cc = new ComponentCollector();
        final javax.swing.text.Element rootElement = document.getDefaultRootElement();
        final TextElementTreeNode rootNode = new TextElementTreeNode(rootElement, null);
        tnd.dispatch(rootNode, cc);

        return cc.getComponents();
    }

    /**
     * Gets the embeddeed image from the element
     * 
     * 
     * @param element
     *            the element
     * 
     * @return the image, or null if the element has no icon
     */
    private static Image getEmbeddedImage(final javax.swing.text.Element element) {
        // Icon attributes are set by addImage from an ImageIcon, which is why the value is cast to
        // ImageIcon.
        final Object name = element.getAttributes().getAttribute(StyleConstants.IconAttribute);
        if (name == null) {
            return null;
        }

        final ImageIcon imageIcon = (ImageIcon) name;
        return imageIcon.getImage();
    }

    /**
     * Renders an html string as a image .
     * 
     * @param html
     *            the html
     * @param fontFamily
     *            the font family
     * @param fontSize
     *            the font size
     * 
     * @return the image
     * 
     * @precondition text not null
     * @precondition image size must be greater than 0
     */
    @SneakyThrows
    public static BufferedImage getImage(final String html, final String fontFamily, final int fontSize) {
        // Lays the text out in a JTextPane that sits in an offscreen-painting BlankWindow, shows
        // and packs the window, reads the pane's bounds and paints the pane onto a white RGB image
        // of that size. The window is disposed before the image is returned.
        final JTextPane screenPane = new JTextPane();
        screenPane.setFont(new Font(fontFamily, Font.PLAIN, fontSize));
        // The pane's default style is passed to appendDocument as the logical style of each
        // paragraph, so the font set on the pane applies wherever a run sets no font.
        Style s = screenPane.getStyledDocument().getStyle(StyleContext.DEFAULT_STYLE);
        final StyledDocument doc = screenPane.getStyledDocument();
        try {
            StyledTextUtils.appendDocument(doc, html, s);
          
            final BlankWindow window = new BlankWindow(1000, 1000, "test");
            final JPanel panel = new JPanel();
            panel.removeAll();
            final GridBagLayout ng = new GridBagLayout();
            panel.setLayout(ng);
            final GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 0;
            c.weightx = 1;
            c.weighty = 1;
            c.fill = GridBagConstraints.BOTH;
            c.anchor = GridBagConstraints.NORTHWEST;
            // add to panel
            panel.add(screenPane, c);
            final CountDownLatch complete = new CountDownLatch(1);

            window.setContentPane(panel);
            window.add(screenPane);
            window.pack();
            window.setVisible(true);
            final Rectangle rectangle = screenPane.getBounds();
            // BufferedImage does not accept a zero width or height, so either dimension that is
            // zero is raised to 1, for example bounds 0 by 20 become 1 by 20.
            if (rectangle.getWidth() == 0) {
                rectangle.setSize(1, (int) rectangle.getHeight());
            }
            if (rectangle.getHeight() == 0) {
                rectangle.setSize((int) rectangle.getWidth(), 1);
            }
            final BufferedImage ret = new BufferedImage(rectangle.width, rectangle.height, BufferedImage.TYPE_INT_RGB);
            final Graphics graphics = ret.createGraphics();
            ((Graphics2D) graphics).setColor(Color.WHITE);
            ((Graphics2D) graphics).fillRect(0, 0, rectangle.width, rectangle.height);
            screenPane.revalidate();
            screenPane.paint(graphics);
            window.dispose();
            return ret;
        } catch (Exception e) {

            // The exception is printed and then rethrown; @SneakyThrows allows rethrowing a
            // checked exception without declaring it.
            e.printStackTrace();
            throw e;
        }

    }

    /**
     * Gets the images.
     * 
     * @param document
     *            the document
     * 
     * @return the images
     * 
     * @precondition doc!=null
     */
    public static Map<ImageIcon, String> getImages(final StyledDocument document) {
        // Walks the element tree depth-first with an ImageIconCollector and returns its icon map,
        // keyed by ImageIcon.
        final DepthFirstTreeNodeDispatcher tnd = new DepthFirstTreeNodeDispatcher();
        final ImageIconCollector cc = new ImageIconCollector();
        final javax.swing.text.Element rootElement = document.getDefaultRootElement();
        final TextElementTreeNode rootNode = new TextElementTreeNode(rootElement, null);
        tnd.dispatch(rootNode, cc);

        return cc.getImageIcons();
    }

    /**
     * Gets the plain text.
     * 
     * @param xml
     *            the xml
     * 
     * @return the plain text
     * 
     * @postcondition return!=null
     */
    public static String getPlainText(final String xml) throws BadLocationException {

        // A null input is treated as the empty paragraph "<p/>". The result is the text of the
        // loaded document, including the newline characters between paragraphs.
        final JTextPane temp = new JTextPane();
        final StyledDocument textPane = temp.getStyledDocument();

        appendDocument(textPane, xml == null ? "<p/>" : xml, null);

        return textPane.getText(0, textPane.getLength());

    }

    /**
     * Extracts a sub section from the styled text, 0 refers to the first character ignoring tags etc. end is exclusive
     * 
     * @param xml
     *            the xml
     * @param begin
     *            the begin
     * @param end
     *            the end
     * 
     * @return the sub string
     */
    public static String getSubString(final String xml, final int begin, final int end) throws BadLocationException {
        // Both bounds must be non-negative and end at least begin; an end past the text length is
        // cut to that length, and a begin past it copies nothing. Offsets count plain-text
        // characters, so for "<b>Hello</b>" begin 1 and end 3 give the XML for "el".
        Validator.requireNonNegative("start", begin);
        Validator.requireNonNegative("end", end);
        if (end < begin) {
            throw new IllegalArgumentException("end must be >= start");
        }

        final StyledDocument sourceDocument = new JTextPane().getStyledDocument();

        appendDocument(sourceDocument, xml == null ? "<p/>" : xml, null);
        final int endPosition = end > sourceDocument.getLength() ? sourceDocument.getLength() : end;

        final StyledDocument targetInformation = new JTextPane().getStyledDocument();
        for (int i = begin; i < endPosition; i++) {
            final AttributeSet chunk = sourceDocument.getCharacterElement(i).getAttributes();
            // Inserting text sets only character attributes, so each character's set is merged
            // with a copy of its paragraph's attributes; this carries paragraph values such as
            // alignment into the copy.
            final MutableAttributeSet paragraph = new SimpleAttributeSet(sourceDocument.getParagraphElement(i).getAttributes());
            final SimpleAttributeSet target = new SimpleAttributeSet(chunk);
            target.addAttributes(paragraph);
            final String text = sourceDocument.getText(i, 1);
            // Characters are appended one at a time at the end of the target document, each with
            // its own merged attributes.
            targetInformation.insertString(targetInformation.getLength(), text, target);

        }

        return convertToXML(targetInformation);
    }

    /**
     * Render an XML string into a bitmap image, using the default image provider for component references
     * 
     * @param xml
     *            the xml
     * @param fontFamily
     *            the font family
     * @param fontSize
     *            the font size
     * @param maxWidth
     *            the max width of the image
     * @param stretch
     *            false to widen the image to maxWidth when a line is centred or right aligned
     * 
     * @return the rendered image
     * 
     * @exception BadLocationException
     *                the bad location exception
     */
    public static BufferedImage getTextImage(final String xml, final String fontFamily, final int fontSize, final int maxWidth, final boolean stretch) throws BadLocationException {
        // Uses a ReferenceImageProvider to draw component references.
        return getTextImage(xml, fontFamily, fontSize, maxWidth, stretch, new ReferenceImageProvider());
    }

    /**
     * Render an XML string into a bitmap image
     * 
     * @param xml
     *            the xml
     * @param fontFamily
     *            the font family
     * @param fontSize
     *            the font size
     * @param maxWidth
     *            the max width of the image
     * @param stretch
     *            false to widen the image to maxWidth when a line is centred or right aligned
     * @param generator
     *            is the generator for object reference images
     * 
     * @return the rendered image
     * 
     * @exception BadLocationException
     *                the bad location exception
     */
    public static BufferedImage getTextImage(final String xml, final String fontFamily, final int fontSize, final int maxWidth, final boolean stretch, final ComponentImageProvider generator)
            throws BadLocationException {
        // A null input is drawn as the empty paragraph. The text is loaded into a pane for its
        // attributes, while getTextLineBounds measures every line separately; the painting loop
        // below must wrap at the same characters as that measuring loop for the line indexes to
        // match.
        final String html = xml != null ? xml : "<p/>";

        final JTextPane screenPane = new JTextPane();
        screenPane.setFont(new Font(fontFamily, Font.PLAIN, fontSize));
        Style s = screenPane.getStyledDocument().getStyle(StyleContext.DEFAULT_STYLE);
        final StyledDocument doc = screenPane.getStyledDocument();
        StyledTextUtils.appendDocument(doc, html, s);

        final List<TextLineAttributes> backgroundRectangles = StyledTextUtils
                .getTextLineBounds(html, fontFamily, fontSize, maxWidth, generator);
        int actualHeight = 1;
        int actualWidth = 1;
        for (final TextLineAttributes backgroundRectangle : backgroundRectangles) {
            actualHeight += backgroundRectangle.getHeight();
            actualWidth = Math.max(backgroundRectangle.width, actualWidth);

            if (((StyleConstants.ALIGN_CENTER == backgroundRectangle.getAlignment()) || (StyleConstants.ALIGN_RIGHT == backgroundRectangle.getAlignment())) && !stretch) {
                actualWidth = maxWidth;
            }
        }
        BufferedImage ret = new BufferedImage(actualWidth, actualHeight, BufferedImage.TYPE_INT_ARGB);
        final Graphics2D graphics = (Graphics2D) ret.getGraphics();
        int index = 0;
        // An empty line list happens only for an empty document, and then a blank 1 by 1 image is
        // returned.
        if (backgroundRectangles.isEmpty()) {
            return ret;

        }
        TextLineAttributes line = backgroundRectangles.get(index);
        int x = getAlignedX(actualWidth, line);

        // y is the baseline, so the first baseline sits one ascent below the top of the image.
        int y = line.getAscent();
        // top of the current line
        int lineTop = 0;

        // render the text on a variable width image
        for (int i = 0; i < doc.getLength(); i++) {
            String textToPaint = doc.getText(i, 1);

            // Same test as the measuring loop: once the pen is past maxWidth the next line starts
            // and the current character is still painted there. Indexes past the last measured
            // line reuse the last line's values.
            if (x > maxWidth) {

                // wrap to the next line and still paint this character
                lineTop += backgroundRectangles.get(Math.min(index, backgroundRectangles.size() - 1)).getHeight();
                index++;
                line = backgroundRectangles.get(Math.min(index, backgroundRectangles.size() - 1));
                y = lineTop + line.getAscent();
                x = getAlignedX(actualWidth, line);

            } else if ("\n".equals(textToPaint)) {

                // move to the next line
                lineTop += backgroundRectangles.get(Math.min(index, backgroundRectangles.size() - 1)).getHeight();
                index++;
                line = backgroundRectangles.get(Math.min(index, backgroundRectangles.size() - 1));
                y = lineTop + line.getAscent();
                x = getAlignedX(actualWidth, line);
                continue;
            }

            final javax.swing.text.Element element = doc.getCharacterElement(i);

            // Each character uses its own font family and size, falling back to the family and
            // size passed in when the attribute is unset.
            String fontFamilyToAdd = (String) element.getAttributes().getAttribute(StyleConstants.FontFamily);

            if (fontFamilyToAdd == null) {
                fontFamilyToAdd = fontFamily;
            }
            Integer fontSizeToAdd = (Integer) element.getAttributes().getAttribute(StyleConstants.FontSize);

            if (fontSizeToAdd == null) {
                fontSizeToAdd = Integer.valueOf(fontSize);
            }

            // Anti-aliasing is turned on only for sizes above 10, for example on at 11 and off at
            // 10.
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, fontSizeToAdd.intValue() > 10 ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
            graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, fontSizeToAdd.intValue() > 10 ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON
                    : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

            final boolean bold = Boolean.TRUE.equals(element.getAttributes().getAttribute(StyleConstants.Bold));

            final boolean italic = Boolean.TRUE.equals(element.getAttributes().getAttribute(StyleConstants.Italic));
            final boolean underline = Boolean.TRUE.equals(element.getAttributes().getAttribute(StyleConstants.Underline));
            final boolean strike = Boolean.TRUE.equals(element.getAttributes().getAttribute(StyleConstants.StrikeThrough));

            Image eImage = getEmbeddedImage(element);
            ComponentReference embeddedComponent = getComponentReference(element);
            // A component reference without an icon is drawn from the provider's image for that
            // reference.
            if ((eImage == null) && (embeddedComponent != null)) {
                TextImage textImage = generator.getImage(embeddedComponent);

                eImage = textImage.getImage();
            }

            // Black is the default text colour, replaced by the character's foreground colour when
            // one is set.
            graphics.setColor(Color.BLACK);
            final Color col = (Color) element.getAttributes().getAttribute(StyleConstants.Foreground);

            if (col != null) {
                graphics.setColor(col);
            }
            Color backGround = (Color) element.getAttributes().getAttribute(StyleConstants.Background);

            int style = 0;

            if (bold) {
                style |= Font.BOLD;
            }
            if (italic) {
                style |= Font.ITALIC;
            }
            graphics.setFont(new java.awt.Font(fontFamilyToAdd, style, fontSizeToAdd.intValue()));
            Rectangle2D rect = graphics.getFontMetrics().getStringBounds(textToPaint, graphics);

            // The background is a rectangle as high as the string bounds, drawn upward from the
            // baseline, and the previous colour is restored afterwards.
            if (backGround != null) {
                final Color old = graphics.getColor();
                graphics.setColor(backGround);
                graphics.fillRect(x, y - (int) rect.getHeight(), (int) rect.getWidth(), (int) rect.getHeight());
                graphics.setColor(old);
            }

            graphics.drawString(textToPaint, x, y);
            if (underline) {
                // Underline is drawn on the baseline, and strike-through at half the maximum
                // ascent above it, both as wide as the string.
                graphics.drawLine(x, y, x + (int) rect.getWidth(), y);
            }
            if (strike) {
                graphics.drawLine(x, y - (graphics.getFontMetrics().getMaxAscent() / 2), x + (int) rect.getWidth(), y - (graphics.getFontMetrics().getMaxAscent() / 2));
            }

            // An image sits with its bottom on the baseline, and the pen moves by the image width
            // instead of the width of the placeholder space.
            if (eImage != null) {
                graphics.drawImage(eImage, x, y - eImage.getHeight(null), null);
                x += eImage.getWidth(null);
            } else {
                x += (int) rect.getWidth();
            }

        }

        return ret;
    }

    /**
     * Compute inks for this object
     * 
     * @param xml
     *            the xml
     * @param fontFamily
     *            the font family
     * @param fontSize
     *            the font size
     * @param maxWidth
     *            the max width of line in pixels
     * 
     * @precondition text!=null
     * @postcondition result!=null
     * @return all ink characteristics
     * 
     * @exception BadLocationException
     *                the bad location exception
     */
    public static List<TextLineAttributes> getTextLineBounds(final String xml, final String fontFamily, final int fontSize, final int maxWidth) throws BadLocationException {
        // Uses an AltReferenceImageProvider to size component references.
        return getTextLineBounds(xml, fontFamily, fontSize, maxWidth, new AltReferenceImageProvider());
    }

    /**
     * Compute inks for this object
     * 
     * @param xml
     *            the xml
     * @param fontFamily
     *            the font family
     * @param fontSize
     *            the font size
     * @param maxWidth
     *            the max width of line in pixels
     * @param imageGenerator
     *            is the generator for object reference images
     * 
     * @precondition text!=null
     * @postcondition result!=null
     * 
     * @exception BadLocationException
     *                the bad location exception
     * @return all ink characteristics
     */
    public static List<TextLineAttributes> getTextLineBounds(final String xml, final String fontFamily, final int fontSize, final int maxWidth, final ComponentImageProvider imageGenerator)
            throws BadLocationException {

        // A null input is measured as "<p/>". Each line yields one TextLineAttributes; a line ends
        // at a newline or when the running width has passed maxWidth.
        final String content = xml == null ? "<p/>" : xml;
        final List<TextLineAttributes> ret = new ArrayList<TextLineAttributes>();

        final JTextPane screenPane = new JTextPane();
        screenPane.setFont(new Font(fontFamily, Font.PLAIN, fontSize));
        Style s = screenPane.getStyledDocument().getStyle(StyleContext.DEFAULT_STYLE);
        final StyledDocument doc = screenPane.getStyledDocument();
        StyledTextUtils.appendDocument(doc, content, s);

        int currentLineWidth = 0;
        int currentLineYOffset = 0;

        // The 100 by 100 image is only a source of a Graphics for font metrics; nothing is drawn
        // on it.
        final BufferedImage textImage = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        final Graphics graphics = textImage.getGraphics();

        int currentAscent = 0;
        int currentDescent = 0;
        // characters of the current line not yet flushed into a line
        int lineCharCount = 0;
        for (int i = 0; i < doc.getLength(); i++) {
            String textToInclude = doc.getText(i, 1);

            // The overflow test comes first, and because this branch does not continue, the
            // current character is then measured as the first character of the new line. The
            // alignment is taken from the paragraph of the previous character, which ends the
            // flushed line.
            if (currentLineWidth > maxWidth) {
                // flush out the rectangle
                Integer alignment = (Integer) doc.getParagraphElement(i - 1).getAttributes().getAttribute(StyleConstants.Alignment);

                // A missing alignment defaults to justified, which getAlignedX places like left.
                ret.add(new TextLineAttributes(currentAscent, currentDescent, currentLineWidth, alignment == null ? StyleConstants.ALIGN_JUSTIFIED : alignment.intValue()));
                currentLineYOffset = 0;
                currentLineWidth = 0;
                currentAscent = 0;
                currentDescent = 0;
                lineCharCount = 0;

            } else if ("\n".equals(textToInclude)) {
                // flush out the rectangle
                Integer alignment = (Integer) doc.getParagraphElement(i).getAttributes().getAttribute(StyleConstants.Alignment);

                graphics.getFontMetrics().getStringBounds(" ", graphics);
                // Ascent and descent are at least those of the font last set on the scratch
                // graphics, so an empty line still has height, and its width is at least 1.
                ret.add(new TextLineAttributes(Math.max(currentAscent, graphics.getFontMetrics().getMaxAscent()), Math.max(currentDescent, graphics.getFontMetrics().getMaxDescent()), Math.max(
                        currentLineWidth, 1), alignment == null ? StyleConstants.ALIGN_JUSTIFIED : alignment.intValue()));
                currentLineYOffset = 0;
                currentLineWidth = 0;
                currentAscent = 0;
                currentDescent = 0;
                // Set to 1 rather than 0, so text that ends right after a newline still produces a
                // final line below.
                lineCharCount = 1;
                continue;

            }

            // the text must be measured with the matching font to ensure positional corectness

            final javax.swing.text.Element element = doc.getCharacterElement(i);

            // Text is measured with the character's own family and size, with the passed-in values
            // as fallback, matching the font getTextImage paints with.
            String fontFamilyToAdd = (String) element.getAttributes().getAttribute(StyleConstants.FontFamily);

            if (fontFamilyToAdd == null) {
                fontFamilyToAdd = fontFamily;
            }
            Integer fontSizeToAdd = (Integer) element.getAttributes().getAttribute(StyleConstants.FontSize);
            if (fontSizeToAdd == null) {
                fontSizeToAdd = Integer.valueOf(fontSize);
            }

            Image eImage = getEmbeddedImage(element);
            ComponentReference eComp = getComponentReference(element);
            final boolean bold = Boolean.TRUE.equals(element.getAttributes().getAttribute(StyleConstants.Bold));

            final boolean italic = Boolean.TRUE.equals(element.getAttributes().getAttribute(StyleConstants.Italic));

            int style = 0;

            if (bold) {
                style |= java.awt.Font.BOLD;
            }
            if (italic) {
                style |= java.awt.Font.ITALIC;
            }
            // Images and component references are measured by their own size rather than by the
            // font of their placeholder character.
            if ((eImage != null) || (eComp != null)) {
                // images and controls are measured by their own size instead of the font
                if (eComp != null) {
                    // A component reference takes its width, ascent and descent from the
                    // provider's image.
                    TextImage imageIcon = imageGenerator.getImage(eComp);
                    currentLineWidth += imageIcon.getWidth();

                    currentLineYOffset = Math.max(currentLineYOffset, imageIcon.getAscent());

                    currentAscent = Math.max(currentAscent, imageIcon.getAscent());
                    currentDescent = Math.max(currentDescent, imageIcon.getDescent());

                } else {
                    // The align is the second field of the style name built in addImage. An icon
                    // inserted under any other name format has no such field and no align.
                    String name = (String) element.getAttributes().getAttribute(StyleConstants.NameAttribute);

                    // valign is appended to the name of and embedded image as image:align
                    final String[] split = name.split(":");

                    // Names without a second field give no align, and then the image adds only its
                    // width and leaves ascent and descent unchanged.
                    final String align = split.length > 1 ? split[1] : null;

                    currentLineWidth += eImage.getWidth(null);

                    currentLineYOffset = Math.max(currentLineYOffset, eImage.getHeight(null));
                    // image characteristics are evaluated for their vertical align property.
                    if ("bottom".equals(align)) {

                        currentAscent = Math.max(currentAscent, eImage.getHeight(null));
                    }
                    if ("center".equals(align)) {
                        currentAscent = Math.max(currentAscent, eImage.getHeight(null) / 2);
                        currentDescent = Math.max(currentDescent, eImage.getHeight(null) / 2);
                    }
                    // "top" takes the larger of half the image height and the descent reduced by
                    // the line's tallest item so far.
                    if ("top".equals(align)) {
                        currentDescent = Math.max(currentDescent - currentLineYOffset, eImage.getHeight(null) / 2);
                    }

                }

            } else {

                graphics.setFont(new java.awt.Font(fontFamilyToAdd, style, fontSizeToAdd.intValue()));

                // Widths are truncated to int before being added, so each character can lose up to
                // a pixel.
                Rectangle2D rect = graphics.getFontMetrics().getStringBounds(textToInclude, graphics);
                currentLineYOffset = Math.max(currentLineYOffset, graphics.getFontMetrics().getMaxAscent());
                currentLineWidth += (int) rect.getWidth();
                currentAscent = Math.max(currentAscent, graphics.getFontMetrics().getMaxAscent());
                currentDescent = Math.max(currentDescent, graphics.getFontMetrics().getMaxDescent());

            }
            lineCharCount++;

        }

        // Flushes the last line. An empty document never enters the loop, keeps lineCharCount at 0
        // and yields an empty list.
        if (lineCharCount > 0) {
            // flush out the rectangle
            Integer alignment = (Integer) doc.getParagraphElement(doc.getLength() - 1).getAttributes().getAttribute(StyleConstants.Alignment);
            ret.add(new TextLineAttributes(Math.max(currentAscent, graphics.getFontMetrics().getMaxAscent()), Math.max(currentDescent, graphics.getFontMetrics().getMaxDescent()), Math.max(
                    currentLineWidth, 1), alignment == null ? StyleConstants.ALIGN_JUSTIFIED : alignment.intValue()));

        }
        return ret;

    }

    /**
     * Inches to dots.
     * 
     * @param inches
     *            the inches
     * 
     * @return the float
     * @precondition inches>=0
     */
    public static float inchesToDots(final float inches) {
        // Multiplies by the screen resolution: 1.5 inches at 96 DPI give 144 dots. Like
        // dotsToInches, it needs a non-headless toolkit.
        return Toolkit.getDefaultToolkit().getScreenResolution() * inches;
    }

    /**
     * Creates a big decimal with values appropriate for any java math etc.
     * 
     * @param value
     *            the value
     * 
     * @return the big decimal
     * @postcondition result!=null
     */
    public static BigDecimal makeBigDecimal(final float value) {
        // new BigDecimal(float) holds the exact binary value, so 0.1f starts as
        // 0.100000001490116...; rounding to three places gives 0.100 and stripping gives 0.1.
        // 12.0f becomes 12, and callers use toPlainString so that values such as 120 are not
        // printed in exponent form.
        return new BigDecimal(value).setScale(3, RoundingMode.HALF_UP).stripTrailingZeros();
    }

    /**
     * reverses a map
     * 
     * @param map
     *            the map
     * 
     * @precondition map: does not contain the same key or value twice
     * @precondition map!=null
     * 
     * @return the map
     */
    public static <V, K> Map<V, K> reverseMap(final Map<K, V> map) {
        // Values become keys in the order of the source map. If two keys share a value, the later
        // key wins: {1:"a", 2:"a"} gives {"a":2}.
        final Map<V, K> ret = new LinkedHashMap<V, K>();
        for (Map.Entry<K, V> entry : map.entrySet()) {
            ret.put(entry.getValue(), entry.getKey());
        }
        return ret;
    }

    /**
     * Return the positioned x
     * 
     * @param actualWidth
     *            the actual width
     * @param line
     *            the line
     * 
     * @return the aligned x
     */
    private static int getAlignedX(final int actualWidth, final TextLineAttributes line) {
        int x = 0;
        switch (line.getAlignment()) {

            case StyleConstants.ALIGN_LEFT:
                x = 0;
                break;
            case StyleConstants.ALIGN_JUSTIFIED:
                x = 0;
                break;
            case StyleConstants.ALIGN_RIGHT:
                x = actualWidth - line.getWidth();
                break;
            case StyleConstants.ALIGN_CENTER:
                x = (actualWidth - line.getWidth()) / 2;
                break;
            default:
                break;

        }
        return x;
    }

    /**
     * Split.
     * 
     * @param xml
     *            the xml
     * @param delim
     *            the delim
     * 
     * @return the list of split parts
     * 
     * @precondition xml!=null
     * @precondition delim!=null
     * 
     * @exception BadLocationException
     *                the bad location exception
     */
    public static List<String> split(final String xml, final String delim) throws BadLocationException {

        // Finds the first occurrence of delim in the plain text, keeps the styled XML before it,
        // and recurses on the styled XML after it. With plain text "a,b" and delim ",", the parts
        // are the XML for "a" and then the XML for "b". Parts are styled XML, not plain text.
        final List<String> parts = new ArrayList<String>();
        final String textWithNoMarkup = getPlainText(xml);
        int position = textWithNoMarkup.indexOf(delim);
        if (position >= 0) {
            int endPosition = position + delim.length();
            parts.add(getSubString(xml, 0, position));
            parts.addAll(split(StyledTextUtils.getSubString(xml, endPosition, textWithNoMarkup.length()), delim));
            return parts;
        }

        // With no occurrence the input XML itself is the last part, returned unchanged rather than
        // re-serialized.
        parts.add(xml);
        return parts;
    }

    /**
     * Converts the java DPI to the equivalent of points in 72 DPI
     * 
     * @param size
     *            the size in native dpi
     * 
     * @return the int
     * 
     */
    public static int toJava72DPISize(final int size) {
        // Scales to 72 DPI and rounds half up: at 96 DPI, 16 gives 16*72/96 = 12.0, plus 0.5,
        // truncated to 12.
        return (int) ((float) (size * JAVA_DPI) / Toolkit.getDefaultToolkit().getScreenResolution() + .5);
    }

    /**
     * Converts from the java point size (72 DPI) to Java DPI.
     * 
     * @param referencePointSize
     *            the reference point size
     * 
     * @precondition size>0
     */
    public static int toWindowsDPISize(final int referencePointSize) {
        // Integer division truncates: at 96 DPI, 12 gives 16 but 10 gives 960/72 = 13. Converting
        // 13 back with toJava72DPISize gives 9.75 + 0.5, which is 10, so whole point sizes survive
        // the round trip at this resolution.
        return (referencePointSize * Toolkit.getDefaultToolkit().getScreenResolution()) / JAVA_DPI;
    }

    /**
     * Paints a component reference onto an image of its own size.
     * 
     * @param reference
     *            the component reference
     * 
     * @return the image, or null if the component has no area
     */
    static Image paintComponentImage(final ComponentReference reference) {
        // A reference with zero width or zero height yields null instead of an image; otherwise
        // the reference paints itself onto an RGB image of its size.
        final Dimension size = reference.getSize();
        if ((size.height != 0) && (size.width != 0)) {
            final BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
            reference.paint(image.getGraphics());
            return image;
        }
        return null;
    }


    /**
     * Attribute key for custom character attributes. The CharacterAttribute and FontAttribute
     * marker interfaces make Swing treat the key as character-level; equals is not overridden, so
     * each instance is a distinct key, and toString gives its name.
     */
    public static final class CustomConstant
        implements AttributeSet.CharacterAttribute, AttributeSet.FontAttribute
    {
        private final String value;

        CustomConstant(String value)
        {
            this.value = value;
        }

        @Override
        public final String toString()
        {
            return value;
        }
    }

    /**
     * JWindow that paints onto an offscreen image with anti-aliasing turned off instead of the
     * window's own graphics, and draws its text centered on the window.
     */
    public static final class BlankWindow
        extends JWindow
    {
        /**
         * Graphics of a private image of the window's size, with anti-aliasing off and speed
         * rendering; all painting goes here instead of to the screen.
         */
        private final Graphics offscreenGraphics;
        private final String   text;

        /**
         * Set by getGraphics; drawCenteredText draws through it when it is handed the offscreen
         * graphics.
         */
        private Graphics       windowGraphics;

        /**
         * The offscreen image is made once at construction with the given size, and the hint map
         * and the single hints applied here are applied again by each getGraphics call.
         */
        public BlankWindow(int width, int height, String text)
        {
            Image image;

            image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

            setForeground(Color.BLACK);
            setBackground(Color.WHITE);

            offscreenGraphics = image.getGraphics();

            RenderingHints renderingHints = new RenderingHints(
                RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_OFF);
            renderingHints.put(
                RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_SPEED);

            ((Graphics2D) offscreenGraphics).setRenderingHints(renderingHints);
            ((Graphics2D) offscreenGraphics).setRenderingHint(
                RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_OFF);
            ((Graphics2D) offscreenGraphics).setRenderingHint(
                RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_SPEED);

            this.text = text;
        }

        private void drawCenteredText(Graphics graphics)
        {
            // Centres the text on the window: a 1000 pixel wide window and text 40 pixels wide
            // give x = 480, and likewise for y using the text height.
            Graphics         drawingGraphics = graphics.equals(offscreenGraphics) ? windowGraphics : graphics;
            RectangularShape textBounds      = graphics.getFont()
                                                       .getStringBounds(
                text,
                ((Graphics2D) drawingGraphics).getFontRenderContext());

            int x = getWidth() / 2 - (int) textBounds.getWidth() / 2;
            int y = getHeight() / 2 - (int) textBounds.getHeight() / 2;

            drawingGraphics.setColor(Color.BLACK);
            drawingGraphics.drawString(text, x, y);
        }

        /**
         * Stores the real window graphics for drawCenteredText but returns the offscreen graphics,
         * so callers that draw through getGraphics paint the offscreen image.
         */
        @Override
        public final Graphics getGraphics()
        {
            windowGraphics = super.getGraphics();

            RenderingHints renderingHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            renderingHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);

            ((Graphics2D) offscreenGraphics).setRenderingHints(renderingHints);
            ((Graphics2D) offscreenGraphics).setRenderingHint(
                RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_OFF);
            ((Graphics2D) offscreenGraphics).setRenderingHint(
                RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_SPEED);

            return offscreenGraphics;
        }

        @Override
        public final void paint(Graphics graphics)
        {
            // Paint onto the offscreen image instead of the window's graphics
            super.paint(offscreenGraphics);
            // The window contents go to the offscreen image; only the centred text goes to the
            // graphics passed in.
            drawCenteredText(graphics);
        }

        @Override
        public final void paintAll(Graphics graphics)
        {
            // Paint onto the offscreen image instead of the window's graphics
            super.paintAll(offscreenGraphics);
        }

        @Override
        public final void paintComponents(Graphics graphics)
        {
            // Paint onto the offscreen image instead of the window's graphics
            super.paintComponents(offscreenGraphics);
        }

        @Override
        public final void printAll(Graphics graphics)
        {
            // Paint onto the offscreen image instead of the window's graphics
            super.printAll(offscreenGraphics);
        }

        @Override
        public final void update(Graphics graphics)
        {
            // Paint onto the offscreen image instead of the window's graphics
            super.update(offscreenGraphics);
            // As in paint, the window is updated offscreen and the text is drawn on the passed
            // graphics.
            drawCenteredText(graphics);
        }
    }

    /**
     * Font values that apply to every run of a document. A null field means unset, and
     * insertParagraph then leaves that attribute to the run or to the document.
     */
    public static final class FontSetting
    {
        private Color backColor;
        private Color fontColor;
        private String fontFace;
        private Integer fontSize;

        protected FontSetting()
        {
        }

        public final Color getBackColor()
        {
            return backColor;
        }

        public final Color getFontColor()
        {
            return fontColor;
        }

        public final String getFontFace()
        {
            return fontFace;
        }

        public final Integer getFontSize()
        {
            return fontSize;
        }

        public final void setBackColor(Color backColor)
        {
            this.backColor = backColor;
        }

        public final void setFontColor(Color fontColor)
        {
            this.fontColor = fontColor;
        }

        public final void setFontFace(String fontFace)
        {
            this.fontFace = fontFace;
        }

        public final void setFontSize(Integer fontSize)
        {
            this.fontSize = fontSize;
        }
    }

    /**
     * Provides images for component references.
     */
    public interface ComponentImageProvider
    {
        /**
         * Returns the image together with the width, ascent and descent used to measure and draw a
         * component reference.
         */
        public TextImage getImage(ComponentReference compRef);
    }

    /**
     * One run of paragraph text with uniform style, plus the images and component references that
     * go before it in the document. start and end are the run's offsets, and every style field
     * left null or false is simply not written.
     */
    public static final class Content
    {
        private final List<ComponentReference> componentReferences = new ArrayList<ComponentReference>();
        private final List<TextEmbeddedImage> images = new ArrayList<TextEmbeddedImage>();

        private Color backColor;
        private boolean bold;
        private boolean dynamic;
        private int end;
        private Color fontColor;
        private String fontFace;
        private Integer fontSize;
        private boolean italic;
        private String spanName;
        private int start;
        private boolean strike;
        private boolean sub;
        private boolean sup;
        private String text = "";
        private boolean underline;

        Content(int start, int end)
        {
            setEnd(end);
            setStart(start);
        }

        private static Element createChildElement(Element parent, String name)
        {
            Element child;

            child = parent.getOwnerDocument().createElement(name);
            parent.appendChild(child);

            return child;
        }

        /**
         * Writes two upper-case hex digits, padding with a leading zero: 10 gives "0A" and 255
         * gives "FF".
         */
        private static void appendHexByte(StringBuilder stringBuilder, int b)
        {
            if (b < 16)
                stringBuilder.append('0');

            stringBuilder.append(Integer.toHexString(b).toUpperCase());
        }

        /**
         * Writes "#RRGGBB" and then lower-cases it; alpha is ignored. Color(255, 10, 0) gives
         * "#ff0a00".
         */
        public static String colorToString(Color c)
        {
            StringBuilder retval;

            retval = new StringBuilder(20);
            retval.append('#');
            appendHexByte(retval, c.getRed());
            appendHexByte(retval, c.getGreen());
            appendHexByte(retval, c.getBlue());

            return retval.toString().toLowerCase(Locale.US);
        }

        public final Color getBackColor()
        {
            return backColor;
        }

        public final List<ComponentReference> getComponentReferences()
        {
            return componentReferences;
        }

        public final int getEnd()
        {
            return end;
        }

        public final Color getFontColor()
        {
            return fontColor;
        }

        public final String getFontFace()
        {
            return fontFace;
        }

        public final Integer getFontSize()
        {
            return fontSize;
        }

        public final List<TextEmbeddedImage> getImages()
        {
            return images;
        }

        public final String getSpanName()
        {
            return spanName;
        }

        public final int getStart()
        {
            return start;
        }

        public final String getText()
        {
            return text;
        }

        @Override
        public final int hashCode()
        {
            final int prime = 31;
            int       result;

            // Combines every field except componentReferences, using multiplier 31.
            result = (backColor == null) ? 0 : backColor.hashCode();
            result = prime * result + (bold ? 1 : 0);
            result = prime * result + (dynamic ? 1 : 0);
            result = prime * result + end;
            result = prime * result + ((fontColor == null) ? 0 : fontColor.hashCode());
            result = prime * result + ((fontFace == null) ? 0 : fontFace.hashCode());
            result = prime * result + ((fontSize == null) ? 0 : fontSize.hashCode());
            result = prime * result + images.hashCode();
            result = prime * result + (italic ? 1 : 0);
            result = prime * result + start;
            result = prime * result + (strike ? 1 : 0);
            result = prime * result + (sub ? 1 : 0);
            result = prime * result + (sup ? 1 : 0);
            result = prime * result + ((text == null) ? 0 : text.hashCode());
            result = prime * result + ((spanName == null) ? 0 : spanName.hashCode());
            result = prime * result + (underline ? 1 : 0);

            return result;
        }

        public final boolean isBold()
        {
            return bold;
        }

        public final boolean isDynamic()
        {
            return dynamic;
        }

        public final boolean isItalic()
        {
            return italic;
        }

        public final boolean isStrike()
        {
            return strike;
        }

        public final boolean isSub()
        {
            return sub;
        }

        public final boolean isSup()
        {
            return sup;
        }

        public final boolean isUnderline()
        {
            return underline;
        }

        /**
         * Compares every style field and the image and component lists, but not text, start or
         * end, so two runs that differ only in their text count as the same style and can be
         * merged.
         */
        public final boolean sameStyle(Content other)
        {
            if (bold != other.bold)
                return false;

            if (dynamic != other.dynamic)
                return false;

            if (italic != other.italic)
                return false;

            if (strike != other.strike)
                return false;

            if (sub != other.sub)
                return false;

            if (sup != other.sup)
                return false;

            if (underline != other.underline)
                return false;

            if (backColor != null ? !backColor.equals(other.backColor) : other.backColor != null)
                return false;

            if (fontColor != null ? !fontColor.equals(other.fontColor) : other.fontColor != null)
                return false;

            if (fontFace != null ? !fontFace.equals(other.fontFace) : other.fontFace != null)
                return false;

            if (spanName != null ? !spanName.equals(other.spanName) : other.spanName != null)
                return false;

            if (fontSize != null ? !fontSize.equals(other.fontSize) : other.fontSize != null)
                return false;

            if (!images.equals(other.images))
                return false;

            if (!componentReferences.equals(other.componentReferences))
                return false;

            return true;
        }

        public final void setBackColor(Color backColor)
        {
            this.backColor = backColor;
        }

        public final void setBold(boolean bold)
        {
            this.bold = bold;
        }

        public final void setDynamic(boolean dynamic)
        {
            this.dynamic = dynamic;
        }

        public final void setEnd(int end)
        {
            this.end = end;
        }

        public final void setFontColor(Color fontColor)
        {
            this.fontColor = fontColor;
        }

        public final void setFontFace(String fontFace)
        {
            this.fontFace = fontFace;
        }

        public final void setFontSize(Integer fontSize)
        {
            this.fontSize = fontSize;
        }

        public final void setItalic(boolean italic)
        {
            this.italic = italic;
        }

        public final void setSpanName(String spanName)
        {
            this.spanName = spanName;
        }

        public final void setStart(int start)
        {
            this.start = start;
        }

        public final void setStrike(boolean strike)
        {
            this.strike = strike;
        }

        public final void setSub(boolean sub)
        {
            this.sub = sub;
        }

        public final void setSup(boolean sup)
        {
            this.sup = sup;
        }

        public final void setText(String text)
        {
            this.text = text;
        }

        public final void setUnderline(boolean underline)
        {
            this.underline = underline;
        }

        // Appends the markup of the given content (text, images and components) to the paragraph element
        static void appendToParagraph(Content cs, Element parentDocument)
        {
            // Nests elements under the paragraph in the order span, font, b, i, strike, sub, sup,
            // u, dyn, with the text innermost. Bold italic "Hi" in face Arial gives font
            // face="Arial" containing b, i and then the text. Images and components go directly
            // under the paragraph after the text, outside these elements.
            Element               parent;
            boolean               hasFontSettings;
            StringBuilder         stringBuilder2;
            Base64Encoder         base64Encoder;
            BufferedImage         image;
            ByteArrayOutputStream byteArrayOutputStream;
            Element               imgElement;

            hasFontSettings = cs.getFontFace() != null || cs.getFontSize() != null
                || cs.getFontColor() != null || cs.getBackColor() != null;

            parent = parentDocument;

            // A span with an id is written only for runs that have text and a non-empty span name.
            if (cs.getText().length() > 0 && cs.getSpanName() != null && cs.getSpanName().length() > 0)
            {
                parent = createChildElement(parent, "span");
                parent.setAttribute("id", cs.getSpanName());
            }

            // Font settings
            if (hasFontSettings)
            {
                parent = createChildElement(parent, "font");

                if (cs.getFontFace() != null)
                    parent.setAttribute("face", cs.getFontFace());

                // Stored sizes are screen-resolution values, so they are converted back to 72-DPI
                // points; 16 at 96 DPI is written as 12.
                if (cs.getFontSize() != null)
                    parent.setAttribute("size", String.valueOf(StyledTextUtils.toJava72DPISize(cs.getFontSize())));

                if (cs.getFontColor() != null)
                    parent.setAttribute("color", colorToString(cs.getFontColor()));

                if (cs.getBackColor() != null)
                    parent.setAttribute("bgcolor", colorToString(cs.getBackColor()));
            }

            // Style settings
            if (cs.getText().length() > 0)
            {
                if (cs.isBold())
                    parent = createChildElement(parent, "b");

                if (cs.isItalic())
                    parent = createChildElement(parent, "i");

                if (cs.isStrike())
                    parent = createChildElement(parent, "strike");

                if (cs.isSub())
                    parent = createChildElement(parent, "sub");

                if (cs.isSup())
                    parent = createChildElement(parent, "sup");

                if (cs.isUnderline())
                    parent = createChildElement(parent, "u");
            }

            // Line breaks are removed because paragraphs are separated by p elements. The text
            // node is appended even when it is empty.
            String text = cs.getText().replace("\r", "").replace("\n", "");

            // dyn wraps only text that is not blank after trimming.
            if (cs.isDynamic() && text.trim().length() > 0)
            {
                parent = createChildElement(parent, "dyn");
            }

            // Text
            parent.appendChild(parent.getOwnerDocument()
                                     .createTextNode(text));

            // Image
            for (TextEmbeddedImage tei : cs.getImages())
            {
                // Only images with a loaded icon are embedded
                if (tei.getImageIcon() != null)
                {
                    // Turn image into base 64 encoded string
                    try
                    {
                        stringBuilder2 = new StringBuilder();
                        base64Encoder = new Base64StringEncoder(stringBuilder2, false);
                        image = ImageUtils.convert(tei.getImageIcon()
                                                      .getImage());
                        byteArrayOutputStream = new ByteArrayOutputStream(1000);
                        // The image is written in the format named by its type, and the same type
                        // goes into the data URI, for example type "png" gives a src starting with
                        // "data:image/png;base64,".
                        ImageIO.write(image, tei.getType(), byteArrayOutputStream);
                        byteArrayOutputStream.flush();
                        base64Encoder.writeAll(byteArrayOutputStream.toByteArray());
                        base64Encoder.finish();

                        imgElement = createChildElement(parentDocument, "img");
                        imgElement.setAttribute(
                            "src",
                            new StringBuilder("data:image/").append(tei.getType())
                                                            .append(";base64,")
                                                            .append(stringBuilder2.toString())
                                                            .toString());
                        imgElement.setAttribute("align", tei.getAlign());
                    }
                    catch (Exception e)
                    {
                        // Any failure to convert, write or encode the image is rethrown unchecked
                        // with its cause.
                        throw new RuntimeException("Failed to base64 encode the image", e);
                    }
                }
            }

            for (ComponentReference compRef : cs.getComponentReferences())
            {
                // Each component reference becomes a component element with its id in ident and
                // its valign in align.
                imgElement = createChildElement(parentDocument, "component");
                imgElement.setAttribute("ident", compRef.getId());
                imgElement.setAttribute("align", compRef.getValign());
            }
        }
    }

    /**
     * One paragraph: its list of runs plus paragraph values. Every value left null is not written;
     * tabStops starts empty and tabInterval null.
     */
    public static final class Paragraph
    {
        private Integer align;
        final List<Content> contents = new ArrayList<Content>();
        private int end;
        private Float leftMargin;
        private Float rightMargin;
        private Float spaceAfter;
        private Float spaceBefore;
        private int start;
        private RoundingTabStop tabInterval;
        private Collection<RoundingTabStop> tabStops = new ArrayList<RoundingTabStop>();
        private Float textIndent;

        Paragraph(int start, int end)
        {
            setEnd(end);
            setStart(start);
        }

        public final Integer getAlign()
        {
            return align;
        }

        public final List<Content> getContents()
        {
            return contents;
        }

        public final int getEnd()
        {
            return end;
        }

        public final Float getLeftMargin()
        {
            return leftMargin;
        }

        public final Float getRightMargin()
        {
            return rightMargin;
        }

        public final Float getSpaceAfter()
        {
            return spaceAfter;
        }

        public final Float getSpaceBefore()
        {
            return spaceBefore;
        }

        public final int getStart()
        {
            return start;
        }

        public final RoundingTabStop getTabInterval()
        {
            return tabInterval;
        }

        public final Collection<RoundingTabStop> getTabStops()
        {
            return tabStops;
        }

        public final Float getTextIndent()
        {
            return textIndent;
        }

        public final void optimizeContent()
        {
            // Merges neighbouring runs of the same style. Runs "a" bold, "b" bold and "c" plain
            // become "ab" bold and "c" plain, with the merged run ending at the end of "b". After
            // each merge the scan restarts from the first run through recursion.
            Content c1;
            Content c2;

            for (int i = 0; i < contents.size() - 1; i++)
            {
                c1 = contents.get(i);
                c2 = contents.get(i + 1);

                if (c1.sameStyle(c2))
                {
                    c1.setText(c1.getText() + c2.getText());
                    c1.setEnd(c2.getEnd());
                    // Content has no equals, so remove deletes exactly this run object.
                    contents.remove(c2);
                    optimizeContent();
                    return;
                }
            }
        }

        public final void setAlign(Integer align)
        {
            this.align = align;
        }

        public final void setEnd(int end)
        {
            this.end = end;
        }

        public final void setLeftMargin(Float leftMargin)
        {
            this.leftMargin = leftMargin;
        }

        public final void setRightMargin(Float rightMargin)
        {
            this.rightMargin = rightMargin;
        }

        public final void setSpaceAfter(Float spaceAfter)
        {
            this.spaceAfter = spaceAfter;
        }

        public final void setSpaceBefore(Float spaceBefore)
        {
            this.spaceBefore = spaceBefore;
        }

        public final void setStart(int start)
        {
            this.start = start;
        }

        public final void setTabInterval(RoundingTabStop tabInterval)
        {
            this.tabInterval = tabInterval;
        }

        public final void setTabStops(Collection<RoundingTabStop> tabStops)
        {
            this.tabStops = tabStops;
        }

        public final void setTextIndent(Float textIndent)
        {
            this.textIndent = textIndent;
        }

        /**
         * Builds a DOM for a single p element and serializes it. optimizeContent runs first and
         * changes the run list in place. An empty paragraph, or one whose only run is a newline,
         * is written as "<p/>".
         */
        final String toXmlString()
        {
            try
            {
                StringWriter    stringWriter;
                Document     document;
                final Element parentDocument;
                StringBuilder  style;
                StringBuilder  tabStopAttributes;
                List<String>   values;
                List<String>   alignment;
                List<String>   leader;

                // Start from an empty paragraph element
                document = XMLUtil.stringToDocument("<p/>", false);
                optimizeContent();

                // Empty paragraph does not need stuff!
                if (getContents().isEmpty())
                    return "<p/>";
                else if (getContents().size() == 1 && "\n".equals(getContents().get(0).getText()))
                    return "<p/>";

                //
                // Style stuff
                //

                style = new StringBuilder();

                if (getAlign() != null)
                    document.getDocumentElement().setAttribute("align", StyledTextUtils.PARAGRAPH_ALIGNMENT.get(getAlign()));
                // Every non-empty paragraph gets this value, so spaces and tabs in the text are
                // kept when the markup is shown.
                style.append("white-space: pre-wrap; ");

                // Indents and side margins are converted from 96-per-inch units to points: a left
                // margin of 48 gives 48*72/96 = 36, written as "margin-left: 36pt; ". Zero or
                // unset values are left out.
                if (getTextIndent() != null && getTextIndent() != 0)
                    style.append("text-indent: ")
                         .append(
                         StyledTextUtils.makeBigDecimal(getTextIndent() * JAVA_DPI / 96f)
                             .toPlainString())
                         .append("pt; ");

                if (getLeftMargin() != null && getLeftMargin() != 0)
                    style.append("margin-left: ")
                         .append(
                         StyledTextUtils.makeBigDecimal(getLeftMargin() * JAVA_DPI / 96f)
                             .toPlainString())
                         .append("pt; ");

                if (getRightMargin() != null && getRightMargin() != 0)
                    style.append("margin-right: ")
                         .append(
                         StyledTextUtils.makeBigDecimal(getRightMargin() * JAVA_DPI / 96f)
                             .toPlainString())
                         .append("pt; ");

                // Space before and after is written in points as stored, with no unit conversion.
                if (getSpaceBefore() != null && getSpaceBefore() != 0)
                    style.append("margin-top: ")
                         .append(StyledTextUtils.makeBigDecimal(getSpaceBefore().floatValue()).toPlainString())
                         .append("pt; ");

                if (getSpaceAfter() != null && getSpaceAfter() != 0)
                    style.append("margin-bottom: ")
                         .append(StyledTextUtils.makeBigDecimal(getSpaceAfter().floatValue()).toPlainString())
                         .append("pt; ");

                document.getDocumentElement().setAttribute("style", style.toString());

                //
                // Tab stop stuff
                //

                if (!getTabStops().isEmpty())
                {
                    tabStopAttributes = new StringBuilder();

                    values = new ArrayList<String>();
                    alignment = new ArrayList<String>();
                    leader = new ArrayList<String>();

                    for (final RoundingTabStop tabStop : getTabStops())
                    {
                        values.add(StyledTextUtils.makeBigDecimal(StyledTextUtils.dotsToInches(tabStop.getSourceValue())).toPlainString());
                        alignment.add(StyledTextUtils.TAB_ALIGNMENT.get(tabStop.getAlignment()));
                        leader.add(StyledTextUtils.TAB_LEADER.get(tabStop.getLeader()));
                    }

                    tabStopAttributes.append("tabset: ").append(StringUtils2.join(values, ", ")).append("; ");
                    tabStopAttributes.append("alignment: ").append(StringUtils2.join(alignment, ", ")).append("; ");
                    tabStopAttributes.append("leader: ").append(StringUtils2.join(leader, ", "));

                    document.getDocumentElement().setAttribute("tab_stops", tabStopAttributes.toString());
                }
                else if (getTabInterval() != null)
                {
                    tabStopAttributes = new StringBuilder();

                    values = new ArrayList<String>();
                    alignment = new ArrayList<String>();
                    leader = new ArrayList<String>();

                    values.add(StyledTextUtils.makeBigDecimal(StyledTextUtils.dotsToInches(getTabInterval().getSourceValue())).toPlainString());
                    alignment.add(StyledTextUtils.TAB_ALIGNMENT.get(getTabInterval().getAlignment()));
                    leader.add(StyledTextUtils.TAB_LEADER.get(getTabInterval().getLeader()));

                    tabStopAttributes.append("interval: ").append(StringUtils2.join(values, ", ")).append("; ");
                    tabStopAttributes.append("alignment: ").append(StringUtils2.join(alignment, ", ")).append("; ");
                    tabStopAttributes.append("leader: ").append(StringUtils2.join(leader, ", "));

                    document.getDocumentElement().setAttribute("tab_stops", tabStopAttributes.toString());
                }

                parentDocument = document.getDocumentElement();

                for (Content cs : getContents())
                {
                    Content.appendToParagraph(cs, parentDocument);
                }

                // Merge consecutive elements of the listed inline tags
                (new DepthFirstXMLNodeDispatcher()).dispatch(
                    document.getDocumentElement(),
                    new ElementMerger(Arrays.asList("span", "b", "i", "u", "sub", "sub", "strike")));

                // Serialize the paragraph document
                stringWriter = new StringWriter();
                // The shared transformer omits the declaration and adds no indentation, so the
                // result is exactly the p element.
                StyledTextUtils.transformer.transform(
                    new DOMSource(document),
                    new StreamResult(stringWriter));

                return stringWriter.toString();
            }
            catch (Exception e)
            {
                // Parse, DOM and transform failures are all rethrown unchecked with their cause.
                throw new RuntimeException("Failed to create XML", e);
            }
        }
    }

    /**
     * TabStop that keeps the unrounded source position next to the rounded position of the tab stop.
     */
    public static final class RoundingTabStop extends TabStop
    {
        /**
         * The unrounded position is kept for XML output, while the TabStop gets the position
         * rounded half up: 36.6 becomes 37 and 36.4 becomes 36.
         */
        private final float sourceValue;

        public RoundingTabStop(float position, int alignment, int leader)
        {
            super((int) (position + .5), alignment, leader);
            sourceValue = position;
        }

        RoundingTabStop(TabStop tabStop)
        {
            // Copies the position, alignment and leader of another stop; the copy's source value
            // is that stop's position.
            this(tabStop.getPosition(), tabStop.getAlignment(), tabStop.getLeader());
        }

        public final float getSourceValue()
        {
            return sourceValue;
        }
    }

    /**
     * An embedded image entry. insertParagraph inserts the icon when one is loaded and otherwise
     * inserts the ref as a bottom-aligned component reference.
     */
    public static final class TextEmbeddedImage
    {
        private String align;
        private ImageIcon imageIcon;
        private String ref;
        private String type;

        public final String getAlign()
        {
            return align;
        }

        public final ImageIcon getImageIcon()
        {
            return imageIcon;
        }

        public final String getRef()
        {
            return ref;
        }

        public final String getType()
        {
            return type;
        }

        public final void setAlign(String align)
        {
            this.align = align;
        }

        public final void setImageIcon(ImageIcon imageIcon)
        {
            this.imageIcon = imageIcon;
        }

        public final void setRef(String ref)
        {
            this.ref = ref;
        }

        public final void setType(String type)
        {
            this.type = type;
        }
    }

    /**
     * Width, ascent and descent are what getTextLineBounds adds to a line's measurements, and
     * getImage is what getTextImage draws.
     */
    public interface TextImage
    {
        public int getAscent();

        public int getDescent();

        public Image getImage();

        public int getWidth();
    }

    /**
     * Metrics of one rendered line. width is package-visible and is read directly by getTextImage.
     */
    public static final class TextLineAttributes
    {
        private int alignment;
        private int ascent;
        private int descent;
        int         width;

        public TextLineAttributes(int ascent, int descent, int width, int alignment)
        {
            setAscent(ascent);
            setDescent(descent);
            setWidth(width);
            setAlignment(alignment);
        }

        public final int getAlignment()
        {
            return alignment;
        }

        public final int getAscent()
        {
            return ascent;
        }

        public final int getDescent()
        {
            return descent;
        }

        /**
         * Height is ascent plus descent: ascent 12 and descent 4 give 16, which getTextImage adds
         * per line to the image height.
         */
        public final int getHeight()
        {
            return getAscent() + getDescent();
        }

        public final int getWidth()
        {
            return width;
        }

        public final void setAlignment(int alignment)
        {
            this.alignment = alignment;
        }

        public final void setAscent(int ascent)
        {
            this.ascent = ascent;
        }

        public final void setDescent(int descent)
        {
            this.descent = descent;
        }

        public final void setWidth(int width)
        {
            this.width = width;
        }
    }
}
