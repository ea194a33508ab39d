package pearson.image;

import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * <p>Extends the Swing JPanel class to provide support for displaying
 * an image. The subject image can be scaled to the panel based on
 * either its <strong>Actual Size</strong> (no scaling) or the size of
 * the panel (<strong>Fit Window</strong>). The default setting is
 * <strong>Fit Window</strong>. If the window changes size, the image
 * scaling modes are applied to re-size the image.
 */
public final class ImagePanel extends JPanel implements ComponentListener {

	/** The panel which holds the image JLabel. */
    private static JPanel contentPanel;

    /** The original, scalable image used in fit mode processing. */
    private Image image;

    /** The image to display in the viewing area. The image could be
     * the actual size 1:1 or scaled based on the viewing window. */
    private JLabel imageLabel;

    /** The container of the image label. */
    private JScrollPane scrollPane;

    /** The image fitting mode. Determines whether the image's actual
     * size is used or scaled based on the window size. */
    private FitMode fitMode = FitMode.FIT_WINDOW;
    
    /**
     * <p>Construct an image panel. It can be used to host an image.</p>
     */
    public ImagePanel() {
    	// Zero horizontal and vertical gaps keep the scroll pane flush with the panel edges so the
    	// resize listener's size matches the visible area.
    	setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

    	// Construct a content panel to host the image with minimal margins.
        contentPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        // Resize events drive rescaling; without this listener a FIT_WINDOW image would keep its
        // first size.
        addComponentListener(this);
        
        // Host the content panel in a scroll pane to dynamically maintain the image.
        scrollPane = new JScrollPane(contentPanel);
        // Unit and block increments set how far arrow clicks and track clicks scroll in
        // ACTUAL_SIZE mode, where scroll bars may appear.
        scrollPane.getVerticalScrollBar().setUnitIncrement(10);
        scrollPane.getHorizontalScrollBar().setUnitIncrement(10);
        scrollPane.getVerticalScrollBar().setBlockIncrement(50);
        scrollPane.getHorizontalScrollBar().setBlockIncrement(50);
        
        // Populate the content panel with an image label.
        imageLabel = new JLabel();
        contentPanel.add(imageLabel);

        // Contain the scroll pane in this image panel.
        add(scrollPane);
    }

	/**
	 * <p>The image panel has been hidden and is no longer visible.</p>
	 *
	 * @param componentEvent The occurrence of this event.
	 */
	@Override
	public final void componentHidden(ComponentEvent componentEvent) {
	}

	/**
	 * <p>The image panel has moved to a new location within its parent
	 * container.</p>
	 *
	 * @param componentEvent The occurrence of this event.
	 */
	@Override
	public final void componentMoved(ComponentEvent componentEvent) {
	}

	/**
	 * <p>Listens to resize (change size) notifications from listeners
	 * whose width and height have changed.</p>
	 *
	 * @param componentEvent The resize event.
	 */
	@Override
	public final void componentResized(ComponentEvent componentEvent) {
		// The scroll pane must be forced to hold the new size.
		scrollPane.setPreferredSize(ImagePanel.this.getSize());
        // The preferred size must be set before applyFitMode, because FIT_WINDOW reads its target
        // height from the scroll pane's preferred size.
        applyFitMode();
	}

	/**
	 * <p>The image panel has been shown.</p>
	 *
	 * @param componentEvent The occurrence of this event.
	 */
	@Override
	public final void componentShown(ComponentEvent componentEvent) {
	}

	/**
	 * <p>Remove the image panel contents and data.</p>
	 */
	public final void clearImage() {
		// The label and scroll pane stay in place so a later setImage or resize can reuse them.
		imageLabel.setIcon(null);
		image = null;
		imageLabel.revalidate();
	}

	/**
	 * <p>Assign an image and immediately show it in the preview
	 * area.</p>
	 *
	 * <p>If the image is null, then the displayed image is cleared.</p>
	 *
	 * @param image A new image to display.
	 */
	public final void setImage(Image image) {
		// The content panel is static, so every ImagePanel shares the one most recently
		// constructed.
		contentPanel.setBackground(getBackground());

		if (image != null) {
			this.image = image;
			// The icon is set at native size here and then sized by the current fit mode.
			imageLabel.setIcon(new ImageIcon(image));
			applyFitMode();
		} else {
			imageLabel.setIcon(null);
			// A null image leaves the stored image field unchanged, so a later fit mode change can
			// show it again.
			imageLabel.revalidate();
		}
	}

	/**
	 * <p>Update the image sizing model to fit the image based on the
	 * actual size or to scale based on the window size.</p>
	 *
	 * @param fitMode The enum for the image sizing model.
	 */
	public final void setFitMode(FitMode fitMode) {
		this.fitMode = fitMode;
		applyFitMode();
	}

	/**
	 * <p>Re-size the image based on the current fit mode. The
	 * <code>imageLabel</code> icon is replaced to size the image
	 * being displayed.</p>
	 *
	 * <p>This procedure is typically used when the window size
	 * changes.</p>
	 */
	private void applyFitMode() {
		double windowRatio;
		double iconRatio;
		int newWidth;
		int newHeight;
		Image scaledImage;
		
		switch (fitMode) {
		case FIT_WINDOW:
			// Despite its name this holds the target height in pixels, not a ratio.
			windowRatio = scrollPane.getPreferredSize().getHeight();

			if (imageLabel.getIcon() != null && image != null) {
				iconRatio = imageLabel.getIcon().getIconHeight();
				// The aspect ratio is width over height, kept as a double so integer icon sizes
				// divide exactly.
				iconRatio = imageLabel.getIcon().getIconWidth() / iconRatio;
				
				// Example: a 400-pixel target height with an 800x600 icon gives ratio 1.333 and a
				// 533x400 scaled image.
				newWidth = new Double(windowRatio * iconRatio).intValue();
				newHeight = new Double(windowRatio).intValue();

				scaledImage = image.getScaledInstance(
					new Double(newWidth).intValue(),
					new Double(newHeight).intValue(),
					Image.SCALE_DEFAULT);
				// The scaled icon replaces the old one, so later ratios read the scaled icon's
				// proportions, which match the original up to rounding.
				imageLabel.setIcon(new ImageIcon(scaledImage));

				// Scroll bars are hidden in FIT_WINDOW because the image is sized to the view
				// height.
				scrollPane.setVerticalScrollBarPolicy(
					JScrollPane.VERTICAL_SCROLLBAR_NEVER);
				scrollPane.setHorizontalScrollBarPolicy(
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			}
			break;
		case ACTUAL_SIZE:
			if (image != null) {
				imageLabel.setIcon(new ImageIcon(image));

				scrollPane.setVerticalScrollBarPolicy(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				scrollPane.setHorizontalScrollBarPolicy(
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			}
			break;

		default:
			break;
		}

		// Refreshes the look and feel so the new icon and scroll bar policies take effect on
		// screen.
		updateUI();
	}
}
