package vue.exam.driver.ui.util;

import java.awt.Component;

/**
 * Positions the associated component in the bottom right corner with the given
 * offsets relative to the bottom right (south east) edge of the reference.
 */
final class SouthEastAligner implements Aligner
{
    @Override
    public final void alignComponent( Component reference, 
                                      Component target, 
                                      int dX, 
                                      int dY,
                                      boolean mirrorViewport )
    {
        // Place on the bottom-right edge of the reference.
        int rXMax = reference.getWidth() + reference.getLocation().x;
        int rYMax = reference.getHeight() + reference.getLocation().y;
        
        // Both offsets move inward from the bottom-right corner: a positive dX moves left and a
        // positive dY moves up.
        int targetX = rXMax - ( target.getWidth() + dX );
        int targetY = rYMax - ( target.getHeight() + dY );
        
        target.setLocation( targetX, targetY );
    }

}
