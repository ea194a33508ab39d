/*
 * Plain progress bar used as the indicator when seeking is off; capture and stopped state do not
 * apply, so those calls do nothing.
 */
package com.dorlera.mediaplayer;

import javax.swing.JComponent;
import javax.swing.JProgressBar;

final class ProgressBar extends JProgressBar implements ProgressIndicator {

	ProgressBar(int min, int max) {
		super(min, max);
	}

	public final JComponent getComponent() {return this;}

	public final int getPadding() {return 6;}

	public final boolean isCaptureProgress() {return false;}

	public final boolean isStopped() {return false;}

	public final void reset() {this.setValue(0);}

	public final void setCaptureProgress(boolean rv) {}

}
