package vue.exam.driver.ui.util;

import java.awt.Component;

/**
 * CenterAligner aligns components relative to the center of a Component.
 */
final class CenterAligner implements Aligner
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
      // Centres on both axes; dx, dy and defaultAlign are ignored. Example: anchor 100 wide at x 0
      // and component 40 wide gives x 30.
      int x = anchor.getWidth() / 2 + anchor.getLocation().x;
      int y = anchor.getHeight() / 2 + anchor.getLocation().y;

      component.setLocation(x - component.getWidth() / 2, y - component.getHeight() / 2);
   }
}
