package vue.exam.driver.ui.util;

import java.awt.Component;

/**
 * Positions the given {@code target} {@code Component} horizontally centered
 * on the top edge of the reference component, offset vertically by the given
 * amount.
 */
final class NorthCenterAligner implements Aligner
{
    @Override
    public final void alignComponent( Component reference, 
                                      Component target, 
                                      int dX, 
                                      int dY,
                                      boolean mirrorViewport )
    {
        // Align the top edges as well as the horizontal centers.
        int xCenter = reference.getWidth() / 2 + reference.getLocation().x;
        // dX is not used here; the centers are aligned exactly, and integer division can leave
        // them one pixel apart.
        int targetX = xCenter - target.getWidth() / 2;
        int targetY = reference.getLocation().y + dY;
        
        target.setLocation( targetX, targetY );
    }
}
