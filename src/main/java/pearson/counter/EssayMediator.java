package pearson.counter;

import com.dorlera.util.Validator;

import java.awt.Font;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

import pearson.swing2.SearchTextPane;
import pearson.input.InputDescriptor;
import pearson.timing2.TransactionalDeliveryLogWriter;
import pearson.response2.ToolbarMode;
import pearson.exam.ui.ColorEvent;
import pearson.exam.ui.EssayComponent;
import pearson.exam.ui.Theme;
import pearson.exam.ui.UndoHistory;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.dialog.DialogManager;

/**
 * A mediator for the essay response type.
 */
public final class EssayMediator {

	/**
	 * The logger.
	 */
	static final Category logger = Logger.getLogger(EssayMediator.class);

    /**
     * The identifier for the bold action.
     */
    public static final String IDENT_BOLD = "Bold";

    /**
     * The identifier for the italics action.
     */
    public static final String IDENT_ITALICS = "Italic";

    /**
     * The identifier for the underline action.
     */
    public static final String IDENT_UNDERLINE = "Underline";

    /**
     * The identifier for the cut action.
     */
    public static final String IDENT_CUT = "Cut";

    /**
     * The identifier for the copy action.
     */
    public static final String IDENT_COPY = "Copy";

    /**
     * The identifier for the paste action.
     */
    public static final String IDENT_PASTE = "Paste";

    /**
     * The identifier for the undo action.
     */
    public static final String IDENT_UNDO = "Undo";

    /**
     * The identifier for the redo action.
     */
    public static final String IDENT_REDO = "Redo";

    /**
     * The identifier for the do-nothing (noop) action.
     */
    public static final String IDENT_NOOP = "Noop";

    /**
     * The name for the do-nothing (noop) action.
     */
    public static final String ACTION_NAME_NOOP = "Noop";

    /**
     * Message thrown when configure or a count-visibility setter is called after configure has
     * completed; configure runs at most once.
     */
    public static final String ESSAY_MEDIATOR_HAS_ALREADY_BEEN_CONFIGURED =
        "EssayMediator has already been configured.";

    /**
     * The buttons for the essay response.
     */
    final EssayToolbar buttonPanel;

    /**
     * The counters for the essay response.
     */
    private final CounterPanel countersPanel;

    /**
     * The document for the essay response.
     */
    final RichTextDocument document;

    /**
     * A map of the actions available on the buttons.
     */
    private final Map<String, Action> actions = new HashMap<>();

    /**
     * The look-and-feel for the essay response.
     */
    private final DisplayStyleManager lookAndFeel;

    /**
     * The undo history manager for the document.
     */
    final UndoHistory undoManager;

    /**
     * Whether this mediator has been configured yet.
     */
    private boolean configured;

    /**
     * A listener for updates to the document.
     */
    private DocumentListener documentListener;

    /**
     * Both flags can only be set before configure; after that the setters throw, so the counters
     * panel sees fixed values once configured.
     */
    private boolean showCharacterCount;
    private boolean showWordCount;

    /**
     * The text pane within which the document is rendered.
     */
    SearchTextPane textPane;

    /**
     * The type of the toolbar/buttons used within the text pane.
     */
    private ToolbarMode toolbarType;

    /**
     * Was the text pane typed in?
     */
    boolean typed;

    /**
     * The recorder for log records, may be null.
     */
    final TransactionalDeliveryLogWriter recorder;

