/*
 * Keeps the owner's selectedImage pointing at the thumbnail that last gained focus and sets the
 * focus flag on each thumbnail as focus moves. Both handlers log the change first.
 */
package pearson.exam.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import vue.exam.driver.ui.components.scannedresponse.ThumbnailLabel;

/** Tracks which thumbnail currently has the focus. */
final class ThumbnailFocusListener implements FocusListener
{
   final ScannedResponseComponent owner;


   /**
    * @param scannedResponseComponent the component that owns the thumbnails
    */
   ThumbnailFocusListener( ScannedResponseComponent scannedResponseComponent )
   {
      this.owner = scannedResponseComponent;
   }


   @Override
   public final void focusGained( FocusEvent e )
   {
      ScannedResponseComponent.LOG.info( ScannedResponseComponent.describe( "Thumbnail focus gained" ) );
      // The event source is cast, so this listener must only be attached to ThumbnailLabel
      // instances.
      ThumbnailLabel source = (ThumbnailLabel) e.getSource();
      if( owner.selectedImage != null )
      {
         // The flag is cleared on the previous thumbnail before the new one is recorded, so this
         // listener never leaves two thumbnails marked.
         owner.selectedImage.setFocusGained( false );
      }
      owner.selectedImage = source;
      owner.selectedImage.setFocusGained( true );
   }


   @Override
   public final void focusLost( FocusEvent e )
   {
      ScannedResponseComponent.LOG.info( ScannedResponseComponent.describe( "Thumbnail focus Lost" ) );
      owner.selectedImage.setFocusGained( false );
   }
}
