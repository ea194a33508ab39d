/*
 * Schedules creation of a FRAME window context on the Swing event dispatch thread. execute queues
 * a CreateContextTask and returns 0 before the context exists.
 */
package pearson.action;

import com.dorlera.util.Validator;

import javax.swing.SwingUtilities;

import pearson.context.ContextProvider;
import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;

public class CreateContextAction implements Action {

  /**
   * Package-visible so the queued CreateContextTask can reach the generator through its owner.
   */
  final ContextProvider generator;

  public CreateContextAction(final ContextProvider generator) {
    Validator.requireNonNull("generator", generator);
    this.generator = generator;
  }

  @Override
  public void configure(Object... params) {

  }

  @Override
  public long execute(final StateEvent event) {
    Validator.requireNonNull("event", event);
    SwingUtilities.invokeLater(new CreateContextTask(this));
    return 0;
  }
 
}