    /**
     * Creates a new mediator.
     *
     * @param lookAndFeel
     *            the look-and-feel for the delivery engine
     * @param resourceContainer
     *            the system resource container
     * @param document
     *            the rich text document for the response
     * @param buttonPanel
     *            the button panel
     * @param countersPanel
     *            the counters panel
     * @param dialogManager
     *            the dialog manager
     * @param recorder
     *            the recorder for log records, may be null
     */
    public EssayMediator(final DisplayStyleManager lookAndFeel, final ResourceContainer resourceContainer,
            final RichTextDocument document, final EssayToolbar buttonPanel, final CounterPanel countersPanel,
            final DialogManager dialogManager, final TransactionalDeliveryLogWriter recorder) {
        // The recorder is deliberately not checked here; it may be null and every use of it must
        // guard against that.
        Validator.requireNonNull("lookAndFeel", lookAndFeel);
        Validator.requireNonNull("resourceContainer", resourceContainer);
        Validator.requireNonNull("document", document);
        Validator.requireNonNull("buttonPanel", buttonPanel);
        Validator.requireNonNull("countersPanel", countersPanel);
        Validator.requireNonNull("dialogManager", dialogManager);

        this.lookAndFeel = lookAndFeel;
        this.document = document;
        this.buttonPanel = buttonPanel;
        this.countersPanel = countersPanel;
        this.recorder = recorder;

        // Each collaborator gets a back reference before the undo history exists, so none of them
        // may touch getUndoManager while setMediator runs.
        this.buttonPanel.setMediator(this);
        this.countersPanel.setMediator(this);
        this.document.setMediator(this);

        // Get undo interval value from resources
        final int intervalInt = Integer
                .valueOf(resourceContainer.getPropertyResource("System.UserInterface.Responses.EssayResponse",
                        "UndoInterval"));
        // Get undo limit value from resources
        final int limitInt = Integer
                .valueOf(resourceContainer.getPropertyResource("System.UserInterface.Responses.EssayResponse",
                        "UndoLimit"));

        // Integer.valueOf throws NumberFormatException if either resource is missing or not a
        // whole number, so construction fails on bad configuration.
        this.undoManager = new UndoHistory(intervalInt, limitInt);
    }

    /**
     * Applies the specified theme to views managed by this mediator.
     *
     * @param theme
     *            Theme object tied to look and feel
     */
    public final void apply(final Theme theme) {
        this.buttonPanel.apply(theme);
        this.countersPanel.apply(theme);
    }

    /**
     * Sets whether the text pane is typed in.
     *
     * @param typed
     *            <code>true</code> if the user has typed in the text pane
     */
    public final void setTyped(final boolean typed) {
        this.typed = typed;
    }

