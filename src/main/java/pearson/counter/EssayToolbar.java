package pearson.counter;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.exam.FailureHandler;
import pearson.exam.ui.Theme;
import pearson.exam.ui.UndoHistory;
import pearson.response2.ToolbarMode;
import pearson.screenreader.ContextHelpTarget;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.UIColorRole;

/**
 * This component provides a means of select actions to exercise on the essay's
 * rich text being edited.
 */
public class EssayToolbar extends JPanel implements MouseListener, UndoableEditListener, ContextHelpTarget {

    /**
     * Inset used by the buttons.
     */
    final static Insets defaultMargin = new Insets(0, 4, 0, 4);

    /**
     * The source of errors to be encountered.
     */
    private final FailureHandler errorHandler;

    /**
     * The display template reference that holds all of the UI colors and fonts as needed.
     */
    final DisplayStyleManager lookAndFeel;

    /**
     * The means by which the string resources for the UI are obtained.
     */
    final ResourceContainer resources;

    /**
     * Tracker for the actions that need to be updated to the current theme.
     */
    private List<EssayButton> buttons = new ArrayList<EssayButton>();

    /**
     * Tracker for the components that may be offered in a menu.
     */
    private List<Component> menuComponents = new ArrayList<Component>();

    /**
     * The mediator instance responsible for this tool bar's capabilities.
     */
    EssayMediator mediator;

    /**
     * Text color used when the cursor is hovering over a button.
     */
    private Color rolloverColor;

    /**
     * Button used to initiate a copy action.
     */
    private EssayButton copyButton;

    /**
     * Button used to initiate the cut action.
     */
    private EssayButton cutButton;

    /**
     * Button used to initiate the paste action.
     */
    private EssayButton pasteButton;

    /**
     * Redo button.
     */
    private EssayButton redoButton;

    /**
     * Undo button.
     */
    private EssayButton undoButton;

    /**
     * Button used to initiate the bold style application.
     */
    private ZoomedToolbarButton boldButton;

    /**
     * Button used to initiate the italics styling action.
     */
    private ZoomedToolbarButton italicButton;

    /**
     * Button used to initiate the underline styling action.
     */
    private ZoomedToolbarButton underlineButton;

    /**
     * List of indices, as object positions, before which to insert space between the buttons.
     */
    private List<Integer> separatorIndices = new ArrayList<Integer>(5);

    /**
     * Category used for Logging.
     */
    private static final Category LOG = Logger.getLogger(EssayToolbar.class);

    /**
     * Constructs a new instance of the essay toolbar using the specified error handler, look and feel and resources
     * as provided. Note that this toolbar is not ready to use until the configure method has been called.
     *
     * @param errorHandler
     *            The handler for serious errors that occur during processing. This value must not be <code>null</code>.
     * @param lookAndFeel
     *            The display template providing the color and image resources. This value must not be <code>null</code>.
     * @param resources
     *            The resources used to access strings and images. This value must not be <code>null</code>.
     */
    public EssayToolbar(FailureHandler errorHandler, DisplayStyleManager lookAndFeel, ResourceContainer resources) {

        // The mediator must be set through setMediator before configure or configureColor, because
        // both read it.
        super();

        // Validate the arguments.
        Validator.requireNonNull("errorHandler", errorHandler);
        Validator.requireNonNull("lookAndFeel", lookAndFeel);
        Validator.requireNonNull("resourceContainer", resources);

        // Initialize the instance.
        this.errorHandler = errorHandler;
        this.lookAndFeel = lookAndFeel;
        this.resources = resources;

    }

    /**
     * Apply the given theme to all buttons of the toolbar.
     *
     * @param argument
     *            The theme to apply.
     */
    public void apply(Theme argument) {

        for (EssayButton next : buttons) {

            next.apply(argument);

        }

    }

    /**
     * Get the list of menu tool components included in the menu.
     *
     * @return A list of menu items backing the current toolbar actions.
     */
    public List<Component> getMenuComponents() {

        return this.menuComponents;

    }

