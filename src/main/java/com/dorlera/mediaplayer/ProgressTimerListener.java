package com.dorlera.mediaplayer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The action listener for the progress timer; updates the progress bar and time label under the action lock.
 */
class ProgressTimerListener implements ActionListener {
	final MediaPlayerImpl player;

	ProgressTimerListener(MediaPlayerImpl player) {
		this.player = player;
	}

	public void actionPerformed(final ActionEvent ae) {
		try {
			// The lock is taken before checking release so the check and the queuing of the update
			// cannot interleave with a release holding the same lock.
			player.ACTION_LOCK.lock();
			if (!player.isReleaseCalled.get()) {
				player.executeRunnable(new Runnable() {
					public void run() {
						// The panel is updated only while it is visible and the player is playing;
						// otherwise it is left untouched.
						if (player.controlPanel.isVisible() && player.isPlaying) {
							// Both stay 0 if release happened after queuing, so the panel is set
							// to 0 rather than left with a stale value.
							int progress = 0;
							int seconds = 0;
							// Release is checked again inside the runnable because it runs later
							// and release may have happened since it was queued.
							if (!player.isReleaseCalled.get()) {
								//get the current progress; between 0 and 1, and scale it to 0..1000
								progress = (int) (player.getPearsonJNIPlayer().getProgress() * 1000);
								
								// A negative total means the length is unknown, so the time label
								// is hidden and seconds stays 0.
								if ((player.totalSeconds >= 0) && player.controlPanel.isProgressControlAvailable()) {
									player.controlPanel.setTimeLabelVisible(true);
									// Scaling truncates, so a native progress of 0.4567 is shown
									// as 456 of 1000.
									seconds = player.getPearsonJNIPlayer().getCurrentSeconds(player.totalSeconds);
								} else {
									player.controlPanel.setTimeLabelVisible(false);
								}

								
							}
							
							player.controlPanel.setProgress(progress);
							player.controlPanel.setTimeLabel(seconds);
						}
					}
				});
			}
		} finally {
			// Unlocked in finally, so an exception while queuing cannot leave the lock held.
			player.ACTION_LOCK.unlock();
		}
	}
}
