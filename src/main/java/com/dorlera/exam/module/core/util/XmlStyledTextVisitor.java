/*
 * Builds StyledTextUtils.Paragraph and Content runs from a DOM tree of styled-text XML, assigning
 * character offsets from a start value. enter dispatches on the element name. A p element opens a
 * paragraph through its handler, mattext fills the global font, matbreak adds a paragraph with one
 * empty run, and any other name must have an inline handler or the walk fails with
 * IllegalArgumentException. Inline handlers set this visitor's flags, which createContent copies
 * into each new run, and text nodes fill the open run and advance the offset. leave resets the
 * flags at the end of p or qti_text and forwards to any registered handler.
 */
package com.dorlera.exam.module.core.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Comment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import pearson.visitor.Visitor;

final class XmlStyledTextVisitor implements Visitor<Node> {
    /**
     * Style flags copied into each new run by createContent. BoldHandler and SuperscriptHandler
     * set bold and superscript, and leaving p or qti_text resets all of them.
     */
    boolean bold;

    private StyledTextUtils.Content currentContent;
    /**
     * Set by mattext; gives the default face, size and colours for every run.
     */
    private final StyledTextUtils.FontSetting currentGlobalFont;
    private StyledTextUtils.Paragraph currentParagraph;
    boolean dynamic;
    private final FontElementHandler fontHandler;
    private final Map<String, StyledTextElementHandler<StyledTextUtils.Content>> handlers;
    private final Map<String, StyledTextElementHandler<StyledTextUtils.FontSetting>> matTextHandlers;
    boolean italic;
    /**
     * Next character offset; each recorded text node advances it by its length.
     */
    private int offset;
    private final List<StyledTextUtils.Paragraph> paragraphs;
    private final Map<String, StyledTextElementHandler<StyledTextUtils.Paragraph>> paragraphElementHandlers;
    String spanName;
    boolean strike;
    boolean subscript;
    boolean superscript;
    boolean underline;

    {
        // An instance initializer runs before the constructor body, so these maps exist when the
        // constructor registers handlers.
        currentGlobalFont = new StyledTextUtils.FontSetting();
        handlers = new HashMap<>();
        matTextHandlers = new HashMap<>();
        paragraphElementHandlers = new HashMap<>();
        paragraphs = new ArrayList<>();
    }

    XmlStyledTextVisitor(final int startOffset) {
        final int offset = startOffset;

        this.offset = offset;
        paragraphElementHandlers.put("p", new ParagraphStyleHandler());
        fontHandler = new FontElementHandler();
        handlers.put("font", fontHandler);
        matTextHandlers.put("mattext", new FontSettingHandler());
        // b and strong get separate BoldHandler instances with the same effect on this visitor.
        handlers.put("b", new BoldHandler(this));
        handlers.put("dyn", new DynamicElementHandler(this));
        handlers.put("em", new ItalicElementHandler(this));
        handlers.put("i", new ItalicElementHandler(this));
        handlers.put("img", new EmbeddedImageHandler());
        handlers.put("component", new ComponentReferenceHandler());
        handlers.put("span", new SpanNameHandler(this));
        handlers.put("u", new UnderlineHandler(this));
        handlers.put("sup", new SuperscriptHandler(this));
        handlers.put("sub", new SubElementHandler(this));
        handlers.put("strike", new StrikeHandler(this));
        handlers.put("strong", new BoldHandler(this));
        // enter never reaches this entry because qti_text is caught earlier; only leave looks it
        // up.
        handlers.put("qti_text", new NoOpContentVisitor());
    }