    /**
     * Create, configure and lay out the buttons of the toolbar.
     */
    public void configure() {

        // Clear out any old tracking information.
        buttons = new ArrayList<EssayButton>();

        // Create the buttons for all of the actions and set the text.
        this.cutButton = new EssayButton(this, "Cut");
        // All eight buttons are created in every mode, so setContextHelpKey and setInputEnabled
        // can reference each of them.
        this.copyButton = new EssayButton(this, "Copy");
        this.pasteButton = new EssayButton(this, "Paste");

        this.undoButton = new EssayButton(this, "Undo");
        this.redoButton = new EssayButton(this, "Redo");

        this.boldButton = new ZoomedToolbarButton(this, "Bold");
        this.italicButton = new ZoomedToolbarButton(this, "Italic");
        this.underlineButton = new ZoomedToolbarButton(this, "Underline");

        // Turn off the appropriate buttons depending on the value of the
        // toolbar attribute.
        ToolbarMode toolbarType = this.mediator.getToolbarType();
        if (toolbarType == ToolbarMode.ALL || toolbarType == ToolbarMode.EDIT_ONLY) {

            // Add the edit-related buttons.
            this.buttons.add(this.cutButton);
            this.buttons.add(this.copyButton);
            this.buttons.add(this.pasteButton);

            // Add the undo and redo buttons.
            this.buttons.add(this.undoButton);
            this.buttons.add(this.redoButton);

        }
        if (toolbarType == ToolbarMode.ALL || toolbarType == ToolbarMode.STYLE_ONLY) {

            // Add a space to separate the edit related buttons and style related
            // buttons.
            if (!this.buttons.isEmpty()) {
                // The separator index is the number of edit buttons, which is 5 in ALL mode, so
                // the gap lands before Bold.
                this.separatorIndices.add(buttons.size());
            }

            // Add the buttons related to character styling.
            this.buttons.add(this.boldButton);
            this.buttons.add(this.italicButton);
            this.buttons.add(this.underlineButton);

        }

        // configure the HelpContextKey attribute
        setContextHelpKey(null);

        // configure the look of the buttons, add the listeners, and register
        // them as menu components.
        for (EssayButton nextButton : this.buttons) {

            nextButton.addMouseListener(this);
            nextButton.configure();

            // Each configured button is also offered as a menu component.
            this.menuComponents.add(nextButton);
        }

        // Lay out the buttons on the toolbar.
        layoutButtons();

        // Update the "greyed out" state of the various capabilities.
        updateState();

    }

    /**
     * Configure the color, border and icon of the toolbar.
     */
    public void configureColor() {

        // Perform look/feel adjustments.
        this.rolloverColor = this.lookAndFeel.getSecondaryColor(UIColorRole.ROLLOVER_FOREGROUND);

        setBackground(this.lookAndFeel.getSecondaryBackgroundColor());

        // The bottom border is drawn only when the toolbar shows buttons.
        if (this.mediator.getToolbarType() != ToolbarMode.NONE) {
            setBorder(BorderFactory.createMatteBorder(0, 0, 2, 0,
                this.lookAndFeel.getSecondaryColor(UIColorRole.TWOCOLORBORDER)));
        }

        // Configure the appearance of all essay buttons on the toolbar.
        for (EssayButton nextButton : this.buttons) {

            nextButton.configure();

        }

    }

    /**
     * Performs the layout of the button instances.
     */
    private void layoutButtons() {

        // Assign the layout for the toolbar.
        this.setLayout(new GridBagLayout());

        // Initialize the layout engine.
        GridBagConstraints gridLayoutConstraints = new GridBagConstraints();
        gridLayoutConstraints.anchor = GridBagConstraints.WEST;

        // Add the buttons.
        if (this.mediator.getToolbarType() != ToolbarMode.NONE) {

            // Add each button as requested to the toolbar.
            gridLayoutConstraints.weightx = 0;
            int index = 0;
            for (EssayButton nextButton : this.buttons) {

                // The index counts buttons from 0. When it matches a separator index, a strut is
                // placed just before that button.
                if (this.separatorIndices.contains(index++)) {

                    gridLayoutConstraints.gridx += 1;
                    // The strut is a fixed 35-pixel horizontal gap in its own grid column.
                    this.add(Box.createHorizontalStrut(35), gridLayoutConstraints);

                }

                gridLayoutConstraints.gridx += 1;
                this.add(nextButton, gridLayoutConstraints);

            }

        }

        // Add the glue at the end as needed so that the buttons sit on the
        // left side of the button panel.
        gridLayoutConstraints.weightx = 1;
        // The glue takes all extra width because its weightx is 1, which keeps the buttons packed
        // to the left.
        gridLayoutConstraints.gridx += 1;
        this.add(Box.createGlue(), gridLayoutConstraints);

    }

