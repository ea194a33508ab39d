package vue.exam.driver.ui.frame.component;

import java.awt.Dimension;

import javax.annotation.Nonnull;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

import org.apache.log4j.Logger;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.core.ui.util.RenderTarget;

import pearson.swing2.FocusLabel;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.resource.ResourceNotFoundException;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.LookAndFeelListener;
import vue.exam.driver.ui.generation.templating.MaxZoomable;

/**
 * Custom UI Component that shows the application logo, if the resources
 * contain one.
 */
public final class ApplicationLogo implements LookAndFeelListener, FrameComponent {

  private static final Logger LOG = Logger.getLogger(ApplicationLogo.class);

  private static final FrameComponentTag TAG = FrameComponentTag.APPLICATION_LOGO;

  /** Maximum width for the application logo image to be displayed. */
  private final static int WIDTH = 360;

  /** Maximum height for the application logo image to be displayed. */
  private final static int HEIGHT = 40;

  /** The <code>FocusLabel</code> that represents the graphic image. */
  private final FocusLabel logoLabel = new FocusLabel();

  private final DisplayStyleManager lafController;

  /**
   * Stays null when the resources hold no logo.
   */
  private ImageIcon logoIcon;

  /**
   * Reads the application logo from the resources. If one is found, the label
   * shows it and follows look and feel changes; otherwise the label is set to
   * be invisible.
   *
   * @param resources    The {@link ResourceContainer} object.
   * @param lafController Instance for {@link DisplayStyleManager}.
   */
  public ApplicationLogo (@Nonnull ResourceContainer resources,
                          @Nonnull final DisplayStyleManager lafController) {

    this.lafController = lafController;

    // A missing logo is not an error; only debug is logged.
    try {
      this.logoIcon = resources.getImageResource("System.UserInterface.Images",
        "applicationLogo");
    } catch (ResourceNotFoundException e) {
      LOG.debug("No Application Logo Specified");
    }

    // The look and feel listener is added only when there is a logo to rescale.
    if (this.logoIcon != null) {
        lafController.addLookAndFeelListener(this);
        this.logoLabel.setIcon (scaleLogo (this.logoIcon));
    } else { this.logoLabel.setVisible (false); }

    this.logoLabel.setName(this.getTagName());

    // Not focusable, so focus moves past the logo.
    this.logoLabel.setFocusable (false);
  }

  @Override
  public final String getTagName() {
    return TAG.getTagName();
  }

  @Override
  public final JComponent getView() {
    return this.logoLabel;
  }

  /**
   * Called when the look and feel changes and re-sizes the image if necessary.
   */
  @Override public final void lookAndFeelChanged(DisplayStyleManager controller) {
    // Rescaled from the original icon each time, so repeated changes do not compound scaling.
    if (this.logoIcon != null) {
      this.logoLabel.setIcon(scaleLogo(this.logoIcon));
    }
  }

  /**
   * Zooms the icon, then fits it within 360 by 40; e.g. 500 by 30 is fitted to 360 by 30, while
   * 300 by 30 is returned unchanged.
   */
  private ImageIcon scaleLogo (ImageIcon icon) {
    // the max dimensions are WIDTH x HEIGHT
    icon = this.lafController.zoomImage(icon, MaxZoomable.MAX_ZOOM_FACTOR);
    int width = icon.getIconWidth(), height = icon.getIconHeight();
    if (width > WIDTH || height > HEIGHT) {
      icon = DisplayUtils.fitIconToDimension (icon,
                                   new Dimension (width > WIDTH ?
                                            WIDTH : width,
                                            height > HEIGHT ?
                                              HEIGHT : height),
                                   new Dimension (width, height),
                                   RenderTarget.DEFAULT_SCREEN);
    }
    return icon;
  }
}
