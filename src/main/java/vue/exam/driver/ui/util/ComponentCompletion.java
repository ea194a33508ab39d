package vue.exam.driver.ui.util;

import pearson.exam.ui.ExamItemComponent;
import pearson.exam.ui.ExhibitPage;

/**
 * Base completion tracker for an exhibit page. The page counts as completely
 * viewed once every one of its components has been completely viewed.
 */
public class ComponentCompletion implements CompletionTracker
{
   /**
    * Cleared by release(); isCompletelyViewed and getIdentifier then throw NullPointerException.
    */
   private ExhibitPage page;

   /**
    * Constructor to track the components of an exhibit page.
    *
    * @param exhibitPage Exhibit page whose completion this tracks.
    */
   public ComponentCompletion(ExhibitPage exhibitPage)
   {
      this.page = exhibitPage;
   }

   /**
    * Indicates if every component of the page has been completely viewed.
    * 
    * @return True when all components of the page report being completely
    *         viewed.
    */
   @Override
   public boolean isCompletelyViewed()
   {

      /**
       * Check every component.
       */
      for(ExamItemComponent component : page.getComponents())

         /**
          * Any component not yet completely viewed means the page is not
          * complete.
          */
         if(!component.isCompletelyViewed())
            return (false);

      // A page with no components counts as completely viewed.
      return (true);
   }

   /**
    * Identifier of the tracked page: the content name of its node.
    */
   @Override
   public String getIdentifier()
   {
      // Depends on the page having a node.
      return page.getNode().getContentName();
   }

   /**
    * Clear references to this completion.
    */
   @Override
   public void release()
   {

      /**
       * Drop the reference to the tracked page.
       */
      page = null;
   }
}
