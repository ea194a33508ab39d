package com.dorlera.mediaplayer;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Progress indicator that the user can drag to seek: when the knob is released
 * the player moves to the frame at that point of the media.
 */
final class ProgressSlider extends JSlider implements ProgressIndicator {

	private final MediaPlayer mediaPlayer;

	private boolean captureProgress;

	/**
	 * Set only while the user drags, so releasing the knob seeks but a plain setValue does not.
	 */
	private boolean dragged;

	ProgressSlider(final MediaPlayer mediaPlayer, final int min, final int max) {
		super(min, max, min);
		this.mediaPlayer = mediaPlayer;
		addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(final ChangeEvent e) {
				// While the user drags, only the flag is set; the seek happens once, on the change
				// that ends the adjustment.
				if (getValueIsAdjusting()) {
					dragged = true;
				} else if (dragged) {
					dragged = false;
					seek();
				}
			}
		});
	}

	private void seek() {
		final int start = this.mediaPlayer.getStartFrame();
		final int frames = this.mediaPlayer.getTotalFrames();
		// The long cast keeps the product from overflowing int; with range 0..1000, value 250 and
		// 4000 frames, the offset is 1000.
		final long offset = (long) (getValue() - getMinimum()) * frames / (getMaximum() - getMinimum());
		this.mediaPlayer.setCurrentFrame(start + (int) offset);
	}

	@Override
	public final JComponent getComponent() {
		return this;
	}

	@Override
	public final int getPadding() {
		return 0;
	}

	@Override
	public final boolean isCaptureProgress() {
		return this.captureProgress;
	}

	@Override
	public final boolean isStopped() {
		return getValueIsAdjusting();
	}

	@Override
	public final void reset() {
		setValue(getMinimum());
	}

	@Override
	public final void setCaptureProgress(final boolean captureProgress) {
		this.captureProgress = captureProgress;
	}
}
