/*
 * A selection guard that refuses every selection, because isSelectionAllowed always returns false.
 */
package pearson.exam.ui;

import pearson.swing2.SelectionGuard;

final class NoSelectionPolicy implements SelectionGuard
{
   final WindowManagerPanel owner;


   NoSelectionPolicy(WindowManagerPanel windowManagerPanel)
   {
      this.owner = windowManagerPanel;
   }


   @Override
   public final boolean isSelectionAllowed()
   {
      return false;
   }
}
