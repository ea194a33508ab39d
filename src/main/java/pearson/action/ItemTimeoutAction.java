/*
 * Simulation action that forces a timeout on a chosen item. Each execute inspects the sequencer's
 * current journal entry. For a SHOW_ITEM entry it marks the entry presented and bumps a count of
 * presented items. When that count equals the simulation definition's timeout item index, it
 * enables locking on the item's lock responses, commits an elapsed-time adjustment for all
 * remaining time, and queues a TimeoutEvent. For every other item it just notifies the
 * page-lifecycle simulator. The simulator is created and prepared once, in the constructor.
 */
package pearson.action;

import com.dorlera.exam.core.factory.ContentBeanFactory;
import com.dorlera.util.Validator;

import pearson.exam.FailureHandler;
import pearson.event2.TimeoutEvent;
import pearson.response.Item;
import pearson.response.ResponseModel;
import pearson.simulation.DeliverySystem;
import pearson.simulation.SimulationSystem;
import pearson.paging.PageLifecycleListener;
import pearson.timing.AdjustmentSource;
import pearson.timing.TimingProvider;
import pearson.transaction.TransactionalSystem;
import vue.exam.core.content.ContentNode;
import vue.exam.core.state.Action;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.ActionType;
import vue.exam.driver.control.sequencing.JournalEntry;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.persistence.ElapsedTimeAdjustment;

public final class ItemTimeoutAction implements Action {

  private final DeliveryStateMachine deliveryStateMachine;

  private final FailureHandler errorHandler;

  private final PageLifecycleListener simulator;

  /**
   * Incremented before the comparison below, so a timeout index of 3 matches the third SHOW_ITEM
   * entry this instance sees. An index of 0 or less never matches.
   */
  private int presentedCount;

  private final Sequencer sequencer;

  private final SimulationSystem system;

  private final TransactionalSystem transactionalSystem;

  public ItemTimeoutAction(final SimulationSystem system, final Sequencer sequencer,
    final DeliveryStateMachine deliveryStateMachine, final ContentBeanFactory simulatorFactory,
    final TransactionalSystem transactionalSystem, final FailureHandler errorHandler) {
    Validator.requireNonNull("system", system);
    Validator.requireNonNull("sequencer", sequencer);
    Validator.requireNonNull("deliveryStateMachine", deliveryStateMachine);
    Validator.requireNonNull("simulatorFactory", simulatorFactory);
    Validator.requireNonNull("transactionalSystem", transactionalSystem);
    Validator.requireNonNull("errorHandler", errorHandler);

    this.system = system;
    this.sequencer = sequencer;
    this.deliveryStateMachine = deliveryStateMachine;
    this.transactionalSystem = transactionalSystem;
    this.errorHandler = errorHandler;

    // The simulator bean is looked up by the lower-cased string form of the simulation type, so
    // the key is all lower case whatever case the type's toString uses.
    final String simulationType = this.system.getSimulationRequest().getSimulationDefinition().getSimulationType()
      .toString().toLowerCase();

    this.simulator = (PageLifecycleListener) simulatorFactory.create(simulationType);
    // prepare runs once, before any execute; later executions only call pagePresented on this
    // simulator.
    this.simulator.prepare(system);

  }

  @Override
  public final void configure(final Object... params) {}

  @Override
  public final long execute(final StateEvent event) {
    final JournalEntry entry = this.sequencer.getCurrentEntry();

    // Entries of any other action type are ignored entirely: there is no counting, no marking and
    // no simulator call.
    if (entry.getAction() == ActionType.SHOW_ITEM) {
      this.presentedCount++;
      ((SequenceItem) entry).setPresented(true);

      final int itemNumberToTimeoutAt = this.system.getSimulationRequest().getSimulationDefinition()
        .getTimeoutItemIndex();

      if (itemNumberToTimeoutAt == this.presentedCount) {
        final TimingProvider durationProvider = this.sequencer.getTimingProvider();
        final boolean hasTimeForTimeoutOnItem = durationProvider.isTimeoutOnItemEnabled();
        
        // If item-level timeout is not enabled, the simulator still gets its page-presented notice
        // for the target item. If it is enabled, that notice is skipped and only the forced
        // timeout follows.
        if (!hasTimeForTimeoutOnItem) {
          this.simulator.pagePresented(this.system);
        }
        
        final Sequencer currentSequencer = this.sequencer;
        final Item currentItem = currentSequencer.getCurrentItem();
        final ContentNode descriptorFragment = currentItem.getRootPage().getNode();

        final SequenceItem item = (SequenceItem) currentSequencer.getCurrentEntry();

        // The null check guards only the response-locking loop; the timeout handling below runs
        // either way.
        if (item != null) {
          final ResponseModel[] responses = item.getResponseModels();
          for (final ResponseModel model : responses) {
            final String responseName = model.getName();

            // Locking is enabled only for responses whose names DeliverySystem reports as existing
            // lock responses in the root page's content node. Other responses are left unchanged.
            if (DeliverySystem.isExistingLockResponse(descriptorFragment, responseName)) {
              model.setLockingEnabled(true);
            }
          }
        }

        // The forced timeout needs a duration with positive time left. For example, 90000
        // remaining is committed as a 90000 administrator-sourced adjustment to the current timing
        // owner. A TimeoutEvent for the provider's expired node is then queued.
        if (durationProvider.hasDuration()) {
          final Long timeRemaining = durationProvider.getTimeRemaining();
          if (timeRemaining != null && timeRemaining > 0) {
            this.transactionalSystem.commit(new ElapsedTimeAdjustment(this.sequencer.getCurrentTimingOwner(),
              timeRemaining, AdjustmentSource.ADMINISTRATOR));
            final RuntimeNode node = durationProvider.getExpiredNode();
            this.deliveryStateMachine.addEvent(new TimeoutEvent(node));
          } else {
            // Null or non-positive remaining time cannot be used up, so it is escalated as a
            // critical failure that names the presented count, and no timeout is queued.
            this.errorHandler.escalateCriticalFailure(new IllegalStateException("Error -- unable to timeout on item " //$NON-NLS-1$
              + this.presentedCount + " as time remaining was null or <= 0!")); //$NON-NLS-1$
          }
        } else {
          // Without a duration there is nothing to expire, so this is escalated as a critical
          // failure too.
          this.errorHandler.escalateCriticalFailure(new IllegalStateException("Error -- unable to timeout on item " //$NON-NLS-1$
            + this.presentedCount + " as it has no duration!")); //$NON-NLS-1$
        }
      } else {
        // Each SHOW_ITEM entry that is not the timeout target is reported to the simulator as
        // presented.
        this.simulator.pagePresented(this.system);
      }
    }

    return 0L;
  }
}
