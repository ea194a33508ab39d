package com.dorlera.mediaplayer;

/**
 * Validates the volume, applies the adjusted value to the player and then stores the volume.
 */
class SetVolumeTask implements Runnable {

	/**
	 * The user specified volume.  Between 0 and 100.
	 */
	final int volume;
	final MediaPlayerImpl player;

	SetVolumeTask(MediaPlayerImpl player, int volume) {
		this.player = player;
		this.volume = volume;
	}

	/**
	 * Both ends are accepted: 0 and 100 pass, while -1 or 101 is only logged as an error and
	 * nothing changes.
	 */
	public void run() {
		try {
			// Values outside 0..100 throw here and are caught below, so the stored volume stays
			// unchanged.
			if ((volume < 0) || (volume > 100))
				throw new IllegalArgumentException("Media player volume of [" + volume + "] is invalid");

			// The percentage is mapped to the native player's own volume scale before it is
			// applied.
			final int newVol = player.getPearsonJNIPlayer().getAdjustedVolumeValue(volume);

			// The log gives both the native value and the percentage, since the two scales can
			// differ.
			player.LOG.info("Multimedia \"" + player.mediaFile + "\" Volume Adjusted To [" + newVol +"] (" + volume + "%)");
			
			player.getPearsonJNIPlayer().setVolume(newVol);

			//now that the new volume has been applied, store the value
			player.playerVolume.setValue(volume);
		} catch (Exception e) {
			player.LOG.error("Could not set the volume on media \"" + player.mediaURI  + "\"", e);
		}
	}

}
