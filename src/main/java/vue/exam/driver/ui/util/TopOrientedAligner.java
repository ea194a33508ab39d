/*
 * Delegates to one of ComponentAligner's shared top-corner aligners, picked by the mirroring flag,
 * and passes every argument through unchanged.
 */
package vue.exam.driver.ui.util;

import java.awt.Component;

/**
 * Positions the given {@code target} {@code Component} at the reference's top
 * right corner if viewport mirroring is enabled, otherwise at its top left
 * corner.
 */
final class TopOrientedAligner implements Aligner
{
    @Override
    public final void alignComponent( Component reference, 
                                      Component target, 
                                      int dX, 
                                      int dY,
                                      boolean mirrorViewport )
    {
        // ComponentAligner maps Anchor.FIRST_LINE_END here, so mirroring decides which top corner
        // counts as the end of the first line.
        if ( mirrorViewport )
        {
            // NorthEastAligner keeps the target's right edge dX inside the reference's: reference
            // x 100, width 200, target width 50 and dX 10 give x = 300 - 60 = 240.
            ComponentAligner.NORTHEAST_ALIGNER.alignComponent( reference,
                                                               target,
                                                               dX,
                                                               dY,
                                                               mirrorViewport );
        }
        else
        {
            ComponentAligner.NORTHWEST_ALIGNER.alignComponent( reference,
                                                               target,
                                                               dX,
                                                               dY,
                                                               mirrorViewport );
        }
    }

}
