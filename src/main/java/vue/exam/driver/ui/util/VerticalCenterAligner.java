package vue.exam.driver.ui.util;

import java.awt.Component;

/**
 * VerticalCenterAligner aligns components vertically at the center of a given
 * component.
 */
final class VerticalCenterAligner implements Aligner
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
      // Integer division rounds the anchor's half height down; for height 51 at y 10 the center is
      // 35.
      int y = anchor.getHeight() / 2 + anchor.getLocation().y;

      // Only the vertical position is centred; x follows the anchor's left edge plus dx, and dy is
      // ignored.
      component.setLocation(anchor.getLocation().x + dx, y - component.getHeight() / 2);
   }
}
