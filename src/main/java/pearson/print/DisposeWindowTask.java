/*
 * Hides and disposes the window stored in slot 0 of a shared array, doing nothing when that slot
 * is still null.
 */
package pearson.print;

import javax.swing.JWindow;

final class DisposeWindowTask implements Runnable {
	
	final JWindow[] windows;
	final ScoreReportPrinter owner;
	
	DisposeWindowTask(final ScoreReportPrinter owner, final JWindow[] windows) {
		this.owner = owner;
		this.windows = windows;
	}
	
	@Override
	public final void run() {
		final JWindow window;
		if ((window = this.windows[0]) != null) {
			window.setVisible(false);
			window.dispose();
		}
	}
}
