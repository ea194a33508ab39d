/*
 * Shows the available color schemes in a combo box and applies the chosen one when the component's
 * command runs. The list and its initial selection come from the display style manager, and a
 * resource-backed renderer draws each entry. perform delegates to execute, which commits a
 * ChangeColorScheme transaction only when the chosen scheme differs from the manager's current
 * one, then clears the busy flag. refreshSelection resynchronizes the box whenever its shown
 * selection no longer matches the manager's.
 */
package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

import java.awt.event.MouseListener;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import pearson.transaction.TransactionalSystem;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.persistence.ChangeColorScheme;
import vue.exam.driver.ui.controller.ControllerApi;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.NamedColorScheme;
import vue.exam.driver.ui.frame.component.command.CommandExecutor;
import vue.exam.driver.ui.frame.component.command.FrameComponentCommand;

public class ColorSchemeComboBox extends AccommodationComboBox {

    private static final FrameComponentTag componentTag = FrameComponentTag.COLOR_SCHEME_COMBO_BOX;

    private final ControllerApi uiController;
    private final pearson.transaction.TransactionalSystem xactSystem;
    private final DisplayStyleManager lafController;

    @SuppressWarnings("unchecked")
    public ColorSchemeComboBox(CommandExecutor commandExecutor,
            TransactionalSystem xactSystem,
            DisplayStyleManager lafController,
            Sequencer sequencer,
            MouseListener mouseListener,
            ControllerApi uiController,
            ResourceContainer container) {

        // The tag name becomes the component name and "SelectColorScheme" the accessible name; the
        // superclass receives the sequencer and mouse listener, which this class does not keep.
        super(commandExecutor, sequencer, mouseListener, componentTag.getTagName(), "SelectColorScheme");
        Validator.requireNonNull("xactSystem", xactSystem);
        Validator.requireNonNull("lafController", lafController);
        Validator.requireNonNull("uiController", uiController);
        Validator.requireNonNull("container", container);
        this.xactSystem = xactSystem;
        this.lafController = lafController;
        this.uiController = uiController;
        this.getComboBox().setRenderer(new ColorSchemeRenderer(container));
        // The model is built last, once lafController is assigned, because createComboBoxModel
        // reads from it.
        this.getComboBox().setModel(this.createComboBoxModel());
    }

    private ComboBoxModel createComboBoxModel() {
        // Takes a snapshot of the schemes, so later changes to the manager's list only appear when
        // a new model is built.
        Object[] array = lafController.getAvailableColorSchemes().toArray();
        ComboBoxModel model = new DefaultComboBoxModel(array);
        ((DefaultComboBoxModel) model).setSelectedItem(lafController.getSelectedColorScheme());
        return model;
    }

    @Override
    public void execute() {
        final NamedColorScheme cs = (NamedColorScheme) this.getComboBox().getSelectedItem();
        // If the user re-picks the current scheme, nothing is committed or repainted.
        if (!lafController.getSelectedColorScheme().equals(cs)) {
            xactSystem.commit(new ChangeColorScheme(cs));
            this.getComboBox().updateUI();
        }
        // The busy flag is cleared on both branches, whether or not a change was committed.
        uiController.setBusy(false);
    }

    @Override
    protected final FrameComponentCommand getCommand() {
        return this;
    }

    @Override
    public String getComponentName() {
        return this.getComboBox().getName();
    }

    @Override
    public String getTagName() {
        return componentTag.getTagName();
    }

    @Override
    public void perform() {
        execute();
    }

    @Override
    protected final void refreshSelection() {
        // Builds a whole new model rather than only moving the selection, so the scheme list is
        // also re-read from the manager.
        if (!this.getComboBox().getSelectedItem().equals(lafController.getSelectedColorScheme())) {
            this.getComboBox().setModel(createComboBoxModel());
            this.getComboBox().updateUI();
        }
    }
}
