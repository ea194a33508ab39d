/*
 * Wraps an inner block in a panel with zoom-out and zoom-in buttons above it and an 18-pixel
 * spacer below, so the user can step through scale factors read from the node's SCALE_FACTORS
 * children. The constructor builds the buttons, joins the borders through refreshAppearance, and
 * fires one synthetic ZoomIn to apply the default factor. Each press moves scaleIndex, updates
 * enablement and calls apply(Theme), which rescales the buttons and hands the inner block a zoom
 * of display zoom times the selected factor.
 */
package pearson.block;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import com.dorlera.core.ui.util.DisplayUtils;

import pearson.accommodation.ColorDescriptor;
import pearson.swing2.MnemonicButton;
import pearson.exam.ui.AntiAliasEvent;
import pearson.exam.ui.ColorEvent;
import pearson.exam.ui.HighlightDecoration;
import pearson.exam.ui.ContentDescriptor;
import pearson.exam.ui.FontDescriptor;
import pearson.exam.ui.ScreenMedia;
import pearson.exam.ui.Theme;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.resource.Button;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayScale;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.FontCategory;
import vue.exam.driver.ui.controller.UIColorRole;

final class ZoomableBlockView extends JPanel implements ActionListener, MouseListener, BlockComponent {
   
  // STATIC
  
  private static final Insets padding = new Insets(18, 18, 0, 18); 
  /**
   * Receives each scale change and the message of any exception caught in actionPerformed, both at
   * info level.
   */
  private static final Category logger = Logger.getLogger(ZoomableBlockView.class);
  
  // INSTANCE (final)
  
  private final ResourceContainer resources;
  private final BlockComponent innerBlock;
  private final DisplayStyleManager theme;
  
  // INSTANCE (variable)

  private JComponent zoomControls;     
  /**
   * Holds one FACTOR per SCALE_FACTORS node, in node order; the zoom buttons step through the
   * factors in index order.
   */
  private Double[] scaleFactors;
  /**
   * Selected position in scaleFactors: the last node whose IS_DEFAULT is true, or 0 when none is.
   */
  private int scaleIndex;
  /**
   * Row holding both buttons; it is the same object as zoomControls, which receives the borders.
   */
  private JComponent buttonPanel;
  private AbstractButton zoomOutButton;
  /**
   * Supplies the button text and images; refreshAppearance fetches these again, so apply(Theme)
   * scales the current images.
   */
  private Button zoomOutResource;
  private JButton zoomInButton;
  private Button zoomInResource;
  
  // CONSTRUCTORS
  
