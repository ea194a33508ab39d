/*
 * A unit of work against a FlashPlayer that returns a T.
 */
package vue.exam.driver.ui.components.flashplayer;

public abstract interface FlashRequest<T>
{
  public abstract T perform(FlashPlayer player);
}
