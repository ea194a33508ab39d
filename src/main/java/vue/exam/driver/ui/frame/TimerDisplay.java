package vue.exam.driver.ui.frame;

/**
 * A display of the time remaining that can be told to show it in full.
 */
public interface TimerDisplay {

  /**
   * Shows the time remaining in full, even where the candidate collapsed it.
   */
  void showTimeRemaining();
}