    @Override
    public final boolean enter(final Node node) {
        if (node instanceof Element && "p".equals(node.getNodeName())) {
            // A p element always starts a new paragraph at the current offset, with its end left
            // at 0 and no run open yet.
            currentParagraph = new StyledTextUtils.Paragraph(offset, 0);
            paragraphOpen = true;
            contentOpen = false;
            paragraphs.add(currentParagraph);

            final StyledTextElementHandler<StyledTextUtils.Paragraph> handler = paragraphElementHandlers.get(node.getNodeName());
            if (handler == null) {
                throw new IllegalArgumentException("unsupported XML element type in styled text" + node.getNodeName());
            }
            handler.enter((Element) node, currentParagraph);
        } else if (node instanceof Element && "mattext".equals(node.getNodeName())) {
            final StyledTextElementHandler<StyledTextUtils.FontSetting> handler = matTextHandlers.get(node.getNodeName());
            if (handler == null) {
                throw new IllegalArgumentException("unsupported XML element type in styled text" + node.getNodeName());
            }
            handler.enter((Element) node, currentGlobalFont);
        } else if (node instanceof Element && "matbreak".equals(node.getNodeName())) {
            // A matbreak adds a paragraph holding one empty run but leaves paragraphOpen false.
            // Text that follows is not recorded until a p or inline element opens a new paragraph.
            currentParagraph = new StyledTextUtils.Paragraph(offset, 0);
            currentContent = createContent();
            currentParagraph.getContents().add(currentContent);
            paragraphOpen = false;
            paragraphs.add(currentParagraph);
        } else if (node instanceof Element && "qti_text".equals(node.getNodeName())) {
            // ignore
        } else if (node instanceof Element) {
            final StyledTextElementHandler<StyledTextUtils.Content> handler = handlers.get(node.getNodeName());
            if (handler == null) {
                throw new IllegalArgumentException("unsupported XML element type in styled text " + node.getNodeName());
            }
            // An inline element outside any open paragraph opens one implicitly.
            if (!paragraphOpen) {
                currentParagraph = new StyledTextUtils.Paragraph(offset, 0);
                paragraphOpen = true;
                contentOpen = false;
                paragraphs.add(currentParagraph);
            }
            // The run is created before handler.enter, so handlers must mark it directly as well
            // as setting flags. contentOpen lets the following text node fill this run instead of
            // starting another.
            if (!contentOpen) {
                currentContent = createContent();
                currentParagraph.getContents().add(currentContent);
                contentOpen = true;
            }
            handler.enter((Element) node, currentContent);
        } else if (node instanceof CharacterData && !(node instanceof Comment) && paragraphOpen) {
            if (!contentOpen) {
                currentContent = createContent();
                currentParagraph.getContents().add(currentContent);
            }
            // Closing the run here makes a second text node start a fresh run with the flags
            // current at that point.
            contentOpen = false;
            currentContent.setText(((CharacterData) node).getData());
            // Offsets are contiguous: at offset 10, text 'abc' gets start 10 and end 13, and the
            // offset moves to 13.
            currentContent.setStart(offset);
            currentContent.setEnd(offset + currentContent.getText().length());
            offset = currentContent.getEnd();
        }
        return true;
    }

    /**
     * @return the value of the attribute {@code name} of {@code element}, or null if the element
     *         has no such attribute
     */
    static String getAttribute(final Element element, final String name) {
        // hasAttribute separates a missing attribute from one set to an empty string; getAttribute
        // alone returns the empty string for both.
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    /**
     * Returns the live object, which mattext enter and leave keep changing.
     */
    public final StyledTextUtils.FontSetting getCurrentGlobalFont() {
        return currentGlobalFont;
    }

    public final List<StyledTextUtils.Paragraph> getParagraphs() {
        return paragraphs;
    }

    @Override
    public final boolean leave(final Node node) {
        if (node instanceof Element && ("p".equals(node.getNodeName())
                || "qti_text".equals(node.getNodeName()))) {
            // Style flags end with the paragraph, before any handler's leave runs.
            paragraphOpen = false;
            bold = false;
            dynamic = false;
            italic = false;
            underline = false;
            superscript = false;
            subscript = false;
            strike = false;
            spanName = null;
        }
        // As registered, each name is in at most one of the three maps, so at most one leave call
        // happens.
        if (node instanceof Element) {
            final StyledTextElementHandler<StyledTextUtils.Content> handler = handlers.get(node.getNodeName());
            if (handler != null) {
                handler.leave((Element) node, currentContent);
            }
            final StyledTextElementHandler<StyledTextUtils.Paragraph> paragraphHandler = paragraphElementHandlers.get(node.getNodeName());
            if (paragraphHandler != null) {
                paragraphHandler.leave((Element) node, currentParagraph);
            }
            final StyledTextElementHandler<StyledTextUtils.FontSetting> matTextHandler = matTextHandlers.get(node.getNodeName());
            if (matTextHandler != null) {
                matTextHandler.leave((Element) node, currentGlobalFont);
            }
        }
        return true;
    }

    private StyledTextUtils.Content createContent() {
        // Starts at 0-0; the text branch of enter sets the real offsets when text arrives.
        final StyledTextUtils.Content current = new StyledTextUtils.Content(0, 0);
        current.setBold(bold);
        current.setDynamic(dynamic);
        current.setItalic(italic);
        current.setSub(subscript);
        current.setSup(superscript);
        current.setStrike(strike);
        current.setUnderline(underline);
        current.setFontColor(currentGlobalFont.getFontColor());
        current.setBackColor(currentGlobalFont.getBackColor());
        current.setFontFace(currentGlobalFont.getFontFace());
        current.setFontSize(currentGlobalFont.getFontSize());
        current.setSpanName(spanName);
        // settings of an enclosing font element override the global font
        final StyledTextUtils.FontSetting currentSetting = fontHandler.getCurrentSetting();
        if (currentSetting != null) {
            if (currentSetting.getFontFace() != null) {
                current.setFontFace(currentSetting.getFontFace());
            }
            if (currentSetting.getFontColor() != null) {
                current.setFontColor(currentSetting.getFontColor());
            }
            if (currentSetting.getBackColor() != null) {
                current.setBackColor(currentSetting.getBackColor());
            }
            if (currentSetting.getFontSize() != null) {
                current.setFontSize(currentSetting.getFontSize());
            }
        }
        return current;
    }

    /**
     * True while a run created by an element still waits for its text.
     */
    private boolean contentOpen;

    /**
     * True from the opening of a paragraph, explicit or implicit, until its close; text is
     * recorded only while it is set.
     */
    private boolean paragraphOpen;
}
