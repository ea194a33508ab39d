package vue.exam.driver.ui.util;

import java.awt.Component;

/**
 * Positions the given {@code target} {@code Component} such that if viewport
 * mirroring is enabled, it will be positioned at the reference's right (east),
 * otherwise it will be positioned at the reference's left (west).
 */
final class TrailingSideAligner implements Aligner
{
    @Override
    public final void alignComponent( Component reference, 
                                      Component target, 
                                      int dX, 
                                      int dY,
                                      boolean mirrorViewport )
    {
        // This is the reverse of LeadingSideAligner, choosing the east side when mirrored and the
        // west side otherwise.
        if ( mirrorViewport )
        {
            ComponentAligner.EAST_ALIGNER.alignComponent( reference, target, dX, dY, mirrorViewport );
        }
        else
        {
            ComponentAligner.WEST_ALIGNER.alignComponent( reference, target, dX, dY, mirrorViewport );
        }
    }
}
