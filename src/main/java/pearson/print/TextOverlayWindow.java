/*
 * JWindow that sends its own painting into an offscreen image and draws only a text string,
 * centred in the window, on the graphics it is handed. getGraphics returns the offscreen graphics
 * while remembering the real window graphics, which drawCenteredText uses when it is handed the
 * offscreen one.
 */
package pearson.print;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.RectangularShape;
import java.awt.image.BufferedImage;

import javax.swing.JWindow;

final class TextOverlayWindow extends JWindow {
	
	private final Graphics offscreenGraphics;
	private final String text;
	private Graphics windowGraphics;

	TextOverlayWindow(final int width, final int height, final String text) {
		super();
		final Image image;
		// A height of zero or less is raised to 1 because BufferedImage rejects non-positive
		// sizes.
		image = new BufferedImage(width, ((height > 0) ? height : 1), BufferedImage.TYPE_INT_RGB);
		super.setForeground(Color.BLACK);
		super.setBackground(Color.WHITE);
		this.offscreenGraphics = image.getGraphics();
		this.text = text;
	}
	
	private void drawCenteredText(final Graphics graphics) {
		final Graphics graphics2D;
		// When handed the offscreen graphics, this relies on getGraphics having been called first,
		// since windowGraphics stays null until then.
		graphics2D = ((graphics == this.offscreenGraphics) ? this.windowGraphics : graphics);
		final RectangularShape bounds;
		bounds = graphics.getFont().getStringBounds(this.text, ((Graphics2D)graphics2D).getFontRenderContext());
		final int x, y;
		// Centres by half the string bounds; e.g. window width 400 and text width 100 give x = 200
		// - 50 = 150.
		x = ((getWidth() / 2) - ((int)bounds.getWidth() / 2));
		y = ((getHeight() / 2) - ((int)bounds.getHeight() / 2));
		graphics2D.setColor(Color.BLACK);
		graphics2D.drawString(this.text, x, y);
	}
	
	@Override
	public final Graphics getGraphics() {
		this.windowGraphics = super.getGraphics();
		return this.offscreenGraphics;
	}
	
	@Override
	public final void paint(final Graphics graphics) {
		super.paint(this.offscreenGraphics);
		drawCenteredText(graphics);
	}
	
	@Override
	public final void paintAll(final Graphics graphics) {
		super.paintAll(this.offscreenGraphics);
	}
	
	@Override
	public final void paintComponents(final Graphics graphics) {
		super.paintComponents(this.offscreenGraphics);
	}
	
	@Override
	public final void printAll(final Graphics graphics) {
		super.printAll(this.offscreenGraphics);
	}
	
	@Override
	public final void update(final Graphics graphics) {
		super.update(this.offscreenGraphics);
		drawCenteredText(graphics);
	}
}
