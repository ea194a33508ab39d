/*
 * Writes one info-level log line marking a simulation run as completed. The line is built from the
 * definition's name, the request's iteration number and the current time. It changes no state, so
 * running it twice simply logs twice.
 */
package pearson.action;

import com.dorlera.util.Date;
import com.dorlera.util.Validator;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.simulation.SimulationSystem;
import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;

public final class LogCompletionAction implements Action {

  private static final Category log = Logger.getLogger(LogCompletionAction.class);

  private final SimulationSystem system;

  public LogCompletionAction(SimulationSystem system) {
    Validator.requireNonNull("system", system); //$NON-NLS-1$
    this.system = system;
  }

  @Override
  public final void configure(Object... params) {

  }

  @Override
  public final long execute(StateEvent event) {
    // For a definition named Demo on iteration 2, this builds "Demo (iteration 2) Completed - "
    // followed by the time's string form. The log call then prefixes it with "CS: ".
    final String id = this.system.getSimulationRequest().getSimulationDefinition().getName() + " ("
      + "iteration " + this.system.getSimulationRequest().getIteration() + ") Completed - " + Date.now().toString();
    log.info("CS: " + id); //$NON-NLS-1$

    return 0L;
  }

}
