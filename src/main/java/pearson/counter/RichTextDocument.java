package pearson.counter;

import com.dorlera.util.Validator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.undo.CompoundEdit;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

import pearson.exam.ui.DocumentInputField;
import pearson.exam.ui.ValidatingDocumentFilter;
import pearson.exam.ui.ValidationListener;
import pearson.validation2.ResponseValidator;
import vue.exam.driver.ui.controller.DisplayStyleManager;

/**
 * Styled document that holds pending bold, italic and underline flags, applies them to every
 * insert, and merges the edits from one HTML insert into a single undo step.
 */
public class RichTextDocument extends DefaultStyledDocument implements CaretListener, DocumentInputField {

    private static final Category log = Logger.getLogger(RichTextDocument.class);

    private static final long serialVersionUID = -5008207018567086164L;

    /** Bitmask constant used to identify the BOLD style */
    public static final int BOLD = 1;

    /** Bitmask constant used to identify the ITALIC style */
    public static final int ITALIC = 2;

    /** Bitmask constant used to identify the UNDERLINE style */
    public static final int UNDERLINE = 4;

    private final ValidatingDocumentFilter validator;

    private final List<UndoableEditEvent> pendingEdits;

    private final AtomicBoolean inserting;

    private CaretEvent lastCaret;

    private DisplayStyleManager controller;

    private EssayMediator mediator;

    private final String name;

    /** Bit mask containing the style values for the text at the cursor */
    private int styleFlags;

    /**
     * Public constructor that creates a default anonymous document.
     */
    public RichTextDocument() {
        this("anonymous");
    }

    /**
     * Public constructor that creates a default document with the supplied name.
     *
     * @param name name of this document.
     */
    public RichTextDocument(final String name) {
        validator = new ValidatingDocumentFilter();
        pendingEdits = new ArrayList<>(2);
        inserting = new AtomicBoolean(false);

        this.name = name;
        setDocumentFilter(validator);
    }

    /**
     * Public constructor that accepts Document name and Style controller;
     *
     * @param name document name.
     * @param controller style controller instance.
     */
    public RichTextDocument(final String name, final DisplayStyleManager controller) {
        this(name);
        this.controller = controller;
    }

    /** {@inheritDoc} */
    @Override
    public void addValidationListener(final ValidationListener listener) {
        validator.addValidationListener(listener);
    }

    /**
     * Sets the bold flag at the current caret location or highlighted selection. Bold is actually
     * applied to the underlying document when the next character or characters are inserted.
     */
    public void bold() {
        applyStyle(BOLD);
    }

    /**
     * Called when the caret position changes. This method updates document-level bold,
     * italic, and underline flags based on the qualities of the underlying text and then updates the button
     * states on the mediator.
     *
     * @param event {@link CaretEvent} object.
     */
    @Override
    public void caretUpdate(final CaretEvent event) {

        lastCaret = event;

        final int dot = event.getDot();
        final int mark = event.getMark();

        final boolean hasSelection = dot != mark;

        // With no selection the style is read from the character before the caret, so typing
        // continues that style. At offset 0 this becomes -1, which is passed straight to
        // getCharacterElement.
        final int offset = Math.min(dot, mark) - (hasSelection ? 0 : 1);

        final Element e = this.getCharacterElement(offset);
        final AttributeSet attributes = e.getAttributes();

        styleFlags = StyleConstants.isBold(attributes) ? BOLD : 0;
        styleFlags |= StyleConstants.isItalic(attributes) ? ITALIC : 0;
        styleFlags |= StyleConstants.isUnderline(attributes) ? UNDERLINE : 0;

        // Needs setMediator to have been called first, because updateButtons dereferences the
        // mediator.
        updateButtons(hasSelection);
    }

    /**
     * Export a range within the document as HTML.
     *
     * @param start  starting offset.
     * @param end ending offset.
     *
     * @return requested range as HTML.
     */
    public String exportAsHTML(final int start, final int end) throws BadLocationException {
        return new HtmlDocumentFormatter(this).export(start, end);
    }

