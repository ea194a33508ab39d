package pearson.playback;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * 
 * Numeric marker for the current frame in the video
 *
 */
final class FrameRulerPanel extends JPanel {
	
	/**
	 * Cached font used to draw the frame indicator. 
	 */
	private final Font boldFont;
	
	/**
	 * Model containing frame, position, and milestone information.
	 */
	private final PlaybackModel model;
	
	/**
	 * Preferred height of the panel: text height plus margins.
	 */
	private final int height;


	/**
	 * 
	 * Creates a new FrameRulerPanel using a model and base font.
	 * 
	 * @param viewBymilestoneTimelineModel model containing frame, position, and milestone information
	 * @param baseFont font from which the bold label font is derived
	 */
	FrameRulerPanel(PlaybackModel viewBymilestoneTimelineModel, Font baseFont) {
		model = viewBymilestoneTimelineModel;
		boldFont = baseFont.deriveFont(Font.BOLD);
		setOpaque(false);
		FontMetrics fm = getFontMetrics(baseFont);
		// Sized from the largest frame number, so the label never needs to grow.
		String endFrameText = String.valueOf(viewBymilestoneTimelineModel.getTotalFrames());
		Rectangle2D sizeAfterWidth = fm.getStringBounds(endFrameText, getGraphics());
		// Text height plus 6 for the border and 6 for the bubble, e.g. 15 + 12 = 27.
		this.height = (int) sizeAfterWidth.getHeight() + /* border */ 6 + /* bubble margin */ 6;
		Dimension size = new Dimension(100, height);
		setMinimumSize(size);
		setPreferredSize(size);
	}

	/**
	 * 
	 * Draws a frame number on the ruler directly above the pointer.
	 * 
	 * @param g base drawing context for the panel
	 */
	@Override
	public final void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		
		/* Make ruler label colors */
		Color labelBackgroundColor, strokeColor, labelTextColor;
		// Active colors only for milestones backed by a scoring range, not for the leading or
		// trailing dead zones.
		Milestone containingMilestone = model.getMilestone(currentFrame); 
		if (containingMilestone != null && containingMilestone.getRange() != null) {
			labelBackgroundColor = TimelinePanel.ACTIVE_COLOR;
			labelTextColor = Color.WHITE;
			strokeColor = Color.WHITE;
		} else {
			labelBackgroundColor = Color.WHITE;
			labelTextColor = TimelinePanel.INACTIVE_COLOR;
			strokeColor = TimelinePanel.INACTIVE_COLOR;
		}
		
		// Leaves 16 pixels each side to match the milestone bar insets.
		int availableWidth = getSize().width - 2 * 16;
		FontMetrics fm = getFontMetrics(getFont());
		Rectangle2D fullRulerSize = fm.getStringBounds(String.valueOf(model.getTotalFrames()), g) ;
		
		/* Inside a milestone, shift the pointer back by half a frame */
		float rawCurrentFrameX;
		if (model.getMilestone(currentFrame) != null) {
			// Equals currentFrame - 0.5, e.g. frame 10 maps to 9.5.
			rawCurrentFrameX = (2 * currentFrame + 1 - 2) / 2f;
		} else {
			rawCurrentFrameX = currentFrame;
		}
		// Maps the frame linearly over the width, e.g. width 232 gives 200 usable; frame 50 of 100
		// lands at 16 + 100 = 116. Zero total frames divides by zero.
		int currentFrameX = 16 + Math.round((availableWidth * rawCurrentFrameX) / model.getTotalFrames());
		
		GraphicsConfiguration gc = getGraphicsConfiguration();
		// Drawn into an offscreen image first and copied at once to avoid flicker.
		BufferedImage img = gc.createCompatibleImage(getWidth(), getHeight());
		Graphics2D g2d = (Graphics2D) img.getGraphics();
		g2d.setColor(getBackground());
		g2d.fillRect(0, 0, img.getWidth(), img.getHeight());

		// The bubble is sized for the widest frame number and centered on the pointer.
		double labelX = currentFrameX - 2 - fullRulerSize.getWidth() / 2;
		RoundRectangle2D rrect = new RoundRectangle2D.Double(labelX, 0, fullRulerSize.getWidth() + 4, fullRulerSize.getHeight() + 6, 15, 15);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(labelBackgroundColor);
		g2d.fill(rrect);
		g2d.setColor(strokeColor);
		g2d.draw(rrect);
		g2d.setColor(labelTextColor);
		g2d.setFont(boldFont);
		
		/* Center the frame number over the pointer */
		Rectangle2D currentFramePosition = fm.getStringBounds(String.valueOf(currentFrame), g);
		// Measured with the base font while drawing in bold, so centering is approximate.
		int offset = (int) currentFramePosition.getWidth() / 2;
		g2d.drawString(String.valueOf(currentFrame), currentFrameX - offset, 3 + fm.getAscent());
		
		final int rulerHalfWidth = 4;
		final int rulerHeight = 6;
		Polygon rulerPoint = new Polygon();
		rulerPoint.addPoint(currentFrameX, getHeight());
		rulerPoint.addPoint(currentFrameX  - rulerHalfWidth, getHeight()- rulerHeight + 1);
		rulerPoint.addPoint(currentFrameX + rulerHalfWidth, getHeight() - rulerHeight + 1);

		g2d.setColor(Color.WHITE);
		g2d.fill(rulerPoint);
		
		// The image is copied before disposing the contexts.
		g2.drawImage(img, 0, 0, null);
		g2.dispose();
		g2d.dispose();
	}
	
	/**
	 * 
	 * Sets the current frame for moving the ruler to the correct fractional position on the next paint.
	 * 
	 * @param frameNumber 0-indexed frame number of the video to align the ruler on.
	 */
	@SuppressWarnings("javadoc")
	public final void setCurrentFrame(int frameNumber) {
		// Only stores the frame; the caller must repaint.
		currentFrame = frameNumber;
	}
	
	/**
	 * Relative integral frame number to align the ruler pointer with.
	 */
	private int currentFrame;
	
}
