package vue.exam.driver.ui.util;

import java.awt.Component;

/**
 * Positions the given {@code target} {@code Component} against the right edge
 * of the reference component, vertically centered, offset horizontally by the
 * given amount.
 */
final class EastCenterAligner implements Aligner
{
    @Override
    public final void alignComponent( Component reference, 
                                      Component target, 
                                      int dX, 
                                      int dY,
                                      boolean mirrorViewport )
    {
        // Align the vertical centers and the right edges.
        
        int rXMax = reference.getWidth() + reference.getLocation().x;

        int rYCenter = reference.getHeight() / 2 + reference.getLocation().y;

        // dY is not used; only the horizontal position takes an offset, and dX moves the target
        // left from the right edge.
        int targetX = rXMax - ( target.getWidth() + dX );
        int targetY = rYCenter - target.getHeight() / 2;
        
        target.setLocation( targetX, targetY );
    }

}
