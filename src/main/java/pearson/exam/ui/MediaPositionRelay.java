package pearson.exam.ui;

import com.dorlera.mediaplayer.MediaPositionListener;

final class MediaPositionRelay implements MediaPositionListener {

    final ItemPresenter owner;

    /**
     * Create a <code>MediaPositionRelay</code> for the specified owner.
     *
     * @param owner
     *         The owning Presenter
     */
    MediaPositionRelay(ItemPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void mediaAtEnd() {
        // Reaching the end of the media is passed on to the owner's presenter.
        owner.presenter.endFrameReached();
    }

    /**
     * Returning to the start refreshes the item model's video details rather than notifying the
     * presenter.
     */
    @Override
    public final void mediaAtStart() {
        // update the video details of the item model
        owner.itemModel.updateVideoDetails();
    }

}
