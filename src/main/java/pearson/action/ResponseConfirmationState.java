/*
 * Asks the candidate to confirm leaving an item that has unanswered responses. shouldExecute is
 * the guard: it lets the state run while the transactional system is restoring, or when the
 * current item has no-response confirmation enabled, is incomplete, still has unlocked responses
 * and is not under a final-answer review. execute only schedules a MessageDialogTask on the Swing
 * event thread and returns at once. selectNoResponseMessage chooses among three messages that the
 * constructor loads once, filling in the minimum response count where needed.
 */
package pearson.action;

import com.dorlera.util.Validator;

import javax.swing.SwingUtilities;

import pearson.exam.FailureHandler;
import pearson.response.Item;
import pearson.response.ResponseModel;
import pearson.results.ResponseType2;
import pearson.transaction.TransactionalSystem;
import vue.exam.core.resource.Message;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.core.state.GuardedAction;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.ReviewDescriptor;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.generation.templating.model.dialog.OptionDialogStrategy;

/**
 * State Action user confirmation to proceed with leaving an item without a
 * response
 */
public class ResponseConfirmationState implements GuardedAction {

  /**
   * Read directly by MessageDialogTask and selectNoResponseMessage in this package, which is why
   * these fields are package-private.
   */
  final OptionDialogStrategy<String> dialogStrategy;
  final FailureHandler errorHandler;
  final Message noResponseMessage;
  final Message noResponseMultipleMessage;
  final DeliveryStateMachine navigationStateMachine;
  final Sequencer sequencer;
  final Message noResponseSingleMessage;
  private final TransactionalSystem transactionalSystem;

  public ResponseConfirmationState(
      final FailureHandler errHandler,
      final ResourceContainer container,
      final Sequencer sequencer,
      final DeliveryStateMachine navigationStateMachine,
      final TransactionalSystem transactionalSystem,
      final OptionDialogStrategy<String> dialogStrategy) {
    Validator.requireNonNull("errHandler", errHandler);
    Validator.requireNonNull("container", container);
    Validator.requireNonNull("sequencer", sequencer);
    Validator.requireNonNull("navigationStateMachine",
        navigationStateMachine);
    Validator.requireNonNull("transactionalSystem", transactionalSystem);
    Validator.requireNonNull("dialogStrategy", dialogStrategy);
    this.errorHandler = errHandler;
    this.navigationStateMachine = navigationStateMachine;
    this.sequencer = sequencer;
    this.transactionalSystem = transactionalSystem;
    this.dialogStrategy = dialogStrategy;
    // All three messages are looked up once here, so a missing resource shows up when the state is
    // built rather than when the dialog opens.
    this.noResponseMessage = container.getMessageResource("System.UserInterface.Messages",
        "NoResponseConfirmation");
    this.noResponseMultipleMessage = container.getMessageResource("System.UserInterface.Messages",
        "NoResponseConfirmationMultiple");
    this.noResponseSingleMessage = container.getMessageResource("System.UserInterface.Messages",
        "NoResponseConfirmationSingle");
  }

  /** {@inheritDoc} */
  @Override
  public void configure(final Object... params) { /* no-operation */
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public long execute(final StateEvent event) {
    Validator.requireNonNull("event", event);
    /*
     * Runs the following code in the AWT event dispatch thread.
     */
    SwingUtilities.invokeLater(new MessageDialogTask(this, event));
    // Returns before the dialog is shown, so the result says nothing about what the candidate
    // chooses.
    return 0L;
  }

  protected final Sequencer getSequencer() {
    return this.sequencer;
  }

  protected final TransactionalSystem getTransactionalSystem() {
    return this.transactionalSystem;
  }

  /**
   * Empty hook that subclasses may override.
   */
  protected void performExecute() {
    /* no-operation */
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean shouldExecute(final StateEvent event) {
    // While state is being replayed during a restore the guard always passes, without checking the
    // item.
    if (transactionalSystem.isRestoring()) {
      return true;
    }

    final Item currentItem = sequencer.getCurrentItem();
    final ReviewDescriptor reviewDescriptor = sequencer.getReviewDescriptor();
    // A missing review descriptor counts as not final.
    final boolean finalResponse = reviewDescriptor != null && reviewDescriptor.isAnswerFinal();

    if (currentItem.isNoResponseConfirmationEnabled()) {
      // All three must hold: for example, an incomplete item whose responses are all locked is
      // allowed through without a prompt.
      if (!currentItem.isComplete() && currentItem.hasUnlockedResponses() && !finalResponse) {
        return true;
      }
    }
    return false;
  }

  /**
   * Selects the confirmation message matching the responses of the current
   * item.
   */
  static Message selectNoResponseMessage(final ResponseConfirmationState state) {
    final Item currentItem = state.sequencer.getCurrentItem();
    final ResponseModel[] responseModels = currentItem.getResponseModels();
    // Items with several responses always get the general message, whatever the response types
    // are.
    if (responseModels.length > 1) {
      return state.noResponseMessage;
    }
    // An item with no response models cannot be confirmed, so this is treated as a broken state.
    if (responseModels.length <= 0) {
      throw new IllegalStateException("Expected at least one response that was not complete.");
    }
    final ResponseModel responseModel = responseModels[0];
    final String reportedType = responseModel.getReportedType(false);
    // Short and essay responses also fall through to the general message at the end.
    if (!ResponseType2.SHORT_RESPONSE.getID().equals(reportedType)
        && !ResponseType2.ESSAY_RESPONSE.getID().equals(reportedType)) {
      // A single-answer multiple-choice response gets its own fixed message.
      if (ResponseType2.SINGLE_MULTIPLE_CHOICE.getID().equals(reportedType)) {
        return state.noResponseSingleMessage;
      }
      final int minResponses = responseModel.getMinResponses();
      // The multiple-choice message keeps its title, and each ${min} in the text is replaced; with
      // a minimum of 2, "Select at least ${min}" becomes "Select at least 2".
      return new Message(state.noResponseMultipleMessage.getTitle(),
          state.noResponseMultipleMessage.getText().replaceAll("\\$\\{min\\}", String.valueOf(minResponses)));
    }
    return state.noResponseMessage;
  }
}
