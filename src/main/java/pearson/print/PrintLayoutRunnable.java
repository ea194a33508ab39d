/*
 * Lays out an exhibit page at the owner's print resolution, wraps its view in a box inside a
 * scroll pane without scroll bars, and shows it centred on screen in a TextOverlayWindow sized to
 * the owner's imageable width and body height. The window is stored at pageIndex of the shared
 * array so other tasks holding the array can reach it.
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
import javax.swing.BoxLayout;
import javax.swing.JScrollPane;
import javax.swing.JWindow;

import pearson.exam.ui.ExhibitPage;

final class PrintLayoutRunnable implements Runnable {
	
	final ExhibitPage printLayout;
	final JWindow[] windows;
	final int pageIndex;
	final Graphics graphics;
	final ScoreReportPrinter owner;
	
	PrintLayoutRunnable(final ScoreReportPrinter owner, final ExhibitPage printLayout, final JWindow[] windows, final int pageIndex, final Graphics graphics) {
		this.owner = owner;
		this.printLayout = printLayout;
		this.windows = windows;
		this.pageIndex = pageIndex;
		this.graphics = graphics;
	}
	
	@Override
	public final void run() {
		this.printLayout.layoutForPrinter(this.owner.resolution);
		final Box box = new Box(BoxLayout.Y_AXIS);
		// The horizontal strut keeps the box at least as wide as the imageable width, so the view
		// is laid out at page width.
		box.add(Box.createHorizontalStrut((int)this.owner.pageFormat.getImageableWidth()));
		box.add(this.printLayout.getView());
		final JScrollPane pane = new JScrollPane(box);
		pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		final JWindow window = new TextOverlayWindow((int)this.owner.pageFormat.getImageableWidth(), (int)this.owner.bodyHeight, this.owner.endDialogText);
		// Stored before the window is shown, so the shared array already refers to it if a later
		// step throws.
		this.windows[this.pageIndex] = window;
		window.getContentPane().setLayout(new GridBagLayout());
		window.getContentPane().add(
				pane,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		window.pack();
		// Centres the packed window; e.g. a 600-pixel-wide window on a 1920-pixel-wide screen gets
		// x = (1920 - 600) / 2 = 660.
		window.setLocation(new Point(((screenSize.width - window.getWidth()) / 2), ((screenSize.height - window.getHeight()) / 2)));
		this.owner.applyGraphics(window, this.graphics);
		window.setVisible(true);
		window.applyComponentOrientation(this.owner.orientation);
		// The view is made visible and revalidated only after the window is shown and oriented, so
		// its layout reflects the displayed window.
		this.printLayout.getView().setVisible(true);
		this.printLayout.getView().invalidate();
		this.printLayout.getView().validate();
	}
}
