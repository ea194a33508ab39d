package com.dorlera.mediaplayer;

import javax.swing.JComponent;

/**
 * Shows how far the media has played, on the control panel.
 */
interface ProgressIndicator {
	/**
	 * Returns the Swing component placed on the control panel; ProgressSlider returns itself.
	 */
	JComponent getComponent();

	/**
	 * @return the horizontal inset on both sides of the indicator in the progress panel
	 */
	int getPadding();

	/**
	 * @return whether the progress of the playback is being shown
	 */
	boolean isCaptureProgress();

	/**
	 * @return whether the indicator holds the progress still, for example while the user drags it
	 */
	boolean isStopped();

	/**
	 * ProgressSlider resets by moving its value to its minimum.
	 */
	void reset();

	void setCaptureProgress(boolean captureProgress);

	void setValue(int value);
}
