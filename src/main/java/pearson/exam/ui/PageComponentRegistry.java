package pearson.exam.ui;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The pages on display, by name, so that a page's text can find the components that it embeds.
 */
public final class PageComponentRegistry implements PageHost
{
   /**
    * A concurrent map, so pages can be added, removed and looked up from different threads.
    */
   private final Map<String, PageView> pages = new ConcurrentHashMap<String, PageView>();

   @Override
   public void addPage(final PageView page)
   {
      // A page with the same name replaces the earlier one.
      pages.put(page.getName(), page);
   }

   @Override
   public ExamItemComponent getPageComponent(final String pubId, final int relativeId)
   {
      final PageView page = pages.get(pubId);
      if (page == null)
      {
         return null;
      }
      final ExamItemComponent[] components = page.getComponents();
      // An id outside the page's components gives null, not an exception.
      return relativeId >= 0 && relativeId < components.length ? components[relativeId] : null;
   }

   @Override
   public void removePage(final PageView page)
   {
      // Removes only while the name still maps to this page, so a replacing page stays registered.
      pages.remove(page.getName(), page);
   }
}
