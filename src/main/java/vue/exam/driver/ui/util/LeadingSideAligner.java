package vue.exam.driver.ui.util;

import java.awt.Component;

/**
 * Positions the given {@code target} {@code Component} such that if viewport
 * mirroring is enabled, it will be positioned at the reference's left (west),
 * otherwise it will be positioned at the reference's right (east).
 */
final class LeadingSideAligner implements Aligner
{
    @Override
    public final void alignComponent( Component reference, 
                                      Component target, 
                                      int dX, 
                                      int dY,
                                      boolean mirrorViewport )
    {
        // Here leading means the west side when mirrored and the east side otherwise, which
        // matches Anchor.isLeading(boolean).
        if ( mirrorViewport )
        {
            ComponentAligner.WEST_ALIGNER.alignComponent( reference, target, dX, dY, mirrorViewport );
        }
        else
        {
            ComponentAligner.EAST_ALIGNER.alignComponent( reference, target, dX, dY, mirrorViewport );
        }
    }
}
