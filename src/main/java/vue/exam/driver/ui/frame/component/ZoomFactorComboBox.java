/*
 * Toolbar combo box that lists the style manager's available zoom factors, with the current one
 * selected. A selection reaches the executor with this object as the command. execute then commits
 * a ChangeZoomFactor transaction only when the chosen factor differs from the current one, and
 * afterwards clears the controller's busy state. refreshSelection builds a new model when the
 * manager's selected factor no longer matches the box, so the box follows zoom changes made
 * elsewhere.
 */
package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

import java.awt.event.MouseListener;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import pearson.transaction.TransactionalSystem;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.persistence.ChangeZoomFactor;
import vue.exam.driver.ui.controller.ControllerApi;
import vue.exam.driver.ui.controller.DisplayScale;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.frame.component.command.CommandExecutor;
import vue.exam.driver.ui.frame.component.command.FrameComponentCommand;

/** 
 * ZoomFactorComboBox is a ToolBarComboBox that allows the content display to be zoomed in and out.
 */
public class ZoomFactorComboBox extends AccommodationComboBox {

  private final DisplayStyleManager lafController;
  private final ControllerApi uiController;
  private final TransactionalSystem xactSystem;
  private static final FrameComponentTag tag = FrameComponentTag.ZOOM_FACTOR_COMBO_BOX;

  /**
   * @param executor
   * @param xactSystem
   * @param displayStyleManager
   * @param sequencer
   * @param mouseListener
   * @param uiController
   */
  public ZoomFactorComboBox(CommandExecutor executor,
      TransactionalSystem xactSystem,
      DisplayStyleManager displayStyleManager,
      Sequencer sequencer,
      MouseListener mouseListener,
      ControllerApi uiController) {
    super(executor, sequencer, mouseListener, tag.getTagName(), "SelectZoomFactor");
    Validator.requireNonNull("xactSystem", xactSystem);
    Validator.requireNonNull("lafController", displayStyleManager);
    Validator.requireNonNull("uiController", uiController);
    this.xactSystem = xactSystem;
    this.lafController = displayStyleManager;
    this.uiController = uiController;
    this.getComboBox().setRenderer(new DisplayNameListCellRenderer());
    this.getComboBox().setModel(this.createModel());
  }

  private ComboBoxModel createModel() {
    DefaultComboBoxModel model = new DefaultComboBoxModel(
        this.lafController.getAvailableZoomFactors());
    // DefaultComboBoxModel accepts the selected factor even if it is not in the list; it shows as
    // selected only if it equals one of the entries.
    model.setSelectedItem(this.lafController.getSelectedZoomFactor());
    return model;
  }

  /**
   * Commit the selected zoom factor if it differs from the current one.
   * @see vue.exam.driver.ui.frame.component.command.FrameComponentCommand#execute()
   */
  @Override
  public void execute() {
    // The cast expects the model to hold only DisplayScale values, which is how createModel builds
    // it from the manager's zoom factors.
    DisplayScale factor = (DisplayScale) this.getComboBox().getSelectedItem();
    // Don't generate a StateItem accommodation when no change has taken place.
    if (!this.lafController.getSelectedZoomFactor().equals(factor)) {
      // Choosing the factor that is already selected commits nothing, so repeated selections
      // create no extra transactions.
      this.xactSystem.commit(new ChangeZoomFactor(factor));
    }
    // Clear the busy state.
    this.uiController.setBusy(false);
  }

  /**
   * Returning itself makes this object the command the executor receives on each selection.
   */
  @Override
  protected final FrameComponentCommand getCommand() {
    return this;
  }

  @Override
  public String getComponentName() {
    return this.getComboBox().getName();
  }

  // FrameComponent
  @Override
  public String getTagName() {
    return tag.getTagName();
  }

  /**
   * @see vue.exam.driver.ui.frame.component.command.FrameComponentCommand#perform()
   */
  @Override
  public void perform() {
    this.execute();
  }

  @Override
  protected final void refreshSelection() {
    // Building a new model, instead of only setting the selection, also picks up any change in the
    // list of available factors.
    if (!this.getComboBox().getSelectedItem().equals(this.lafController.getSelectedZoomFactor())) {
      this.getComboBox().setModel(this.createModel());
      // updateUI applies the current look and feel to the box again after the model is replaced.
      this.getComboBox().updateUI();
    }
  }
}
