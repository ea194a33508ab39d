/*
 * Adds an external application log entry by name, but only while the session is restoring.
 */
package vue.exam.driver.persistence;

import pearson.provider.ExternalAppProvider;
import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import pearson.transaction.TransactionalSystem;

public class ExternalAppLogHandler implements Task2 {

   private final TransactionalSystem session;

   public ExternalAppLogHandler(TransactionalSystem session) {
      this.session = session;
   }

   @Override
   public Object execute(Transaction transaction) {
      // Outside a restore the transaction is ignored, and because the cast sits inside this
      // branch, its type is not checked then.
      if (session.isRestoring()) {
         ExternalApplicationLogTransaction action = (ExternalApplicationLogTransaction) transaction;
         ExternalAppProvider.addExternalAppLog(action.name);
      }
      return null;
   }

}