    /**
     * Configure the components managed by this mediator.
     *
     * @param newToolbarType the type of the toolbar controlling this mediator
     */
    public final void configure(final ToolbarMode newToolbarType) {
        Validator.requireNonNull("toolbarType", newToolbarType);

        // The check comes after the null check, so a null mode throws even on a second call; the
        // flag is set only at the very end, so a failure partway leaves the mediator unconfigured.
        if (this.configured) {
            throw new RuntimeException(ESSAY_MEDIATOR_HAS_ALREADY_BEEN_CONFIGURED);
        }

        this.toolbarType = newToolbarType;

        // Cut, copy and paste are stored under the standard text-pane action names so that they
        // replace the pane's built-in clipboard actions in its action map.
        this.actions.put(IDENT_CUT, new CutAction(this, "cut-to-clipboard"));
        this.actions.put(IDENT_COPY, new CopyAction(this, "copy-to-clipboard"));
        this.actions.put(IDENT_PASTE, new PasteAction(this, "paste-from-clipboard"));
        this.actions.put(IDENT_REDO, new RedoAction(this, IDENT_REDO));
        this.actions.put(IDENT_UNDO, new UndoAction(this, IDENT_UNDO));
        this.actions.put(IDENT_BOLD, new BoldAction(this, IDENT_BOLD));
        this.actions.put(IDENT_ITALICS, new ItalicAction(this, IDENT_ITALICS));
        this.actions.put(IDENT_UNDERLINE, new UnderlineAction(this, IDENT_UNDERLINE));

        this.actions.put(IDENT_NOOP, new NoopAction(this, IDENT_NOOP));

        // Bind the actions into the text pane's action map
        this.textPane.getActionMap().put(IDENT_BOLD, this.getAction(IDENT_BOLD));
        // textPane must already be set through setTextPane, otherwise this throws
        // NullPointerException before configured is set.
        this.textPane.getActionMap().put(IDENT_ITALICS, this.getAction(IDENT_ITALICS));
        this.textPane.getActionMap().put(IDENT_UNDERLINE, this.getAction(IDENT_UNDERLINE));
        this.textPane.getActionMap().put("cut-to-clipboard", this.getAction(IDENT_CUT));
        this.textPane.getActionMap().put("copy-to-clipboard", this.getAction(IDENT_COPY));
        this.textPane.getActionMap().put("paste-from-clipboard", this.getAction(IDENT_PASTE));
        this.textPane.getActionMap().put(IDENT_REDO, this.getAction(IDENT_REDO));
        this.textPane.getActionMap().put(IDENT_UNDO, this.getAction(IDENT_UNDO));
        this.textPane.getActionMap().put(IDENT_NOOP, this.getAction(IDENT_NOOP));

        // This adjusts keyboard shortcuts based on toolbar type
        final InputMap inputMap = this.textPane.getInputMap();
        // Shortcuts a toolbar mode does not offer are bound to the noop action rather than
        // removed, so the pane's default key bindings cannot act instead.
        if (this.toolbarType == ToolbarMode.ALL || this.toolbarType == ToolbarMode.STYLE_ONLY) {
            inputMap.put(KeyStroke.getKeyStroke("ctrl B"), IDENT_BOLD);
            inputMap.put(KeyStroke.getKeyStroke("ctrl I"), IDENT_ITALICS);
            inputMap.put(KeyStroke.getKeyStroke("ctrl U"), IDENT_UNDERLINE);
        } else {
            inputMap.put(KeyStroke.getKeyStroke("ctrl B"), IDENT_NOOP);
            inputMap.put(KeyStroke.getKeyStroke("ctrl I"), IDENT_NOOP);
            inputMap.put(KeyStroke.getKeyStroke("ctrl U"), IDENT_NOOP);
        }
        // For example, in STYLE_ONLY mode ctrl B reaches the bold action while ctrl C, X, V, Y and
        // Z all reach the noop action.
        if (this.toolbarType == ToolbarMode.ALL || this.toolbarType == ToolbarMode.EDIT_ONLY) {
            inputMap.put(KeyStroke.getKeyStroke("ctrl C"), "copy-to-clipboard");
            inputMap.put(KeyStroke.getKeyStroke("ctrl X"), "cut-to-clipboard");
            inputMap.put(KeyStroke.getKeyStroke("ctrl V"), "paste-from-clipboard");
            inputMap.put(KeyStroke.getKeyStroke("ctrl Y"), IDENT_REDO);
            inputMap.put(KeyStroke.getKeyStroke("ctrl Z"), IDENT_UNDO);
        } else {
            inputMap.put(KeyStroke.getKeyStroke("ctrl C"), IDENT_NOOP);
            inputMap.put(KeyStroke.getKeyStroke("ctrl X"), IDENT_NOOP);
            inputMap.put(KeyStroke.getKeyStroke("ctrl V"), IDENT_NOOP);
            inputMap.put(KeyStroke.getKeyStroke("ctrl Y"), IDENT_NOOP);
            inputMap.put(KeyStroke.getKeyStroke("ctrl Z"), IDENT_NOOP);
        }

        // Disable ctrl shift O
        inputMap.put((KeyStroke.getKeyStroke("ctrl shift O")), IDENT_NOOP);

        // Configure buttons states based on toolbar type
        this.buttonPanel.configure();
        // The panels configure after the mode and actions are in place, because they may read
        // getToolbarType and getAction from this mediator.
        this.countersPanel.configure();

        this.buttonPanel.configureColor();
        this.countersPanel.configureColor();

        this.configured = true;
    }

    /**
     * Configure the colour of the components managed by this mediator.
     *
     * @param colorEvent an event indicating the new colour scheme
     */
    public final void configureColor(final ColorEvent colorEvent) {
        this.buttonPanel.configureColor();
        this.countersPanel.configureColor();
    }

    /**
     * Get the toolbar type.
     *
     * @return the type of the toolbar controlling this mediator
     */
    public final ToolbarMode getToolbarType() {
        return toolbarType;
    }

    /**
     * Gets the undo manager for the document.
     *
     * @return the undo manager for the document
     */
    public final UndoHistory getUndoManager() {
        return this.undoManager;
    }

