package vue.exam.driver.ui.dialog;

import vue.exam.driver.persistence.UpdateComment;

/**
 * Commits a comment update through the save controller, off the calling thread.
 */
final class CommentUpdateTask implements Runnable {

   final String commentText;
   final OptionDialogListener owner;

   CommentUpdateTask(OptionDialogListener owner, String commentText) {

      this.owner = owner;
      this.commentText = commentText;
   }

   @Override
   public final void run() {

      // Pairs the new text with the dialog's current comment object.
      owner.dialog.saveController.commit(new UpdateComment(commentText, owner.dialog.comment));
   }
}
