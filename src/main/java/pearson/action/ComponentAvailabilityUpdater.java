package pearson.action;

import com.dorlera.util.Validator;

import javax.swing.SwingUtilities;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.ui.frame.component.FrameComponentMediator;

/**
 * This action updates the availability of the frame components.
 */
public final class ComponentAvailabilityUpdater implements Action
{
  private final FrameComponentMediator componentMediator;

  /**
   * Constructor Injection
   * @param mediator - {FrameComponentMediator} component availability visitor.
   */
  public ComponentAvailabilityUpdater(final FrameComponentMediator mediator)
  {
    Validator.requireNonNull("mediator", mediator);

    this.componentMediator = mediator;
  }

  @Override
  public final void configure(final Object... params)
  {
  }

  @Override
  public final long execute(final StateEvent event)
  {
    //notifies the mediator that components should be updated, on the event dispatch thread where
    //the components are shown and where their commands ask the navigation state machine too
    SwingUtilities.invokeLater(componentMediator::updateComponentAvailability);
    return 0;
  }

}
