package vue.exam.driver.ui.util;

import java.awt.Component;

/**
 * OriginAligner aligns components relative to the origin of a component.
 */
final class OriginAligner implements Aligner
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
      // The location is taken in the anchor's parent coordinates, so both components are assumed
      // to share a parent. Example: anchor at (10, 20) with dx 5 and dy 0 gives (15, 20).
      component.setLocation(anchor.getLocation().x + dx, anchor.getLocation().y + dy);
   }
}