  ZoomableBlockView(ContentNode n, BlockComponent innerBlock, 
    DisplayStyleManager theme, ResourceContainer resources) {
    
    super(new BorderLayout(0, 0));
    this.resources = resources;
    this.innerBlock = innerBlock;
    this.theme = theme;
    
    // Retrieve scale factor data.
    ContentNode[] nodes = (ContentNode[]) n.getAttribute(AttributeKey.SCALE_FACTORS);
    setOpaque(false);
    // Every later step indexes scaleFactors, so the view cannot be built without factors.
    if (nodes == null) {
      throw new IllegalStateException(
        "Scaled block view used when no scale factors are defined.");
    }
    
    // Initialize the list of possible scale factors and select the default.
    this.scaleFactors = new Double[nodes.length];
    // Example: factors 1.0, 1.5 and 2.0 with IS_DEFAULT on the second give scaleIndex 1; if two
    // nodes are marked default, the later one wins.
    for (int i = 0; i < nodes.length; i += 1) {
      scaleFactors[i] = (Double) nodes[i].getAttribute(AttributeKey.FACTOR);
      boolean isDefault = (Boolean) nodes[i].getAttribute(AttributeKey.IS_DEFAULT);
      if (isDefault) {
        this.scaleIndex = i;
      }
    }
    buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0)); 
    zoomOutResource = resources.getButtonResource("System.UserInterface.Buttons", "ZoomOut");
    zoomInResource = resources.getButtonResource("System.UserInterface.Buttons", "ZoomIn");
    zoomOutButton = new MnemonicButton();
    zoomOutButton.setActionCommand("ZoomOut");
    zoomOutButton.setBorderPainted(false);
    zoomOutButton.setContentAreaFilled(false);
    zoomOutButton.setFont(theme.getZoomedFont(FontCategory.SMALL, 96));
    zoomOutButton.setMargin(DisplayUtils.ZERO_INSETS);
    zoomOutButton.setOpaque(false);
    zoomOutButton.setText(zoomOutResource.getText());
    zoomOutButton.addActionListener(this);
    zoomOutButton.addMouseListener(this);
    zoomInButton = new MnemonicButton();
    zoomInButton.setActionCommand("ZoomIn");
    zoomInButton.setBorderPainted(false);
    zoomInButton.setContentAreaFilled(false);
    zoomInButton.setFont(theme.getZoomedFont(FontCategory.SMALL, 96));
    zoomInButton.setMargin(DisplayUtils.ZERO_INSETS);
    zoomInButton.setOpaque(false);
    zoomInButton.setText(zoomInResource.getText());
    zoomInButton.addActionListener(this);
    zoomInButton.addMouseListener(this);
    buttonPanel.add(zoomOutButton);
    buttonPanel.add(zoomInButton);
    this.zoomControls = buttonPanel;

    // Refresh display appearance.
    refreshAppearance();
    
    // Create a bottom padding border.
    JPanel southComponent = new JPanel();
    // Only the top inset is used, making the spacer 18 pixels tall; BorderLayout stretches its
    // width, so the width of 1 has no effect.
    southComponent.setPreferredSize(new Dimension(1, padding.top));
    southComponent.setOpaque(false);
    
    // Add components in layout.
    add(zoomControls, BorderLayout.NORTH);
    add(innerBlock.getComponent(), BorderLayout.CENTER);
    add(southComponent, BorderLayout.SOUTH);
    
    // Initialize button enablement states.
    if (scaleIndex == 0) {
      zoomOutButton.setEnabled(false);
    }
    if (scaleIndex == scaleFactors.length - 1) {
      zoomInButton.setEnabled(false);
    }

    // Ensure we do one scale operation to set the initial scale parameters.
    scaleIndex -= 1;
    actionPerformed(new ActionEvent(zoomInButton, 0, "ZoomIn"));
  }
  
  // PUBLIC
  
  @Override
  public final void actionPerformed(ActionEvent e) {
    try {
      if (e.getActionCommand().equalsIgnoreCase("ZoomIn")) {
        scaleIndex += 1;
      } else {
        scaleIndex -= 1;
      }
      // Each button is disabled at its end of the list: with factors 1.0, 1.5 and 2.0 at index 2,
      // zoom in is disabled and zoom out is enabled.
      zoomInButton.setEnabled(scaleIndex != scaleFactors.length - 1);
      zoomOutButton.setEnabled(scaleIndex != 0);
      logger.info("Changing block scale factor to: " + scaleFactors[scaleIndex]);
      // The Theme carries the manager's current zoom, not the selected factor; apply(Theme)
      // multiplies the factor in.
      apply(new Theme(theme.getSelectedZoomFactor()));
    } catch (Exception ex) {
      logger.info(ex.getMessage());
    }
  }
  
  @Override
  public final void apply(ColorEvent cq) {
    innerBlock.apply(cq);
    // refreshAppearance sets the icons from theme.zoomImage, so scaling is applied again
    // afterwards to replace them with icons scaled by the Theme's zoom.
    refreshAppearance();
    apply(new Theme(theme.getSelectedZoomFactor()));
  }

  @Override
  public final void apply(ColorDescriptor cq) {
    innerBlock.apply(cq);
  }

  @Override
  public final void apply(FontDescriptor fq) {
    innerBlock.apply(fq);
  }
  
  @Override
  public final void apply(HighlightDecoration cq) {
    innerBlock.apply(cq);
  }

  @Override
  public final void apply(ContentDescriptor cq) {
    innerBlock.apply(cq);
  }
  
  @Override
  public final void apply(ScreenMedia e) {
    innerBlock.apply(e);
  }
  
  @Override
  public final void apply(AntiAliasEvent qq) {
    innerBlock.apply(qq);
  }
  
  @Override
  public final void apply(Theme t) {
    // Only apply scaling if we have more than one scale factor.
    if (scaleFactors.length > 1) {
      double z = t.getZoomFactor();
      zoomInButton.setFont(DisplayUtils.scaleFont(
        theme.getDefaultFont(FontCategory.SMALL, 96), z));
      zoomInButton.setIcon(DisplayUtils.scaleIconByFactor(zoomInResource.getImage(), z));
      zoomInButton.setPressedIcon(DisplayUtils.scaleIconByFactor(
        zoomInResource.getRolloverImage(), z));
      zoomInButton.setRolloverIcon(DisplayUtils.scaleIconByFactor(
        zoomInResource.getRolloverImage(), z));
      zoomOutButton.setFont(DisplayUtils.scaleFont(
        theme.getDefaultFont(FontCategory.SMALL, 96), z));
      zoomOutButton.setIcon(DisplayUtils.scaleIconByFactor(zoomOutResource.getImage(), z));
      zoomOutButton.setPressedIcon(DisplayUtils.scaleIconByFactor(
        zoomOutResource.getRolloverImage(), z));
      zoomOutButton.setRolloverIcon(DisplayUtils.scaleIconByFactor(
        zoomOutResource.getRolloverImage(), z));
      // Display zoom 1.25 with factor 2.0 gives the inner block a zoom of 2.5, under the same
      // Theme name.
      Theme scaledTheme = new Theme(new DisplayScale(
        t.getName(), z * scaleFactors[scaleIndex]));
      innerBlock.apply(scaledTheme);
    }
  }
  
  @Override
  public final JComponent getComponent() {
    return this;
  }

  @Override
  public final String getBlockName() {
    return innerBlock.getBlockName();
  }

  @Override
  public final void mouseClicked(MouseEvent e) {}

  @Override
  public final void mouseEntered(MouseEvent e) {
    // Fired by either button: the hovered button takes the rollover colour, and mouseExited
    // restores the normal foreground.
    e.getComponent().setForeground(theme.getSecondaryColor(UIColorRole.ROLLOVER_FOREGROUND));
  }

  @Override
  public final void mouseExited(MouseEvent e) {
    e.getComponent().setForeground(theme.getSecondaryColor(UIColorRole.FOREGROUND));
  }

  @Override
  public final void mousePressed(MouseEvent e) {}

  @Override
  public final void mouseReleased(MouseEvent e) {}

  @Override
  public final void revert(ColorDescriptor cq) {
    innerBlock.revert(cq);
  }
  
  // PRIVATE
  
  private void refreshAppearance() {
    // Obtain original borders and compute a composite border for use in connecting
    // blocks.
    Border internalBorder = innerBlock.getComponent().getBorder();

    // Used when the inner border is not compound: a one-pixel border in the primary BORDER colour
    // around the controls row.
    zoomControls.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, 
      theme.getPrimaryColor(UIColorRole.BORDER)));
    // The cast requires the outside part to be a MatteBorder. The row gets that matte without its
    // bottom edge and the block keeps a full matte of the same insets and colour, so together they
    // form one outlined box; insets 2,2,2,2 give the row 2,2,0,2.
    if (internalBorder != null && internalBorder instanceof CompoundBorder) {
      CompoundBorder compoundBorder = (CompoundBorder) internalBorder;
      MatteBorder outsideBorder = (MatteBorder) compoundBorder.getOutsideBorder();
      Border insideBorder = compoundBorder.getInsideBorder();
      innerBlock.getComponent().setBorder(insideBorder);
      zoomControls.setBorder(BorderFactory.createMatteBorder(
        outsideBorder.getBorderInsets().top, outsideBorder.getBorderInsets().left, 0, 
        outsideBorder.getBorderInsets().right, outsideBorder.getMatteColor()));
      innerBlock.getComponent().setBorder(BorderFactory.createMatteBorder(
        outsideBorder.getBorderInsets().top, outsideBorder.getBorderInsets().left, 
        outsideBorder.getBorderInsets().bottom, outsideBorder.getBorderInsets().right, 
        outsideBorder.getMatteColor()));
    }
    
    // Resources are fetched again so the icons follow the current resource set; these icons are
    // zoomed only by the theme until apply(Theme) replaces them.
    buttonPanel.setBackground(theme.getSecondaryColor(UIColorRole.BACKGROUND));
    zoomOutResource = resources.getButtonResource("System.UserInterface.Buttons", "ZoomOut");
    zoomInResource = resources.getButtonResource("System.UserInterface.Buttons", "ZoomIn");
    zoomOutButton.setForeground(theme.getSecondaryColor(UIColorRole.FOREGROUND));
    zoomOutButton.setIcon(theme.zoomImage(zoomOutResource.getImage()));
    zoomOutButton.setPressedIcon(theme.zoomImage(zoomOutResource.getRolloverImage()));
    zoomOutButton.setRolloverIcon(theme.zoomImage(zoomOutResource.getRolloverImage()));
    zoomInButton.setForeground(theme.getSecondaryColor(UIColorRole.FOREGROUND));
    zoomInButton.setIcon(theme.zoomImage(zoomInResource.getImage()));
    zoomInButton.setPressedIcon(theme.zoomImage(zoomInResource.getRolloverImage()));
    zoomInButton.setRolloverIcon(theme.zoomImage(zoomInResource.getRolloverImage()));
  }
}
