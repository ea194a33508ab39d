package pearson.exam.ui;

/**
 * The interface for a component that hosts pages.
 */
public interface PageHost
{

   /**
    * Adds a page to the current page set.
    * 
    * @param page
    *           the page.
    */
   void addPage(PageView page);

   /**
    * Gets the PageComponent with the specified publication identifier and item relativeID.
    * 
    * @param pubId
    *           the publication identifier.
    * @param relativeId
    *           the item relativeID
    * @return the PageComponent for the specified pubId and relativeId.
    */
   ExamItemComponent getPageComponent(String pubId, int relativeId);

   /**
    * Removes the specified page from the current page set.
    *
    * @param page
    *           the page.
    */
   void removePage(PageView page);

}
