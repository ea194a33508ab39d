package vue.exam.driver.ui.util;

import java.awt.Component;

/**
 * AlignerSwitch delegates an alignment request against a Component, aligning
 * them in the componentToAlignTo at the quadrant referred to by Southwest or
 * Southeast.
 * 
 * Specified: <i>anchorAlign</i> The Component argument we are to align to.
 * Specified: <i>componentToAlignTo</i> The Component whose location is being
 * adjusted. Specified: <i>align</i> The alignment quadrant.
 */
final class AlignerSwitch implements Aligner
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
      // A default request goes to the southwest aligner, any other to southeast; defaultAlign is
      // passed on unchanged, so the delegate can read it too.
      Aligner aligner = defaultAlign ? ComponentAligner.SOUTHWEST_ALIGNER : ComponentAligner.SOUTHEAST_ALIGNER;

      aligner.alignComponent(anchor, component, dx, dy, defaultAlign);
   }
}