    /**
     * Returns whether the character count is shown or hidden.
     *
     * @return <code>true</code> if the character count is shown, or
     * <code>false</code> if the character count is hidden
     */
    public final boolean isShowCharacterCount() {
        return this.showCharacterCount;
    }

    /**
     * Returns whether the word count is shown or hidden.
     *
     * @return <code>true</code> if the word count is shown, or
     * <code>false</code> if the word count is hidden
     */
    public final boolean isShowWordCount() {
        return this.showWordCount;
    }

    /**
     * Gets the Action associated with the supplied identifier.
     *
     * @param ident
     *            the ident
     * @return the action
     * @throws IllegalStateException
     *             if an action for the given identifier does not exist
     */
    public final Action getAction(final String ident) {
        Validator.requireNonNull("ident", ident);

        Action action;
        // Only the nine identifiers registered in configure resolve; any lookup before configure
        // throws.
        if ((action = this.actions.get(ident)) == null) {
            throw new IllegalStateException("Unable to locate action for ident [" + ident + "].");
        }

        return action;
    }

    /**
     * Gets the button panel.
     *
     * @return the button panel
     */
    public final EssayToolbar getButtonPanel() {
        return this.buttonPanel;
    }

    /**
     * Gets the counter panel.
     *
     * @return the counter panel
     */
    public final CounterPanel getCountersPanel() {
        return this.countersPanel;
    }

    /**
     * Gets the document.
     *
     * @return the document for the essay response
     */
    public final RichTextDocument getDocument() {
        return this.document;
    }

    /**
     * Gets the input of the document.
     *
     * @return the document's descriptor
     */
    public final InputDescriptor getInput() {
        try {
            // The whole document is exported as one insert at offset 0, so replaying this
            // descriptor into an empty document rebuilds it.
            final String html = this.document.exportAsHTML(0, this.document.getLength());
            return new TextChange(ChangeType.INSERT, 0, this.document.getLength(), html);
        } catch (BadLocationException e) {
            throw (IllegalStateException) (new IllegalStateException(e.getMessage()).initCause(e));
        }
    }

    /**
     * Package-private so only classes in this package can reach the look-and-feel.
     */
    final DisplayStyleManager getLookAndFeel() {
        return lookAndFeel;
    }

    /**
     * Performs the actual work of setting the content of the document.
     *
     * @param input
     *            the new input for the document
     * @param notifyListeners
     *            <code>true</code> to keep the document listeners attached while
     *            the input is set; <code>false</code> to detach them during the
     *            change and update the counters afterwards
     */
    public final void performSetInput(final InputDescriptor input, final boolean notifyListeners) {
        Validator.requireNonNull("input", input);

        // When listeners are detached, the change reaches neither the undo history nor the
        // component, so it is not reported back as user input or recorded as an undoable edit.
        if (!notifyListeners) {
            // Detach the listeners to prevent update notifications.
            this.document.removeUndoableEditListener(this.buttonPanel);
            this.document.removeDocumentListener(documentListener);
        }

        // Only TextChange inputs are accepted; any other descriptor type throws ClassCastException
        // while the listeners are still detached.
        final TextChange textChange = (TextChange) input;

        final ChangeType change = textChange.getChangeType();
        final int offset = textChange.getOffset();
        final int length = textChange.getRawLength();
        final String html = textChange.getHtml();

        try {
            switch (change) {
            case INSERT:
                this.document.insertHTML(offset, html);
                break;
            case CHANGE:
                this.document.replaceHTML(offset, length, html);
                break;
            case REMOVE:
                this.document.remove(offset, length);
                break;
            default:
                // Exceptions thrown from here on skip the re-attach step below, leaving the
                // listeners detached when notifyListeners is false.
                throw new IllegalArgumentException("Unexpected change type: " + change);
            }
        } catch (BadLocationException e) {
            throw (IllegalStateException) (new IllegalStateException(e.getMessage()).initCause(e));
        } catch (SAXException e) {
            throw new RuntimeException("There was a problem parsing MathML.", e);
        } catch (IOException e) {
            throw new RuntimeException("There was a problem reading MathML.", e);
        } catch (ParserConfigurationException e) {
            throw new RuntimeException("There was a problem configuring the SAX parser.", e);
        }

        // Counters are refreshed by hand because the detached document listener would normally do
        // it; the listeners are re-attached in reverse order of removal.
        if (!notifyListeners) {
            this.updateCountersPanel();
            this.document.addDocumentListener(this.documentListener);

            // Start listening for undoable edits again
            this.document.addUndoableEditListener(this.buttonPanel);
        }
    }

