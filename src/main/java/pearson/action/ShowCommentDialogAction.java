/*
 * Opens the comment dialog when the sequencer's current review descriptor is of type COMMENT. The
 * opening is queued on the Swing event dispatch thread as an OpenDialogTask that is handed this
 * action.
 */
package pearson.action;

import com.dorlera.util.Validator;

import javax.swing.SwingUtilities;

import vue.exam.core.content.ReviewType;
import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.ReviewDescriptor;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.generation.templating.model.dialog.CommentDialogStrategy;

public final class ShowCommentDialogAction implements Action {

  /**
   * Package-visible, unlike the sequencer field, so same-package code holding this action can
   * reach the strategy.
   */
  final CommentDialogStrategy dialogStrategy;

  private final Sequencer sequencer;

  public ShowCommentDialogAction(final Sequencer sequencer, final CommentDialogStrategy dialogStrategy) {
    Validator.requireNonNull("sequencer", sequencer);
    Validator.requireNonNull("dialogStrategy", dialogStrategy);
    this.sequencer = sequencer;
    this.dialogStrategy = dialogStrategy;
  }

  @Override
  public final void configure(Object... params) {}

  @Override
  public final long execute(final StateEvent event) {
    ReviewDescriptor reviewDescriptor;
    // With no descriptor, or with any other review type, the action does nothing. Even for
    // COMMENT, execute returns 0 before the dialog shows, because opening is only queued.
    if ((reviewDescriptor = this.sequencer.getReviewDescriptor()) != null) {
      if (reviewDescriptor.getType().equals(ReviewType.COMMENT)) {
        SwingUtilities.invokeLater(new OpenDialogTask(this));
      }
    }

    return 0L;
  }
}
