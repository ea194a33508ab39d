/*
 * Switches the system between executing and not executing. configure stores a Boolean flag, and
 * execute commits EnableItemInput with the opposite value, then queues a SetExecutingTask built
 * from this action with Swing.
 */
package pearson.action;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.persistence.EnableItemInput;
import vue.exam.driver.ui.controller.ControllerApi;
import pearson.transaction.TransactionalSystem;

public class SetSystemExecuting implements Action
   {
   private final static Logger logger = Logger
         .getLogger(SetSystemExecuting.class);
   private final TransactionalSystem transactionalSystem;
   final ControllerApi uiController;

   /**
    * Package-private like uiController, so other classes in this package can read it; false until
    * configure runs.
    */
   boolean executing;

   public SetSystemExecuting(final TransactionalSystem transactionalSystem,
         final ControllerApi uiController)
      {
      this.transactionalSystem = transactionalSystem;
      this.uiController = uiController;
      }

   @Override
   public void configure(Object... parameters)
      {
      try
         {
         // Only the first parameter is read. A null or empty array, a null element or a
         // non-Boolean is rethrown as IllegalStateException.
         this.executing = (Boolean) parameters[0];
         }
      catch (Exception e)
         {
         throw new IllegalStateException("Unexpected configure parameters", e);
         }
      }

   @Override
   public long execute(final StateEvent event)
      {
      logger.debug("SetSystemExecutingAction: " + executing
            + " for eventname: " + event.getName() + " on thread "
            + Thread.currentThread().getName());

      // Item input is enabled exactly when the system is not executing; with executing true,
      // EnableItemInput(false) is committed.
      transactionalSystem.commit(new EnableItemInput(!executing));
      SetExecutingTask task = new SetExecutingTask(this);
      logger.debug("    running on " + Thread.currentThread().getName());
      // invokeLater returns at once, and the task runs later on the event dispatch thread, after
      // execute has returned 0.
      SwingUtilities.invokeLater(task);
      return 0;
      }
   }
