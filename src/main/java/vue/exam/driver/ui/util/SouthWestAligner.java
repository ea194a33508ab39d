package vue.exam.driver.ui.util;

import java.awt.Component;

/**
 * Positions the given component in the bottom left of the reference
 * component. Furthermore, any offsets specified (in pixels) will displace the
 * component by the specified amount from the anchor point.
 */
final class SouthWestAligner implements Aligner
{
    @Override
    public final void alignComponent( Component reference, 
                                      Component target, 
                                      int dX, 
                                      int dY,
                                      boolean mirrorViewport )
    {
        // Align the bottom edges as well as the left edges.
        int rYMax = reference.getHeight() + reference.getLocation().y;
        
        // The target's left edge should be dX pixels from the reference's left edge.
        int targetX = reference.getLocation().x + dX;
        
        // The target's lower left (not the origin) should be dY pixels from the reference's bottom left.
        int targetY = rYMax - ( target.getHeight() + dY );

        target.setLocation( targetX, targetY );
    }

}
