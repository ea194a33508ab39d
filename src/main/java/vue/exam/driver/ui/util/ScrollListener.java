package vue.exam.driver.ui.util;

import java.awt.Adjustable;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Scroll (and tab) listener for a ScrollPaneCompletion. It records when the
 * owner's scroll bars reach the end of their range and when the owner's
 * scroll pane becomes the selected tab.
 */
final class ScrollListener implements AdjustmentListener, ChangeListener
{
   /**
    * ScrollPaneCompletion's fields are written directly; the flags only ever move from false to
    * true.
    */
   final ScrollPaneCompletion owner;

   /**
    * Specialized constructor. To be invoked internally by the completion
    * constructors.
    * 
    * @param owner Completion being tracked.
    */
   ScrollListener(ScrollPaneCompletion owner)
   {
      this.owner = owner;
   }

   /**
    * Listens to changes in scroll bar adjustments, marking a direction as
    * viewed once its scroll bar reaches the end.
    * 
    * @param event The event.
    */
   @Override
   public final void adjustmentValueChanged(AdjustmentEvent event)
   {
      Adjustable adjustable;

      // Any event not from the vertical bar is taken as horizontal, so a third adjustable would be
      // read as the horizontal bar.
      if((adjustable = event.getAdjustable()) == owner.scrollPane.getVerticalScrollBar())
      {
         // The bar is read again here rather than through the event's adjustable; the two are the
         // same object at this point.
         if(isAtEnd(owner.scrollPane.getVerticalScrollBar()))
            owner.verticallyViewed = true;
      }

      else if(isAtEnd(owner.scrollPane.getHorizontalScrollBar()))
         owner.horizontallyViewed = true;
   }

   /**
    * Is the adjustable at the end of its range. An adjustable is at the end of
    * its range, if adding the visible amount to the current value exhausts the
    * maximum. An adjustable still at its minimum does not count.
    * 
    * @param adjustable Adjustable to check.
    * @return True if the adjustable has left its minimum and reaches its
    *         maximum.
    */
   private boolean isAtEnd(Adjustable adjustable)
   {
      int value = adjustable.getValue();

      // Example: minimum 0, visible 100, maximum 300 is at the end at value 200 but not at 0. A
      // bar whose visible amount fills the whole range never counts, which is why isScrollable is
      // checked alongside it.
      return (value != adjustable.getMinimum() && (value + adjustable.getVisibleAmount()) == adjustable.getMaximum());
   }

   /**
    * Marks the owner's tab as selected once its scroll pane becomes the
    * selected component of the tabbed pane.
    * 
    * @param event The event.
    */
   @Override
   public final void stateChanged(ChangeEvent event)
   {
      // The cast assumes this listener is only registered on a JTabbedPane.
      if(((JTabbedPane)event.getSource()).getSelectedComponent() == owner.scrollPane)
         owner.tabSelected = true;
   }
}
