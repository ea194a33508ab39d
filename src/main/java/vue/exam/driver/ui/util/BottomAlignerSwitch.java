package vue.exam.driver.ui.util;

import java.awt.Component;

/**
 * BottomAlignerSwitch delegates an alignment request against a Component to
 * the Northwest aligner for a default alignment, otherwise to the Northeast
 * aligner.
 * 
 * Specified: <i>anchorAlign</i> The Component to align against
 * Specified: <i>componentToAlignTo</i> The Component to align
 * Specified: <i>align</i> The new location
 * 
 */
final class BottomAlignerSwitch implements Aligner
{
   /**
    * Align a Component against another.
    * 
    * @param anchor The Component being anchored: the one whose destination
    *               location we are to align to.
    * @param component Component being repositioned.
    * @param dx The delta in x.
    * @param dy The delta in y.
    * @param defaultAlign Whether the request is for a default alignment or not.
    */
   @Override
   public final void alignComponent(Component anchor,
                                    Component component,
                                    int dx,

                                    int dy,

                                    boolean defaultAlign)
   {
      // A default request goes northwest, any other northeast; the offsets are passed through
      // unchanged.
      Aligner aligner = defaultAlign ? ComponentAligner.NORTHWEST_ALIGNER : ComponentAligner.NORTHEAST_ALIGNER;

      aligner.alignComponent(anchor, component, dx, dy, defaultAlign);
   }
}
