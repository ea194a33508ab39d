package pearson.block;

import java.util.Set;

import javax.swing.JComponent;

import pearson.exam.ui.ContentApplier;

/**
 * Page Component is an interface that supports
 * utility methods required for page components.
 */
public interface PageComponent
extends ContentApplier
{

   /**
    * Tells exhibit area to apply states either for auditory
    * or visual based on section accommodations.
    */
   void applyExhibitStates();

   
   /**
    * @return the exhibits that have been completely viewed.
    */
   Set<String> getCompletelyViewedExhibits();
   
   /**
    * @return the component of this page.
    */
   JComponent getComponent();
   
   /**
    * @return true if the root page has been completely viewed.
    */
   boolean isRootPageCompletelyViewed();
   
   
}