    // MouseListener methods
    /**
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    public void mouseClicked(MouseEvent evtArg) {

        // Nothing to do here.

    }

    /**
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    public void mouseEntered(MouseEvent evtArg) {

        // Change the foreground color of the text for the specified toolbar button.
        Component sourceComponent = evtArg.getComponent();
        // Any component that has this listener gets the rollover color while hovered.
        sourceComponent.setForeground(this.rolloverColor);

    }

    /**
     * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
    public void mouseExited(MouseEvent evtArg) {

        // This ensures that a mouse setting the foreground color of the
        // component, then moving away, resets it.
        if (evtArg.getComponent() instanceof JButton) {

            JComponent clickedComponent = (JComponent) evtArg.getComponent();
            // Calling updateUI on exit resets the button's look after the rollover color was
            // applied.
            clickedComponent.updateUI();

        }

    }

    /**
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    public void mousePressed(MouseEvent evtArg) {

        // Nothing to do here.

    }

    /**
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    public void mouseReleased(MouseEvent evtArg) {

        // Nothing to do here.

    }

    /**
     * Setter method for the mediator associated with the toolbar.
     *
     * @param mediatorArg
     *            The mediator being used by this tool bar for editing.
     */
    public void setMediator(EssayMediator mediatorArg) {

        Validator.requireNonNull("mediator", mediatorArg);

        this.mediator = mediatorArg;
    }

    /**
     * Enable or disable the input buttons of the toolbar.
     *
     * @param tpEnabled
     *            Whether input is enabled.
     */
    public void setInputEnabled(boolean tpEnabled) {

        // Set the edit and styling buttons first.
        this.copyButton.setEnabled(tpEnabled);
        this.cutButton.setEnabled(tpEnabled);
        this.pasteButton.setEnabled(tpEnabled);
        this.boldButton.setEnabled(tpEnabled);
        this.italicButton.setEnabled(tpEnabled);
        this.underlineButton.setEnabled(tpEnabled);

        // When enabled, undo and redo follow the history rather than simply being turned on.
        if (tpEnabled) {

            // Update the undo and redo buttons.
            updateState();

        }
        else {

            // Undo and Redo buttons must be disabled.
            this.redoButton.setEnabled(false);
            this.undoButton.setEnabled(false);

        }

    }

    /**
     * @see javax.swing.event.UndoableEditListener#undoableEditHappened(javax.swing.event.UndoableEditEvent)
     */
    public void undoableEditHappened(UndoableEditEvent tpEvent) {

        // Lock the undo manager while processing this event.
        UndoHistory undoManager = this.mediator.getUndoManager();

        // The same lock as in updateState, so adding an edit and refreshing the buttons happen
        // together. Java monitors are reentrant, so the nested lock in updateState does not block.
        synchronized (undoManager) {

            try {

                // Add the edit to the undo manager.
                undoManager.addEdit(tpEvent.getEdit());

                // Update the state control variables; making sure this operation
                // is atomic.
                this.updateState();

            }
            catch (Throwable e) {

                // Any failure, including Errors, is passed to the failure handler instead of
                // propagating.
                this.errorHandler.escalateCriticalFailure(e);
            }


        }

    }

    /**
     * Set the state of the bold, italic and underline buttons.
     *
     * @param boldArg
     *            Whether bold is active.
     * @param italicArg
     *            Whether italic is active.
     * @param strikeArg
     *            Whether underline is active.
     */
    public void updateButtonStates(boolean boldArg, boolean italicArg, boolean strikeArg) {

        // A painted border shows that the style is active.
        this.boldButton.setBorderPainting(boldArg);
        this.italicButton.setBorderPainting(italicArg);
        this.underlineButton.setBorderPainting(strikeArg);

    }

    /**
     * Update the toolbar based on the current state in the session.
     */
    public void updateState() {

        // Locate the undo history only once.
        UndoHistory undoManager = this.mediator.getUndoManager();

        // Lock the manager so that the state of the redo and undo buttons 
        // are set accurately.  
        synchronized (undoManager) {

            // Both values are read under the history lock so they reflect the same state.
            this.redoButton.setEnabled(undoManager.canRedo());
            this.undoButton.setEnabled(undoManager.canUndo());

        }

    }

    @Override
    public void setContextHelpKey(Object contextHelpKey) {

        // Associate keys with the context help manager for future lookups.
        LOG.info("Setting Context Help for Essay Buttons");

        // The keys are fixed, and the argument is ignored.
        this.cutButton.setContextHelpKey("CutButton");
        this.copyButton.setContextHelpKey("CopyButton");
        this.pasteButton.setContextHelpKey("PasteButton");
        this.redoButton.setContextHelpKey("RedoButton");
        this.undoButton.setContextHelpKey("UndoButton");
        this.boldButton.setContextHelpKey("BoldButton");
        this.italicButton.setContextHelpKey("ItalicButton");
        this.underlineButton.setContextHelpKey("UnderlineButton");

    }

}
