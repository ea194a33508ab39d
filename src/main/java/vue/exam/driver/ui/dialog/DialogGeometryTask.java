/*
 * Applies a stored size and location to the drag handler's dialog. It sets the cursor for the
 * current mouseType, then revalidates the layout. The Pair's left must be a Dimension and its
 * right a Point, or the casts fail.
 */
package vue.exam.driver.ui.dialog;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;

import com.dorlera.util.Pair;

final class DialogGeometryTask implements Runnable {

   final Pair geometry;
   final DragHandler handle;

   DialogGeometryTask(DragHandler handle, Pair geometry) {

      this.handle = handle;
      this.geometry = geometry;
   }

   @Override
   public final void run() {

      this.handle.dialog.setSize((Dimension) geometry.getLeft());
      this.handle.dialog.setLocation((Point) geometry.getRight());
      this.handle.dialog.setCursor(Cursor.getPredefinedCursor(this.handle.mouseType.getCursor()));
      this.handle.dialog.validate();
   }
}