    /** {@inheritDoc} */
    @Override
    protected void fireUndoableEditUpdate(final UndoableEditEvent event) {
        // While insertHTML runs, edits are held back here so that they can be released as one
        // compound edit. The null check matters because a superclass constructor may fire events
        // before this field is assigned.
        if (pendingEdits != null && inserting.get()) {
            pendingEdits.add(event);
        } else {
            super.fireUndoableEditUpdate(event);
        }
    }

    /** {@inheritDoc} */
    @Override
    public Document getDocument() {
        return this;
    }

    /**
     * Insert HTML at the offset specified.
     *
     * @param offset insert offset.
     * @param html html to insert.
     *
     * @throws IOException if unable to read HTML from string reader.
     * @throws ParserConfigurationException if html to document configuration fails.
     * @throws SAXException if html to document parsing fails.
     */
    public void insertHTML(final int offset, final String html) throws IOException, ParserConfigurationException,
            SAXException  {

        Validator.requireNonNull("html", html);

        // The flag has to be set before writing, since every edit fired during writeHtml is queued
        // instead of forwarded.
        inserting.getAndSet(true);
        try {
            HtmlDocumentFormatter.writeHtml(html, this, offset);
        } finally {
            // The flag is cleared even if writeHtml throws, so later edits are not queued.
            inserting.getAndSet(false);
        }

        if (!pendingEdits.isEmpty()) {
            final CompoundEdit edit = new CompoundEdit();
            Object src = null;
            for (final UndoableEditEvent e : pendingEdits) {
                edit.addEdit(e.getEdit());
                // The compound event uses the source of the first queued edit.
                if (src == null) {
                    src = e.getSource();
                }
            }
            pendingEdits.clear();
            // The flag is already false here, so this call goes straight to the listeners rather
            // than back into the queue.
            fireUndoableEditUpdate(new UndoableEditEvent(src, edit));
            edit.end();
        }
    }

    /**
     * Inserts a string of content.
     *
     * @param offset the offset into the document to insert the content >= 0.
     *   All positions that track change at or after the given location will move.
     * @param str the string to insert.
     * @param attr the attributes to associate with the inserted content.
     *   This may be null if there are no attributes.
     *
     * @throws BadLocationException thrown when the given insert position is not a valid position within the document.
     */
    @Override
    public void insertString(final int offset, final String str, final AttributeSet attr) throws BadLocationException {
        // Every plain insert picks up the current style flags, which override any bold, italic or
        // underline in attr.
        super.insertString(offset, str, withStyle(attr));
    }

    /** {@inheritDoc} */
    @Override
    protected void insertUpdate(final AbstractDocument.DefaultDocumentEvent chng, final AttributeSet attr) {
        super.insertUpdate(chng, withStyle(attr));
    }

    /**
     * Sets the italic flag at the current caret location or highlighted selection. Italic is actually
     * applied to the underlying document when the next character or characters are inserted.
     */
    public void italic() {
        applyStyle(ITALIC);
    }

    /**
     * Returns a new attribute set with new style values applied.
     *
     * @param attr old attribute set.
     * @return new style set with new styles.
     */
    private AttributeSet withStyle(final AttributeSet attr) {
        // A fresh set is built so the caller's attribute set is never modified.
        final MutableAttributeSet as = new SimpleAttributeSet();
        if (attr != null) {
            as.addAttributes(attr);
        }

        // All three flags are always written, true or false, so the toggles win over whatever
        // attributes were passed in.
        StyleConstants.setBold(as, (styleFlags & BOLD) == BOLD);
        StyleConstants.setItalic(as, (styleFlags & ITALIC) == ITALIC);
        StyleConstants.setUnderline(as, (styleFlags & UNDERLINE) == UNDERLINE);
        return as;
    }

    /** {@inheritDoc} */
    @Override
    public void removeValidationListener(final ValidationListener listener) {
        validator.removeValidationListener(listener);
    }

