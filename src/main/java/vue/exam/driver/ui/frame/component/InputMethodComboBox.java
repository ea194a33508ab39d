package vue.exam.driver.ui.frame.component;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.util.Validator;

import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.frame.component.command.CommandExecutor;
import vue.exam.driver.ui.frame.component.command.FrameComponentCommand;

/**
 * A ComboBox that listens for input method events and enables the user to select from the input
 * methods offered by the current item.
 *
 * @see pearson.intercept.LanguageSelection
 */
public class InputMethodComboBox extends ToolBarComboBox
        implements pearson.ime.InputMethodListener2, FrameComponentCommand {

    /**
     * This entry is always offered first and is selected by default.
     */
    private static final pearson.ime.LanguageEntry DEFAULT_INPUT_METHOD = pearson.ime.LanguageEntry.DEFAULT;
    private static final FrameComponentTag TAG = FrameComponentTag.INPUT_METHOD_COMBO_BOX;

    // ------------------------------------------------------------------------
    // Internal State
    // ------------------------------------------------------------------------
    private final vue.exam.driver.ui.controller.ControllerApi uiController;
    final vue.exam.driver.ui.controller.InputMethodController2 inputContextController;
    private final ResourceContainer resourceContainer;

    // ------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------
    public InputMethodComboBox(
            CommandExecutor commandExecutor,
            Sequencer sequencer,
            MouseListener mouseListener,
            vue.exam.driver.ui.controller.ControllerApi uiController,
            vue.exam.driver.ui.controller.InputMethodController2 inputContextController,
            ResourceContainer resourceContainer
    ) {
        super(
                commandExecutor,
                sequencer,
                mouseListener,
                TAG.getTagName(),
                "SelectInputMethod"
        );

        Validator.requireNonNull("uiController", uiController);
        Validator.requireNonNull("inputContextController", inputContextController);
        Validator.requireNonNull("resourceContainer", resourceContainer);
        this.uiController = uiController;
        this.inputContextController = inputContextController;
        this.resourceContainer = resourceContainer;

        // The renderer is set before the model, so the first entries are drawn with it.
        getComboBox().setRenderer(new EntryListCellRenderer());

        final String comboBoxDefaultLabel = getInputMethodLabel(DEFAULT_INPUT_METHOD);
        final pearson.ime.ImeShortcut[] entries = {new pearson.ime.ImeShortcut(comboBoxDefaultLabel, DEFAULT_INPUT_METHOD)};
        // The combo box starts with only the default entry until availability is computed for an
        // item.
        getComboBox().setModel(new DefaultComboBoxModel<>(entries));

        // By default, the InputMethod is set to Default:
        getComboBox().setSelectedIndex(0);

        // Listen for input method events:
        inputContextController.registerForInputMethodEvents(this);
    }

    // ------------------------------------------------------------------------
    // Special Methods
    // ------------------------------------------------------------------------

    @Override
    public void execute() {
        // Compare the controller's current language with the one chosen in the ComboBox:
        final pearson.ime.LanguageEntry desired = inputContextController.getSelectedLanguageEntry();
        // Assumes the combo box always holds ImeShortcut values; a null selection would fail
        // here.
        final pearson.ime.LanguageEntry selected = ((pearson.ime.ImeShortcut) getComboBox().getSelectedItem()).getEntry();

        // Only switch the input method when the selection differs:
        if (desired != selected) {
            inputContextController.selectInputMethod(selected);
        }

        // The busy state is cleared even when the input method did not change.
        uiController.setBusy(false);
    }

    @Override
    protected final FrameComponentCommand getCommand() {
        return this;
    }

    // ------------------------------------------------------------------------
    // Internal Methods
    // ------------------------------------------------------------------------

    @Override
    protected boolean isComponentAvailable(final vue.exam.core.state.State state) {
        final List<pearson.ime.LanguageEntry> langEntries = listInputMethods(getSequencer().getCurrentItem());
        // The box is useful only when it offers a choice beyond the default. For example,
        // [DEFAULT] gives false, and [DEFAULT, one other code] gives true.
        final boolean available = !langEntries.isEmpty() &&
                (langEntries.size() != 1 || !langEntries.contains(pearson.ime.LanguageEntry.DEFAULT));

        // The Swing update runs on the event thread, while the availability result is returned to
        // the caller at once.
        DisplayUtils.runOnEventThread(new InputMethodUpdater(this, available));
        return available;
    }

    private static List<pearson.ime.LanguageEntry> listInputMethods(final pearson.response.Item item) {
        final List<pearson.ime.LanguageEntry> langEntries = new ArrayList<>();
        // A null item or a null list of methods yields just the default entry.
        final List<String> languages = item == null ? null : item.getInputMethods();

        // All items must always contain the DEFAULT language entry;
        langEntries.add(pearson.ime.LanguageEntry.DEFAULT);

        // Attempt to add additional language entries, if any:
        if (languages != null) {
            for (final String language : languages) {
                // The default code is filtered out so the default entry appears only once and
                // always comes first.
                if (!pearson.ime.LanguageEntry.DEFAULT.getCode().equals(language)) {
                    langEntries.add(pearson.ime.LanguageEntry.fromCode(language));
                }
            }
        }

        return langEntries;
    }

    /**
     * Returns the string label for the given entry.  If no label is found, a single space is
     * returned.
     *
     * @return String
     */
    private String getInputMethodLabel(pearson.ime.LanguageEntry entry) {
        final String label = resourceContainer.getPropertyResource("System.UserInterface.InputMethod", entry.getCode());
        // A missing or empty resource label becomes a single space, which keeps the rendered cell
        // from collapsing.
        return (label != null) && !label.isEmpty()
                ? label
                : " ";
    }

    /**
     * Fills the ComboBox with the current item's input methods when available, passes the valid
     * entries to the input context controller and shows and enables or hides and disables the ComboBox.
     */
    static void applyAvailability(final InputMethodComboBox box, final boolean available) {
        List<pearson.ime.LanguageEntry> langEntries = null;
        if (available) {
            // The list is rebuilt from the current item here rather than reused from the
            // availability check.
            langEntries = listInputMethods(box.getSequencer().getCurrentItem());
            int index = 0;
            final pearson.ime.ImeShortcut[] entries = new pearson.ime.ImeShortcut[langEntries.size()];
            for (final pearson.ime.LanguageEntry entry : langEntries) {
                entries[index++] = new pearson.ime.ImeShortcut(box.getInputMethodLabel(entry), entry);
            }
            box.getComboBox().setModel(new DefaultComboBoxModel<>(entries));
            // A new default item is selected; this relies on ImeShortcut equality to match
            // the entry already in the model.
            box.getComboBox().getModel().setSelectedItem(new pearson.ime.ImeShortcut(
                    box.getInputMethodLabel(pearson.ime.LanguageEntry.DEFAULT), pearson.ime.LanguageEntry.DEFAULT));
        }
        // When the box is unavailable, the controller receives an empty set, so no language is
        // valid.
        box.inputContextController.setValidLanguageEntries(langEntries == null
                ? EnumSet.noneOf(pearson.ime.LanguageEntry.class)
                : EnumSet.copyOf(langEntries));
        box.getComboBox().setVisible(available);
        box.getComboBox().setEnabled(available);
        box.getComboBox().revalidate();
    }

    static String inputMethodLabelOf(final InputMethodComboBox box, final pearson.ime.LanguageEntry entry) {
        return box.getInputMethodLabel(entry);
    }

    // ------------------------------------------------------------------------
    // FrameComponentCommand Interface
    // ------------------------------------------------------------------------

    @Override
    public String getComponentName() {
        return getComboBox().getName();
    }

    @Override
    public String getTagName() {
        return TAG.getTagName();
    }

    @Override
    public void handleInputMethodEvent(final pearson.intercept.LanguageSelection languageSelection) {
        // Input method events may arrive off the event thread, so the Swing update is queued.
        DisplayUtils.runOnEventThread(new LanguageSelectionUpdater(this, languageSelection));
    }

    @Override
    public void perform() {
        execute();
    }

}
