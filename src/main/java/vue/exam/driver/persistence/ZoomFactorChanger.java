package vue.exam.driver.persistence;

import pearson.focus.FocusStrategy;
import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import vue.exam.driver.ui.controller.ControllerApi;

/**
 * Sets the specified zoom factor on the user interface
 */
public class ZoomFactorChanger implements Task2
{
   /**
    * Supplies the look-and-feel controller that receives the zoom factor.
    */
   private final ControllerApi lookAndFeelHost;
   private final FocusStrategy focusTarget;
   
   /**
    * Constructs a zoom factor change transaction for a specified look and feel host
    * and focus strategy.
    * @param lnfHost the look and feel host.
    * @param strategy the focus strategy applied after the change.
    */
   public ZoomFactorChanger(ControllerApi lnfHost, FocusStrategy strategy)
   {
      lookAndFeelHost = lnfHost;
      focusTarget = strategy;
   }
   
   /**
    * Sets the zoom factor of the current user interface.
    */
   public Object execute(Transaction tx)
   {
      // Only a ChangeZoomFactor is accepted; any other transaction throws ClassCastException.
      final ChangeZoomFactor action = (ChangeZoomFactor)tx;
      
      // Set zoom factor in the current user interface.
      lookAndFeelHost.getLookAndFeelController().setZoomFactor(action.getZoomFactor());
      
      // Restore the focus.
      focusTarget.setFocus();
      
      return null;
   }
}
