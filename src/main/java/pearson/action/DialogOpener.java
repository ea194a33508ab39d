package pearson.action;

import com.dorlera.util.Validator;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.ui.dialog.DialogStrategy;

/**
 * This action opens the dialog of the given dialog strategy.
 */
public final class DialogOpener implements Action
{
  private final DialogStrategy dialogStrategy;

  /**
   * Constructor Injection.
   *
   * @param dialogStrategy - {DialogStrategy}
   */
  public DialogOpener(final DialogStrategy dialogStrategy)
  {
    Validator.requireNonNull("dialogStrategy", dialogStrategy);

    this.dialogStrategy = dialogStrategy;
  }

  @Override
  public final void configure(final Object... params)
  {
    //no-op
  }

  @Override
  public final long execute(final StateEvent event)
  {
    // Every execution opens the dialog, and the event is ignored.
    dialogStrategy.open();
    return 0;
  }
}
