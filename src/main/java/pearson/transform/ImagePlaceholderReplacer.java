package pearson.transform;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.color.CMMException;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;

/**
 * Content transform to replace graphical content with placeholders.
 * This transform will set the value of {@link AttributeKey#GRAPHIC_DATA} to a
 * white image of the same size containing the temporary text "Image Removed" in blue.
 */
public class ImagePlaceholderReplacer implements NodeTransform{

	/**
	 * Replaces the raw bytes of graphical content with a white jpeg image
	 * with the text "Image Removed" in blue.
	 * @param branch the branch
	 * @return Node whose graphics data has been replaced
	 * with an image showing the text "Image Removed"
	 */
	@Override
	public ContentNode perform(ContentNode branch) {
		byte[] rawImage = (byte[]) branch.getAttribute(AttributeKey.GRAPHIC_DATA);
		// Nodes without graphic data pass through unchanged.
		if(rawImage != null){
			Icon image;
			try{
				// The output keeps the width and height of the source image.
				image = new ImageIcon(ImageIO.read(new ByteArrayInputStream(rawImage)));
			}
			catch (CMMException e) {
				// On a color-management failure the bytes are decoded through ImageIcon instead of
				// ImageIO.
				image = new ImageIcon(rawImage);
			}
			catch (IOException e) {
				// An unreadable image aborts the whole transform instead of being skipped.
				throw new RuntimeException(e);
			}
			BufferedImage icon = new BufferedImage(image.getIconWidth(),
					image.getIconHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D graphics = (Graphics2D) icon.getGraphics();
			graphics.setColor(Color.WHITE);
			graphics.setBackground(Color.GREEN);
			// Fills from (1,1), so a one-pixel edge at the top and left keeps the image's initial
			// color.
			graphics.fill3DRect(1, 1, image.getIconWidth() - 1,
					image.getIconHeight() - 1, true);
			graphics.setColor(Color.BLUE);
			// Text starts at the center, so it runs right of the middle and may be clipped on
			// small images.
			graphics.drawString("Image Removed", image.getIconWidth() / 2,
					image.getIconHeight() / 2);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			BufferedOutputStream buffer = new BufferedOutputStream(out);

			try {
				ImageIO.write(icon, "jpeg", buffer);
				// Flush before reading the bytes, or part of the jpeg may still sit in the buffer.
				buffer.flush();
				branch.setAttribute(AttributeKey.GRAPHIC_DATA, out.toByteArray());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		return branch;
	}


}
