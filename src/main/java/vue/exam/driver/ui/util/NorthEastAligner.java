package vue.exam.driver.ui.util;

import java.awt.Component;

/**
 * Positions the associated component in the top right corner with the given
 * offsets relative to the top right (north east) edge of the reference.
 */
final class NorthEastAligner implements Aligner
{
    @Override
    public final void alignComponent( Component reference, 
                                      Component target, 
                                      int dX, 
                                      int dY,
                                      boolean mirrorViewport )
    {
        // Place on the top-right edge of the reference.
        int rXMax = reference.getWidth() + reference.getLocation().x;
        // dX moves the target left from the reference's right edge; for a reference at x 100 with
        // width 200, a target of width 50 and dX 10 lands at 300 - 60 = 240.
        int targetX = rXMax - ( target.getWidth() + dX );
        // dY moves the target down from the reference's top edge.
        int targetY = reference.getLocation().y + dY;
        
        target.setLocation( targetX, targetY );
    }

}