    /**
     * Replace a range of text in a document with the contents of an HTML string.
     *
     * @param start range start.
     * @param end range length.
     * @param html HTML replacement string.
     *
     * @throws IOException if unable to read HTML from string.
     * @throws BadLocationException if <code>start</code> or <code>end</code> are out of range.
     * @throws ParserConfigurationException if unable to configure parser to translate HTML to document.
     * @throws SAXException if unable to parse translated HTML.
     */
    public void replaceHTML(final int start, final int end, final String html)
            throws IOException, BadLocationException, ParserConfigurationException, SAXException {

        Validator.requireNonNull("html", html);

        final String testString = "";

        // The range is cleared first and the HTML is inserted at the start of the old range. Callers
        // pass the range length as end, which is what replace takes as its second argument.
        replace(start, end, testString, SimpleAttributeSet.EMPTY);
        insertHTML(start, html);
    }

    /** {@inheritDoc} */
    @SuppressWarnings("unchecked")
    @Override
    public void setInputValidator(@SuppressWarnings("rawtypes") final ResponseValidator responseValidator) {
        validator.setInputValidator(responseValidator);
    }

    /**
     * Sets the mediator for managing user interactions with this component.
     *
     * @param mediator the mediator responsible for coordinating the response to user actions.
     */
    public void setMediator(final EssayMediator mediator) {
        this.mediator = mediator;
        if (controller == null) {
            // A controller given to the constructor takes priority, and the mediator's look and
            // feel is used only when none was supplied.
            controller = mediator.getLookAndFeel();
        }
    }

    /**
     * Applies bold, italic, or underline styles to the selected text or the text following the caret position.
     * <p>
     * The style is toggled with each call to this method.
     *
     * @param style style to toggle.
     */
    private void applyStyle(final int style) {
        // XOR toggles only the requested bit. For example, flags 3 (bold and italic) with ITALIC
        // give 1 (bold only).
        styleFlags ^= style;

        // Before any caret event has arrived, the range is 0..0, so nothing in the text changes
        // and only the flag is toggled.
        final int mark = lastCaret == null ? 0 : lastCaret.getMark();
        final int dot = lastCaret == null ? 0 : lastCaret.getDot();
        final SimpleAttributeSet attr = new SimpleAttributeSet();

        if ((style & BOLD) == BOLD) {
            StyleConstants.setBold(attr, (styleFlags & BOLD) == BOLD);
        }
        if ((style & ITALIC) == ITALIC) {
            StyleConstants.setItalic(attr, (styleFlags & ITALIC) == ITALIC);
        }
        if ((style & UNDERLINE) == UNDERLINE) {
            StyleConstants.setUnderline(attr, (styleFlags & UNDERLINE) == UNDERLINE);
        }

        final int offset = Math.min(mark, dot);
        final int length = Math.max(mark, dot) - offset;
        // With no selection the length is 0, so only the pending flag matters and withStyle
        // applies it on the next insert. The false argument merges the new attributes instead of
        // replacing the existing ones.
        setCharacterAttributes(offset, length, attr, false);
        log.info("Set style style:" + attr.toString() + " offset:" + offset + " length:" + length);
        updateButtons(dot != mark);
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        return String.format("%s: %s", this.getClass().getSimpleName(), name);
    }

    /**
     * Sets the underline flag at the current caret location or highlighted selection. Underline is actually
     * applied to the underlying document when the next character or characters are inserted.
     */
    public void underline() {
        applyStyle(UNDERLINE);
    }

    /**
     * Updates the button states on the toolbar panel based on style values at the current caret location, or, when
     * there is selected text, disables all style buttons.
     *
     * @param hasSelection true if there is selected text.
     */
    private void updateButtons(final boolean hasSelection) {
        // A selection may mix styles, so all buttons are shown as off.
        if (hasSelection) {
            // disable all flags and styles. style will be determined by context menu only
            mediator.updateButtonStates(false, false, false);
        } else {
            final boolean boldState = (styleFlags & BOLD) == BOLD;
            final boolean italicState = (styleFlags & ITALIC) == ITALIC;
            final boolean underlineState = (styleFlags & UNDERLINE) == UNDERLINE;

            mediator.updateButtonStates(boldState, italicState, underlineState);
        }
    }
}
