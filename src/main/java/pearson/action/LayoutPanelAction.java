/*
 * Lays out the frame panel supplied at construction each time it executes. It ignores the event
 * and any configuration parameters and always returns 0.
 */
package pearson.action;

import com.dorlera.util.Validator;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.ui.frame.FramePanel;

public final class LayoutPanelAction implements Action {

  private final FramePanel panel;

  public LayoutPanelAction(final FramePanel panel) {
    Validator.requireNonNull("panel", panel);
    this.panel = panel;
  }

  @Override
  public final void configure(Object... params) {
  }

  @Override
  public final long execute(StateEvent event) {
    this.panel.layoutPanel();
    return 0L;
  }

}
