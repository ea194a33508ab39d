package pearson.action;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.breaks.Break;
import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;

/**
 * This action checks all breaks which are defined for the exam. Once a break indicates it should break from execution
 * an exception is thrown.
 */
public final class BreakCheckAction2 implements Action
{
  private static final Category LOG = Logger.getLogger(BreakCheckAction2.class);

  private final Iterable<Break> breaks;

  private String message = "The %s command cannot be executed while an active break is in progress.";

  /**
   * Constructor Injection
   * @param breaks - {Break[]} breaks
   */
  public BreakCheckAction2(final Break ...breaks)
  {
    super();

    // At least one break is required.
    Validator.requireNotEmpty("breaks", breaks);

    // The breaks are copied into a new list, so the order of the arguments is the order in which
    // they are checked.
    this.breaks = new ArrayList<Break>(Arrays.asList(breaks));
  }

  @Override
  public final void configure(final Object ...params)
  {
    //no-op
  }

  @Override
  public final long execute(final StateEvent event)
  {

    Validator.requireNonNull("event", event);

    for (Break b : breaks)
    {
      // Checking stops at the first break that triggers, and the breaks after it are not checked.
      if (b.shouldBreak(event))
      {
        //this prevents actions from firing
        b.clearBreak();
        // The break is cleared before the exception is thrown, so the same break will not trigger
        // again on the next event.
        throw new IllegalStateException(String.format(message, b.getDescription()));
      }
    }
    return 0;
  }
}
