package pearson.exam.ui;

import com.dorlera.mediaplayer.MediaPlayer;
import com.dorlera.mediaplayer.MediaPlayerInitializer;

import pearson.response2.VideoResponseComponent;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.ControllerApi;

/** A media playback controller that only creates the player and hides the mouse cursor; all stage callbacks are
 * no-ops. */
public class CursorHidingStage implements MediaPlaybackController
{
   final VideoResponseComponent controller;

   private final ControllerApi  responseView;


   public CursorHidingStage(VideoResponseComponent controller, ControllerApi ControllerApi)
   {
      this.controller = controller;
      this.responseView = ControllerApi;
   }


   @Override
   public void activate()
   {
      // no-op

   }


   @Override
   public void countdownComplete()
   {
      // no-op

   }


   @Override
   public void deactivate()
   {
      // no-op

   }


   /**
    * Creates the player and hides the cursor on the response view. The initializer's cursor is
    * hidden only when hasAscii is true.
    */
   @Override
   public MediaPlayer init(ResourceContainer resourceContainer, boolean hasAscii, String name, MediaPlayerInitializer initializer)
   {
      MediaPlayer result = initializer.makePlayer();

      // Position events go to a NavigatingMediaListener bound to this stage.
      result.addMediaPositionListener( new NavigatingMediaListener( this ) );

      if( hasAscii )
      {
         initializer.hideMouseCursor();
      }
      responseView.hideMouseCursor();
      return result;
   }


   @Override
   public boolean showFrameOnFlags()
   {
      return false;
   }

}
