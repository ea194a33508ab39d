package vue.exam.driver.persistence;

import com.dorlera.util.Validator;

import javax.swing.SwingUtilities;

import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import vue.exam.driver.ui.dialog.StatusDialog;

/**
 * Dismisses a status dialog for the assessment delivery.
 */
public class DismissStatusDialog implements Task2
{

   /**
    * Read by DismissDialogRunnable on the event dispatch thread.
    */
   final StatusDialog endDialog;
   /**
    * Constructs a dismiss status dialog task.
    * @param dialog the dialog to be dismissed.
    */
   public DismissStatusDialog(StatusDialog dialog)
   {
      // A null dialog is rejected at construction.
      Validator.requireNonNull("endDialog", dialog);
      this.endDialog = dialog;
   }
   
   /**
    * Hides the status dialog.
    */
   public Object execute(Transaction tx)
   {
      // Swing work is queued to the event dispatch thread, so the task returns before the dialog
      // is actually gone.
      SwingUtilities.invokeLater(new DismissDialogRunnable(this));

      return null;
   }

}
