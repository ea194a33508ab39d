/*
 * Releases the latchable given at construction each time it executes. configure requires a
 * non-null, empty parameter array, so supplying any parameter is rejected.
 */
package pearson.action;

import com.dorlera.util.Validator;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.core.util.Latchable;

public class UnlatchAction implements Action {
  
  private final Latchable latchable;

  public UnlatchAction(final Latchable latchable) {
    Validator.requireNonNull("latchable", latchable);
    this.latchable = latchable;
  }
  
  @Override
  public void configure(Object... params) {
    Validator.requireNonNull("params", (Object) params);
    Validator.requireEquals("params.length", 0, params.length);
  }
  
  @Override
  public long execute(final StateEvent event) {
    this.latchable.unlatch();
    return 0L;
  }
}
