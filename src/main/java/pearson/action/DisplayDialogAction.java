/*
 * Shows one fixed dialog. Each execution hands the strategy given at construction to the dialog
 * manager, so repeated runs ask the manager to display that same strategy again. The event is
 * ignored and the result is always 0.
 */
package pearson.action;

import com.dorlera.util.Validator;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.DialogStrategy;

public class DisplayDialogAction implements Action {

  private final DialogManager dialogManager;

  private final DialogStrategy strategy;

  public DisplayDialogAction(final DialogStrategy strategy, final DialogManager dialogManager) {
    Validator.requireNonNull("strategy", strategy);
    Validator.requireNonNull("dialogManager", dialogManager);
    this.strategy = strategy;
    this.dialogManager = dialogManager;
  }

  @Override
  public void configure(Object... params) {}

  @Override
  public long execute(StateEvent event) {
    this.dialogManager.displayDialog(this.strategy);
    return 0;
  }

}
