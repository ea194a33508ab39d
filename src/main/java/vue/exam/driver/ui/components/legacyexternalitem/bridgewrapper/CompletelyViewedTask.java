/*
 * Runnable that asks the item, through a DisplayStatusTask run in the STA, whether it was
 * completely viewed, and stores the answer in result[0].
 */
package vue.exam.driver.ui.components.legacyexternalitem.bridgewrapper;

final class CompletelyViewedTask implements Runnable
{
  final boolean[] result;
  final ExternalItemDelivery owner;
  CompletelyViewedTask(final ExternalItemDelivery owner, final boolean[] result)
  {
     this.owner = owner;
     this.result = result;
  }
  
  public final void run()
  {
    result[0] = owner.component.invokeInSTA(new DisplayStatusTask(), owner.bridge).isCompletelyViewed();
  }
}
