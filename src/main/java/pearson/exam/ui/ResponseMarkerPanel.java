/*
 * A panel that draws one marker icon per recorded response in a single strip, with optional frame
 * numbers centred on the markers and a decorative line along the top. The number of markers that
 * fit is worked out from the root window's width at first paint. When there are more responses
 * than fit, the strip starts over with the newest ones. showResponses stores the responses and
 * repaints, and the colours come from the look-and-feel controller.
 */
package pearson.exam.ui;

import com.dorlera.util.Validator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import pearson.input.ResponseTimesInput;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayStyleManager;

public class ResponseMarkerPanel extends JPanel implements ResponseView
{

	private static final long serialVersionUID = 5650903028995952880L;
	private ImageIcon responseMarker;
	private final DisplayStyleManager lookAndFeelController;
	private int columnCount;
	private final ResourceContainer resourceContainer;
	private ResponseTimesInput responses;
	private boolean showFrameNumbers;

	public ResponseMarkerPanel(DisplayStyleManager lookAndFeelController,
			ResourceContainer resourceContainer)
	{
		Validator.requireNonNull("lookAndFeelController", lookAndFeelController);
		Validator.requireNonNull("resourceContainer", resourceContainer);
		this.resourceContainer = resourceContainer;
		this.lookAndFeelController = lookAndFeelController;
		setLayout(new BorderLayout());
		setOpaque(true);
		this.responseMarker = loadIcon("ResponseMarker");
		setBackground(this.lookAndFeelController.getSecondaryBackgroundColor());
	}

	@Override
	public JComponent getComponent()
	{
		return this;
	}

	/**
	 * Both a null icon and any loading failure end as a RuntimeException naming the icon; only the
	 * original message is kept, not the cause.
	 */
	private ImageIcon loadIcon(String name)
	{
		try
		{
			ImageIcon icon = this.resourceContainer.getImageResource("System.UserInterface.Responses.VideoResponse", name);
			if (icon == null)
			{
				throw new RuntimeException("Unable to icon resource named "
						+ name + ".");
			}
			return icon;
		}
		catch (Exception e)
		{
			throw new RuntimeException("Error loading icon named " + name + ": "
					+ e.getMessage());
		}
	}

	@Override
	public Dimension getPreferredSize()
	{
		// The height leaves room for the 3-pixel top offset used when the markers are painted.
		return new Dimension(10, this.responseMarker.getIconHeight() + 3);
	}

	@Override
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// Worked out once at first paint and cached, so later window resizes don't change it; a
		// root width of 404 with 19-pixel icons gives (404-4)/20 = 20 columns.
		if (this.columnCount == 0)
		{
			this.columnCount = (SwingUtilities.getRoot(this).getWidth() - 4)
					/ (this.responseMarker.getIconWidth() + 1);
		}
		if ((this.responses != null) && (this.responses.getResponseCount() > 0))
		{
			int responseCount = this.responses.getResponseCount();
			int j = 0;

			// only the markers of the last (possibly partial) row are drawn
			int lastIndex = responseCount
					% this.columnCount == 0 ? this.columnCount : responseCount
					% this.columnCount;
			// With 20 columns, 45 responses give lastIndex 5 and draw indices 40 to 44, while 40
			// responses give 20 and draw indices 20 to 39.
			for (int i = responseCount - lastIndex; i < responseCount; i++)
			{
				// j restarts at 0, so the visible row starts at x=2 and each marker steps one icon
				// width plus a 1-pixel gap.
				int offset = j++ * (this.responseMarker.getIconWidth() + 1) + 2;
				g.drawImage(this.responseMarker.getImage(), offset, 3, null);
				if (this.showFrameNumbers)
				{
					// The frame number is read at the absolute response index i, not at the column
					// j.
					String frameString = String.valueOf(this.responses
							.getFrameNumbers().get(i));
					FontMetrics fontMetrics = getFontMetrics(getFont());
					Rectangle2D stringRectangle = fontMetrics
							.getStringBounds(frameString, getGraphics());
					int stringX = offset
							+ (int) (this.responseMarker.getIconWidth() / 2
									- stringRectangle.getWidth() / 2.0D);
					g.setColor(Color.BLACK);
					// A black copy offset one pixel down and right is drawn first, then the white
					// text on top, so the number stays readable over the icon.
					g.drawString(frameString, stringX + 1,
							3 + fontMetrics.getAscent() + 1);
					g.setColor(Color.white);
					g.drawString(frameString, stringX,
							3 + fontMetrics.getAscent());
				}
			}
		}
		Rectangle bounds = getBounds();
		g.setColor(this.lookAndFeelController.getDecorativeLineColor());
		// The decorative line runs across the top edge after the markers, so it is drawn over
		// them.
		g.drawLine(0, 0, bounds.width - 1, 0);
	}

	public void setShowFrameNumbers(boolean newShowFrameNumbers)
	{
		this.showFrameNumbers = newShowFrameNumbers;
	}

	@Override
	public void showResponses(ResponseTimesInput responses)
	{
		this.responses = responses;
		repaint();
	}

}
