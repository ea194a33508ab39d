/*
 * Media position listener that moves the owning stage's controller to the next item when playback
 * reaches the end; reaching the start is ignored.
 */
package pearson.exam.ui;

import com.dorlera.mediaplayer.MediaPositionListener;

final class NavigatingMediaListener implements MediaPositionListener {
    
    final CursorHidingStage owner;
    
    NavigatingMediaListener(final CursorHidingStage controller) {
        owner = controller;
    }
    
    /** {@inheritDoc} */
    @Override
    public final void mediaAtEnd() {
        owner.controller.navigateNext();
    }
    
    /** {@inheritDoc} */
    @Override
    public final void mediaAtStart() {
        // Do nothing.
    }
}
