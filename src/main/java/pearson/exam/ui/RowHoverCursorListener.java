package pearson.exam.ui;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/** Instances of this class set the mouse pointer to a hand cursor when hovering over a row. */
final class RowHoverCursorListener extends MouseMotionAdapter
{
   /** the host that owns the rows */
   final BookmarksSidePanel owner;


   /**
    * Creates a new cursor management strategy for the host's rows.
    * 
    * @param host the table host
    */
   RowHoverCursorListener(BookmarksSidePanel host)
   {
      this.owner = host;
   }


   @Override
   public final void mouseMoved(MouseEvent me)
   {
      // A value of -1 from getRowForLocation means the pointer is not over any row.
      boolean overTableRow = -1 != owner.tree.getRowForLocation(me.getX(), me.getY());
      int cursorType = overTableRow ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR;
      // The cursor is set on every motion event, so leaving a row restores the default cursor.
      owner.setCursor(new Cursor(cursorType));
   }
}
