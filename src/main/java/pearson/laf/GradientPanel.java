/*
 * Panel that fills itself with a linear gradient and then paints its children as usual. The
 * gradient is drawn only when the panel is opaque and both colors are set; otherwise it paints as
 * a plain panel. A draggable flag set before the panel joins a displayed hierarchy makes addNotify
 * attach a DragHandler tied to the nearest ancestor dialog.
 */
package pearson.laf;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

import javax.swing.JPanel;

import vue.exam.driver.ui.dialog.DialogFinder;
import vue.exam.driver.ui.dialog.DragHandler;
import vue.exam.driver.ui.dialog.RestorableDialog2;

@SuppressWarnings("serial")
public class GradientPanel extends JPanel {

	private static final Point origin = new Point(0, 0);
	private Color gradientEnd;
	private GradientOrientation gradientOrientation = GradientOrientation.HORIZONTAL;
	private Color gradientStart;
	private boolean draggable;

	@Override
	public void paintComponent(final Graphics g) {
		if (gradientStart != null && gradientEnd != null && isOpaque()) {
			final Graphics2D g2d = (Graphics2D) g;
			if (gradientOrientation == null) {
				throw new NullPointerException("Null: orientation");
			}
			final Point destination;
			switch (gradientOrientation) {
							case HORIZONTAL:
								// Example: for a width of 300 the gradient runs from (0,0) to
								// (300,0), so the color changes only along x.
								destination = new Point(getWidth(), 0);
								break;
							case VERTICAL:
								destination = new Point(0, getHeight());
								break;
							default:
								throw new IllegalArgumentException(String.format("Expected one of [%s, %s]",
										GradientOrientation.HORIZONTAL, GradientOrientation.VERTICAL));
			}
			g2d.setPaint(new GradientPaint(origin, gradientStart, destination, gradientEnd));
			g2d.fillRect(0, 0, getWidth(), getHeight());
		}
		// Opacity is switched off so JPanel's own painting does not cover the gradient with the
		// background color. It is then set back to true for the next paint.
		setOpaque(false);
		super.paintComponent(g);
		setOpaque(true);
	}

	public void setDraggable(final boolean draggable) {
		this.draggable = draggable;
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// The draggable flag is read only here, so setDraggable must be called before the panel is
		// added.
		if (draggable) {
			final RestorableDialog2 parentDialog = DialogFinder.findDialogInAncestry(this);
			final DragHandler handler = new DragHandler(this, parentDialog);
			addMouseListener(handler);
			addMouseMotionListener(handler);
		}
	}

	public void setGradientEnd(final Color gradientEnd) {
		this.gradientEnd = gradientEnd;
	}

	public void setGradientOrientation(final GradientOrientation orientation) {
		gradientOrientation = orientation;
	}

	public void setGradientStart(final Color gradientStart) {
		this.gradientStart = gradientStart;
	}
}
