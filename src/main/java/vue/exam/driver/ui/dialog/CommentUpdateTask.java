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

      // Pairs the new text with the name of the item the comment belongs to.
      owner.dialog.transactionalSystem.commit(new UpdateComment(commentText, owner.dialog.itemName));
   }
}
