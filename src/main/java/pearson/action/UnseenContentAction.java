/*
 * A guarded action that blocks moving on while the current item's content is unseen. shouldExecute
 * returns true while the system restores, or when the item's root page or exhibits are not viewed
 * completely. execute then opens an OK information dialog, using the screen-reader message key
 * when a screen reader is enabled. It then queues a DontNavigateEvent on the state machine.
 */
package pearson.action;

import com.dorlera.util.Validator;

import pearson.screenreader.ScreenReaderFocusSetup;
import pearson.event2.DontNavigateEvent;
import pearson.response.Item;
import pearson.transaction.TransactionalSystem;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.core.state.GuardedAction;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.dialog.DialogStrategy;
import vue.exam.driver.ui.dialog.MessageDialogFactory;

public final class UnseenContentAction implements GuardedAction {

  private final MessageDialogFactory messageDialogFactory;

  private final DeliveryStateMachine navigationStateMachine;

  private final Sequencer sequencer;

  private final TransactionalSystem transactionalSystem;

  public UnseenContentAction(final Sequencer sequencer, final DeliveryStateMachine navigationStateMachine,
    final TransactionalSystem transactionalSystem,
    final MessageDialogFactory messageDialogFactory) {
    Validator.requireNonNull("sequencer", sequencer);
    Validator.requireNonNull("navigationStateMachine", navigationStateMachine);
    Validator.requireNonNull("transactionalSystem", transactionalSystem);
    Validator.requireNonNull("messageDialogFactory", messageDialogFactory);

    this.navigationStateMachine = navigationStateMachine;
    this.sequencer = sequencer;
    this.transactionalSystem = transactionalSystem;
    this.messageDialogFactory = messageDialogFactory;
  }

  @Override
  public final void configure(final Object... params) {}

  @Override
  public final long execute(final StateEvent event) {
    Validator.requireNonNull("event", event);

    DialogStrategy dialog;
    if (ScreenReaderFocusSetup.isScreenReaderEnabled()) {
      dialog = this.messageDialogFactory.makeOkInformationDialog("UnseenContentConfirmationScreenReader", false); //$NON-NLS-1$
    } else {
      dialog = this.messageDialogFactory.makeOkInformationDialog("UnseenContentConfirmation", false); //$NON-NLS-1$
    }
    // The dialog is opened first and the DontNavigateEvent is queued afterwards, on every
    // execution.
    dialog.open();
    navigationStateMachine.addEvent(new DontNavigateEvent());

    return 0;
  }

  @Override
  public final boolean shouldExecute(final StateEvent event) {
    // During restore it returns true without reading the current item's viewed flags.
    if (this.transactionalSystem.isRestoring()) {
      return true;
    }

    Item currentItem = this.sequencer.getCurrentItem();

    // Returns true if either part is unseen. For example, root page seen but exhibits not gives
    // !true || !false = true. Only when both are complete is the result false.
    return !currentItem.isRootPageViewedCompletely() || !currentItem.isExhibitsViewedCompletely();
  }

}
