/*
 * Shows an already built box in a scroll pane with no scroll bars inside a centred
 * TextOverlayWindow, storing the window in slot 0 of the shared array, where DisposeWindowTask
 * later disposes it.
 */
package pearson.print;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.Box;
import javax.swing.JScrollPane;
import javax.swing.JWindow;

final class ScrollPreviewTask implements Runnable {
	
	final Box box;
	final double height;
	final JWindow[] windows;
	final Graphics graphics;
	final ScoreReportPrinter owner;
	
	ScrollPreviewTask(final ScoreReportPrinter owner, final Box box, final double height, final JWindow[] windows, final Graphics graphics) {
		this.owner = owner;
		this.box = box;
		this.height = height;
		this.windows = windows;
		this.graphics = graphics;
	}
	
	@Override
	public final void run() {
		final JScrollPane pane = new JScrollPane(this.box);
		pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		// A height of zero leaves the pane at its natural preferred size; any other height fixes
		// the pane to the imageable width and that height, both truncated to int.
		if (this.height != 0) {
			pane.setPreferredSize(new Dimension((int)this.owner.pageFormat.getImageableWidth(), (int)this.height));
		}
		final JWindow window = new TextOverlayWindow((int)this.owner.pageFormat.getImageableWidth(), (int)this.owner.bodyHeight, this.owner.endDialogText);
		// Slot 0 is overwritten, so only the most recent window stays reachable through the array.
		this.windows[0] = window;
		window.getContentPane().setLayout(new GridBagLayout());
		window.getContentPane().add(
				pane,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		window.pack();
		window.setLocation(new Point(((screenSize.width - window.getWidth()) / 2), ((screenSize.height - window.getHeight()) / 2)));
		this.owner.applyGraphics(window, this.graphics);
		window.setVisible(true);
		// The box is revalidated after the window becomes visible so its layout matches the
		// displayed window.
		this.box.invalidate();
		this.box.validate();
	}
}
