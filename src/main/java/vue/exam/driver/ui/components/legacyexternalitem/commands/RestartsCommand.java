/*
 * Reports how many restores the transaction log has recorded, as a decimal string produced by
 * String.valueOf; the request parameter is ignored.
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

import com.dorlera.util.Validator;

import pearson.transaction.TransactionLog;

public final class RestartsCommand implements DeliveryRequestCommand
{
   private final TransactionLog transactionLog;

   public RestartsCommand (final TransactionLog log)
   {
      Validator.requireNonNull ("transactionLog", log);

      this.transactionLog = log;
   }

   @Override
   public final String getValue (String parameter)
   {
      return (String.valueOf (this.transactionLog.getRestoreCount ()));
   }
}
