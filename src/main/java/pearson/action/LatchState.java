/*
 * Latches the Latchable it was built with each time the state runs, whatever the event. configure
 * accepts only an empty parameter array and fails on anything else.
 */
package pearson.action;

import com.dorlera.util.Validator;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.core.util.Latchable;

/**
 * Context-less state.
 *
 */
public class LatchState implements Action {

  private final Latchable latchable;

  /**
   * Constructor.
   *
   * @param latchable
   *          The latchable to latch. Cannot be null.
   */
  public LatchState(final Latchable latchable) {
    Validator.requireNonNull("latchable", latchable);
    this.latchable = latchable;
  }

  /** {@inheritDoc} */
  @Override
  public void configure(final Object... params) {
    Validator.requireNonNull("params", (Object) params);
    // Rejects a configuration that supplies any parameters at all, since this state has nothing to
    // set.
    Validator.requireEquals("params.length", Integer.valueOf(0), Integer.valueOf(params.length));
  }

  /** {@inheritDoc} */
  @Override
  public long execute(final StateEvent event) {
    this.latchable.latch();
    return 0;
  }
}
