package vue.exam.driver.ui.util;

import java.awt.Component;

/**
 * AboveAligner centers the component horizontally on the anchor and places
 * the component's bottom edge dy pixels above the anchor's bottom edge.
 */
final class AboveAligner implements Aligner
{
   /**
    * Align a Component against another.
    * 
    * @param anchor The Component being anchored: the one whose destination
    *               location we are to align to.
    * @param component Component being repositioned.
    * @param dx Offset in the X direction.
    * @param dy Offset in the Y direction.
    * @param defaultAlign Whether the request is for a default alignment or not.
    */
   @Override
   public final void alignComponent(Component anchor,
                                    Component component,
                                    int dx,

                                    int dy,

                                    boolean defaultAlign)
   {
      int x = anchor.getWidth() / 2 + anchor.getLocation().x;
      // y is the anchor's bottom edge; the component's bottom sits dy above it. Example: anchor y
      // 50 height 100, component height 30, dy 10 gives top 110.
      int y = anchor.getHeight() + anchor.getLocation().y;

      component.setLocation(x - component.getWidth() / 2, y - (component.getHeight() + dy));
   }
}
