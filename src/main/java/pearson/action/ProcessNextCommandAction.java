/*
 * Advances the command executor by one step per execution. execute checks the event for null,
 * calls processNext and returns 0. configure accepts any non-null parameter array and otherwise
 * ignores it.
 */
package pearson.action;

import com.dorlera.util.Validator;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.ui.frame.component.command.CommandExecutor;

public final class ProcessNextCommandAction implements Action {

  private final CommandExecutor commandExecutor;

  public ProcessNextCommandAction(final CommandExecutor commandExecutor) {
    Validator.requireNonNull("commandExecutor", commandExecutor);
    this.commandExecutor = commandExecutor;
  }

  @Override
  public final void configure(Object... params) {
    Validator.requireNonNull("params", (Object) params);
  }

  @Override
  public final long execute(StateEvent event) {
    Validator.requireNonNull("event", event);

    this.commandExecutor.processNext();

    return 0;
  }

}
