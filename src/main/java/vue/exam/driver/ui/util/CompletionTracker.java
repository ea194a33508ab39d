package vue.exam.driver.ui.util;

/**
 * Tracks whether an exhibit page has been completely viewed.
 */
public interface CompletionTracker
{
   /**
    * @return true once the page counts as completely viewed
    */
   boolean isCompletelyViewed();

   /**
    * @return the identifier of the tracked page
    */
   String getIdentifier();

   /**
    * Detaches the tracker from what it watches.
    */
   void release();
}
