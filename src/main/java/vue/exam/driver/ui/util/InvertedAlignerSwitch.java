package vue.exam.driver.ui.util;

import java.awt.Component;

/**
 * InvertedAlignerSwitch delegates an alignment request against a Component,
 * aligning the componentToAlignTo with the anchorAlign at the inverted quadrant
 * referred to by Southeast or Southwest.
 * 
 * Specified: <i>anchorAlign</i> The Component argument we are to align to.
 * Specified: <i>componentToAlignTo</i> The Component whose location is being
 * adjusted. Specified: <i>align</i> The alignment quadrant.
 * 
 */
final class InvertedAlignerSwitch implements Aligner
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
      // The opposite mapping to AlignerSwitch: a default request goes southeast, any other
      // southwest.
      Aligner aligner = defaultAlign ? ComponentAligner.SOUTHEAST_ALIGNER : ComponentAligner.SOUTHWEST_ALIGNER;

      aligner.alignComponent(anchor, component, dx, dy, defaultAlign);
   }
}
