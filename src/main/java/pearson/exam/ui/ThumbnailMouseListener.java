package pearson.exam.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Selects the thumbnail of a scanned page that the test taker clicks.
 */
final class ThumbnailMouseListener extends MouseAdapter {

   final ScannedResponseComponent owner;

   ThumbnailMouseListener( final ScannedResponseComponent scannedResponseComponent ) {
      this.owner = scannedResponseComponent;
   }

   @Override
   public final void mouseClicked( final MouseEvent e ) {
      // The index is -1 when the clicked source is not among the owner's thumbnails, and such
      // clicks are ignored.
      final int imageNo = owner.thumbnails.indexOf( e.getSource() );
      if( imageNo >= 0 ) {
         // The thumbnail is selected first, then the clicked component takes the focus.
         owner.setSelectedImage( imageNo );
         ((JComponent) e.getSource()).requestFocusInWindow();
      }
   }
}
