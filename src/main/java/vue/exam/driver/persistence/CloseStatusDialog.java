package vue.exam.driver.persistence;

import com.dorlera.util.Validator;

import javax.swing.SwingUtilities;

import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import vue.exam.driver.ui.dialog.StatusDialog;

/**
 * Runs a status dialog task for the assessment delivery on the event dispatch thread.
 */
public class CloseStatusDialog implements Task2
{

   /**
    * Read by WaitCursorTask on the event dispatch thread.
    */
   final StatusDialog endDialog;
   /**
    * Constructs a status dialog task.
    * @param dialog the status dialog.
    */
   public CloseStatusDialog(StatusDialog dialog)
   {
      // A null dialog is rejected at construction.
      Validator.requireNonNull("endDialog", dialog);
      this.endDialog = dialog;
   }
   
   /**
    * Schedules the dialog task on the event dispatch thread.
    */
   public Object execute(Transaction tx)
   {
      // Queued to the event dispatch thread, so the task returns before the dialog changes.
      SwingUtilities.invokeLater(new WaitCursorTask(this) );
  
      return null;
   }

}