    /**
     * Sets the parent component for the mediator.
     *
     * @param parentComponent
     *            the parent UI component from which event handling is done
     */
    public final void setEssayComponent(final EssayComponent parentComponent) {
        // Calling this twice adds a second listener, and only the latest one is removed by
        // performSetInput.
        this.documentListener = new MediatorDocumentListener(this, parentComponent);
        this.document.addDocumentListener(this.documentListener);

        // Wire the document for undo and redo listeners
        this.document.addUndoableEditListener(this.buttonPanel);
    }

    /**
     * Enable or disable user input.
     *
     * @param enabled <code>true</code> if the user should be able to input data
     */
    public final void setInputEnabled(final boolean enabled) {
        this.buttonPanel.setInputEnabled(enabled);
        // textPane must be set before this is called.
        this.textPane.setEditable(enabled);
    }

    /**
     * Validates the scaled font for the document; the font is not otherwise
     * applied.
     *
     * @param font the new font
     */
    public final void setScaledFont(final Font font) {
        Validator.requireNonNull("font", font);

        // The size is read but not used; only the null check has an effect.
        font.getSize();
    }


    /**
     * Sets the text pane for the mediator, precisely where the response is
     * going to be rendered.
     *
     * @param textPane
     *            the text pane
     */
    public final void setTextPane(final SearchTextPane textPane) {
        Validator.requireNonNull("textPane", textPane);

        this.textPane = textPane;

        // Set the document.
        this.textPane.setDocument(this.document);

        // Document cursor position relies on CaretEvents
        this.textPane.addCaretListener(this.document);

        // Set the caret listener
        this.textPane.addCaretListener(new EditorCaretListener(this));
    }

    /**
     * Sets whether the character count is shown or hidden.
     *
     * @param characterCount whether character count should be shown or hidden
     */
    public final void setShowCharacterCount(final boolean characterCount) {
        if (this.configured) {
            throw new RuntimeException(ESSAY_MEDIATOR_HAS_ALREADY_BEEN_CONFIGURED);
        }
        this.showCharacterCount = characterCount;
    }

    /**
     * Sets whether the word count is shown or hidden.
     *
     * @param wordCount whether word count should be shown or hidden
     */
    public final void setShowWordCount(final boolean wordCount) {
        if (this.configured) {
            throw new RuntimeException(ESSAY_MEDIATOR_HAS_ALREADY_BEEN_CONFIGURED);
        }
        this.showWordCount = wordCount;
    }

    /**
     * Updates the counter panel based on the content of the document;
     *
     * @throws IllegalStateException
     *             if the counters cannot be updated
     */
    public final void updateCountersPanel() {
        try {
            final int length = this.document.getLength();
            final String plainText = this.document.getText(0, length);

            // Counts are taken from the plain text, so markup is never counted.
            this.countersPanel.updateLabels(plainText);
        } catch (BadLocationException e) {
            throw new IllegalStateException("Failed to generate word and/or character counts", e);
        }
    }

    /**
     * Updates the states of the buttons based on the state of the document.
     *
     * @param bold
     *            whether the selection is bold
     * @param italic
     *            whether the selection is italic
     * @param underline
     *            whether the selection is underlined
     */
    public final void updateButtonStates(final boolean bold, final boolean italic, final boolean underline) {
        // In modes without style buttons, style changes at the caret are ignored rather than
        // shown.
        if (this.toolbarType == ToolbarMode.ALL || this.toolbarType == ToolbarMode.STYLE_ONLY) {
            this.buttonPanel.updateButtonStates(bold, italic, underline);
        }
    }
}
