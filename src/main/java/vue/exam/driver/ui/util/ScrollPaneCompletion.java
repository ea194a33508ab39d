package vue.exam.driver.ui.util;

import com.dorlera.util.Validator;

import java.awt.Adjustable;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import pearson.exam.ui.ExhibitPage;

/**
 * Keeps track of whether or not the scroll panes within the item and all
 * contained exhibit scroll panes have been scrolled all the way to the end.
 * 
 */
public class ScrollPaneCompletion extends ComponentCompletion
{
   boolean tabSelected;
   boolean horizontallyViewed;
   boolean verticallyViewed;
   JScrollPane scrollPane;

   private final JTabbedPane tabbedPane;
   /**
    * One listener serves both scroll bars and the tab pane, so release() can detach it from all
    * three.
    */
   private final ScrollListener scrollListener = new ScrollListener(this);

   /**
    * Specialized constructor to track a scroll pane.
    *
    * @param page Exam item exhibit page to track.
    * @param scrollPane Scroll pane to track.
    */
   public ScrollPaneCompletion(ExhibitPage page, JScrollPane scrollPane)
   {
      // With no tabbed pane the scroll pane counts as selected from the start.
      this(page, scrollPane, null);
   }

   /**
    * Specialized constructor to track a scroll pane.
    * 
    * @param page Exam item exhibit page to track.
    * @param scrollPane Scroll pane to track.
    * @param tabbedPane Optional tabbed pane to track.
    * @throws IllegalStateException If tabbedPane is not null and does not
    *                               directly contain the given scroll pane.
    * @see #release()
    */
   public ScrollPaneCompletion(ExhibitPage page, 
                               JScrollPane scrollPane, 
                               JTabbedPane tabbedPane)
   {
      super(page);

      Validator.requireNonNull("page", page);
      Validator.requireNonNull("scrollPane", scrollPane);

      this.scrollPane = scrollPane;
      this.tabbedPane = tabbedPane;

      // Listeners are attached before the tab checks, so a constructor that throws leaves the
      // scroll bars with a listener still pointing at this object.
      this.scrollPane.getHorizontalScrollBar().addAdjustmentListener(scrollListener);
      this.scrollPane.getVerticalScrollBar().addAdjustmentListener(scrollListener);

      if(tabbedPane == null)
         tabSelected = true;
      else
      {
         // Only a direct child is accepted, because the tab listener compares the selected
         // component against the scroll pane itself.
         if(scrollPane.getParent() != tabbedPane)
            throw new IllegalStateException("tabbedPane must contain scrollPane");

         /**
          * If the scroll pane is the first tab then it is selected by
          * default.
          */
         if(tabbedPane.getComponentAt(0) == scrollPane)
            this.tabSelected = true;

         // Once set, tabSelected is never cleared; selecting another tab later does not undo it.
         tabbedPane.addChangeListener(scrollListener);
      }
   }

   /* (non-Javadoc)
    * @see vue.exam.driver.ui.util.ComponentCompletion#isCompletelyViewed()
    */
   @Override
   public boolean isCompletelyViewed()
   {

      /**
       * Nothing counts as viewed until the tab holding the scroll pane has
       * been selected.
       */
      if(tabSelected &&

      /**
       * If the horizontal scroll bar isn't scrollable no work needs to be
       * performed.
       */
      (horizontallyViewed || !isScrollable(scrollPane.getHorizontalScrollBar())) &&

      /**
       * If the vertical scroll bar isn't scrollable no work needs to be
       * performed.
       */
      (verticallyViewed || !isScrollable(scrollPane.getVerticalScrollBar())))

         return (super.isCompletelyViewed());

      // Reached when the tab was never selected or some scrollable direction has not yet reached
      // its end.
      return (false);
   }

   /**
    * Disconnects the scroll bar and tab listeners.
    * 
    * @see vue.exam.driver.ui.util.ComponentCompletion#release()
    */
   @Override
   public void release()
   {

      /**
       * Remove the listeners from the scroll bars of the scroll pane.
       */
      if(scrollPane != null)
      {
         // Removing before scrollPane is cleared matters; afterwards the scroll bars could no
         // longer be reached.
         scrollPane.getHorizontalScrollBar().removeAdjustmentListener(scrollListener);
         scrollPane.getVerticalScrollBar().removeAdjustmentListener(scrollListener);
      }

      /**
       * Remove the listener from the tab pane.
       */
      if(tabbedPane != null)
         tabbedPane.removeChangeListener(scrollListener);

      // The tab pane reference is final and is kept; only the scroll pane is dropped.
      scrollPane = null;
   }

   /**
    * Is the adjustable able to scroll. An adjustable can always be scrolled,
    * unless the entire range can be viewed within the visible area.
    * 
    * @param adjustable Adjustable to check.
    * @return True if a range of values exists that is not currently viewable.
    */
   private static boolean isScrollable(Adjustable adjustable)
   {
      // Example: visible amount 100 and maximum 100 means everything fits, so this direction needs
      // no scrolling.
      return (adjustable.getVisibleAmount() != adjustable.getMaximum());
   }
}
