/*
 * Turns key presses on a thumbnail label into actions on the owning component: Space opens the
 * image viewer, Right and Left select the neighbouring thumbnail. The position comes from the
 * label's index in the owner's thumbnail list.
 */
package pearson.exam.ui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;

/** Handles keyboard navigation between thumbnails and opening the image viewer. */
final class ThumbnailKeyListener implements KeyListener
{
   final ScannedResponseComponent owner;


   /**
    * @param scannedResponseComponent the component that owns the thumbnails
    */
   ThumbnailKeyListener( ScannedResponseComponent scannedResponseComponent )
   {
      this.owner = scannedResponseComponent;
   }


   @Override
   public final void keyTyped( final KeyEvent e )
   {

   }


   @Override
   public final void keyPressed( final KeyEvent e )
   {
      JLabel imageWindow = (JLabel) e.getSource();
      // Space opens the viewer only while the pressed label itself has focus.
      if( e.getKeyCode() == KeyEvent.VK_SPACE && imageWindow.hasFocus() )
      {
         owner.showImageViewer();
      }
      int imageNo = owner.thumbnails.indexOf( imageWindow );
      // With three thumbnails, Right on index 2 does nothing, so selection stops at the last one.
      if( e.getKeyCode() == KeyEvent.VK_RIGHT && imageNo < owner.thumbnails.size() - 1 )
      {
         owner.setSelectedImage( imageNo + 1 );
      }
      // Left does nothing on the first thumbnail, index 0.
      if( e.getKeyCode() == KeyEvent.VK_LEFT && imageNo <= owner.thumbnails.size() - 1 && imageNo > 0 )
      {
         owner.setSelectedImage( imageNo - 1 );
      }
   }


   @Override
   public final void keyReleased( final KeyEvent e )
   {
   }

}
