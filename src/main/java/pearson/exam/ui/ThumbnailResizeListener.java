package pearson.exam.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Switches the thumbnail layout of a scanned response when the horizontal scroll bar of the
 * thumbnails appears or disappears.
 */
final class ThumbnailResizeListener extends ComponentAdapter {

   final ScannedResponseComponent owner;

   ThumbnailResizeListener( final ScannedResponseComponent scannedResponseComponent ) {
      this.owner = scannedResponseComponent;
   }

   @Override
   public final void componentShown( final ComponentEvent e ) {
      // Called when the scroll bar appears; true switches the layout to account for it.
      owner.updateThumbnailLayout( true );
   }

   @Override
   public final void componentHidden( final ComponentEvent e ) {
      // Called when the scroll bar disappears; false switches back to the layout without it.
      owner.updateThumbnailLayout( false );
   }
}
