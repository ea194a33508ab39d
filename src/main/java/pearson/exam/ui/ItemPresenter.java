/*
 * Plays a video response inside a review dialog and drives navigation between items. The
 * constructor checks every argument and builds a PlaybackModel from the response windows, scores
 * and item name. init creates the media player, relays its position events and stores it in the
 * model; activate builds a new review dialog and opens it; countdownComplete starts playback in
 * that dialog; deactivate closes it. Calls must follow that order: countdownComplete needs
 * activate to have set presenter, and the navigation methods need init to have put a player into
 * the model.
 */
package pearson.exam.ui;

import com.dorlera.mediaplayer.MediaPlayer;
import com.dorlera.mediaplayer.MediaPlayerInitializer;
import com.dorlera.util.Validator;

import java.util.List;
import java.util.Map;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.DialogStrategy;
import vue.exam.driver.ui.frame.DeliveryFrame;

public class ItemPresenter implements MediaPlaybackController
{
   private final pearson.response2.VideoResponseComponent controller;
   private final DeliveryFrame                                frame;
   /**
    * Null until activate runs; each activation replaces it with a new dialog.
    */
   pearson.playback.VideoReviewDialog            presenter;
   final DialogManager                                 dialogManager;
   private final DialogStrategy                               dialog = new VideoReviewDialogHandler( this );
   private final DisplayStyleManager      lookAndFeelController;
   private final ResourceContainer                            resourceContainer;
   /**
    * Shared with the dialog, which receives it in activate, and holds the media player once init
    * has run.
    */
   final pearson.playback.PlaybackModel    itemModel;


   public ItemPresenter( pearson.response2.VideoResponseComponent controller,
                         ResourceContainer resourceContainer,
                         List<pearson.response.ResponseWindow> responseWindows,
                         Map<String, String> scores,
                         String itemName,
                         DeliveryFrame frame,
                         DisplayStyleManager lookAndFeelController,
                         DialogManager dialogManager )
   {
      super();
      
      Validator.requireNonNull("controller",            controller);
      Validator.requireNonNull("resourceContainer",     resourceContainer);
      Validator.requireNonNull("responseWindows",       responseWindows);
      Validator.requireNonNull("scores",                scores);
      Validator.requireNonNull("itemName",              itemName);
      Validator.requireNonNull("deliveryFrame",         frame);
      Validator.requireNonNull("lookAndFeelController", lookAndFeelController);
      Validator.requireNonNull("dialogManager",         dialogManager);

      this.controller            = controller;
      this.resourceContainer     = resourceContainer;
      this.frame                 = frame;
      this.lookAndFeelController = lookAndFeelController;
      this.dialogManager         = dialogManager;

      itemModel = new pearson.playback.PlaybackModel( responseWindows, scores, itemName );
   }


   @Override
   public void activate()
   {
      // The dialog's text direction comes from the dialog manager at activation time.
      presenter = new pearson.playback.VideoReviewDialog( this.frame.getFrame(), this, this.resourceContainer, this.lookAndFeelController, itemModel, this.dialogManager.isLeftToRight() );
      presenter.populateVideoFileDetails();
      dialog.open();
   }


   public void clearAllResponses()
   {
      controller.clearAllResponses();
   }


   @Override
   public void countdownComplete()
   {
      // Fails if activate has not yet created the dialog.
      presenter.start();
   }


   @Override
   public void deactivate()
   {
      dialog.close();
   }


   @Override
   public MediaPlayer init( ResourceContainer resourceContainer, boolean hasAscii, String name, MediaPlayerInitializer mpInitializer )
   {
      MediaPlayer mediaPlayer = mpInitializer.makePlayer();
      // Position events go through a relay bound to this presenter, and the player is stored in
      // the model so the dialog and the navigation methods use the same instance.
      mediaPlayer.addMediaPositionListener( new MediaPositionRelay( this ) );
      itemModel.setMediaPlayer( mediaPlayer );
      return mediaPlayer;
   }


   public void navigateNext()
   {
      // Playing media is stopped before the component moves to another item; paused or finished
      // media is left as it is.
      if( itemModel.getMediaPlayer().isPlaying() )
      {
         itemModel.getMediaPlayer().stopMedia();
      }
      controller.navigateNext();
   }


   public void navigatePrevious()
   {
      if( itemModel.getMediaPlayer().isPlaying() )
      {
         itemModel.getMediaPlayer().stopMedia();
      }
      controller.navigatePrevious();
   }


   @Override
   public boolean showFrameOnFlags()
   {
      // Unlike CursorHidingStage, this controller asks for the frame to be shown on flags.
      return true;
   }

}
