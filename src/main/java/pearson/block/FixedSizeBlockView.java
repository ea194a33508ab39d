/*
 * Wraps an inner block in a panel whose preferred size comes from the node's HEIGHT and WIDTH
 * attributes scaled by the display zoom. Each axis falls back to the layout's own size when its
 * attribute is absent. When a height is set, or the unscaled width exceeds 40, the block goes
 * inside a FocusScrollPane and its outer border moves onto this panel so the border frames the
 * scroll pane. Every apply and revert is forwarded to the inner block; a Theme also rescales the
 * stored sizes, and a ColorEvent repeats the border move.
 */
package pearson.block;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import pearson.accommodation.ColorDescriptor;
import pearson.swing2.FocusScrollPane;
import pearson.exam.ui.AntiAliasEvent;
import pearson.exam.ui.ColorEvent;
import pearson.exam.ui.HighlightDecoration;
import pearson.exam.ui.ContentDescriptor;
import pearson.exam.ui.FontDescriptor;
import pearson.exam.ui.ScreenMedia;
import pearson.exam.ui.Theme;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.ui.controller.DisplayStyleManager;

final class FixedSizeBlockView extends JPanel implements BlockComponent {
  
  // STATIC
  
  private static final Integer maxUnscaledWidth = 40;
  
  // INSTANCE (final)
  
  private final BlockComponent inner;
  /**
   * Original attribute values, kept so that each Theme rescales from them rather than from an
   * already scaled size; null when the attribute is absent.
   */
  private final Integer height;
  private final Integer width;
  
  // INSTANCE (variable)
  
  private Integer scaledHeight;
  private Integer scaledWidth;
  /**
   * Null when the block was added directly; whether to wrap is decided only in the constructor.
   */
  private FocusScrollPane scrollPane;

  // CONSTRUCTOR
  
  FixedSizeBlockView(ContentNode n, BlockComponent inner, 
    DisplayStyleManager theme) {
    
    super(new BorderLayout());
    this.inner = inner;
    
    final double zoomLevel = theme.getSelectedZoomFactor().getFactor();
    this.height = (Integer) n.getAttribute(AttributeKey.HEIGHT);
    this.width = (Integer) n.getAttribute(AttributeKey.WIDTH);
    if (height != null) {
      // The cast truncates: height 200 at zoom 1.5 gives 300, and height 101 at zoom 1.5 gives
      // 151.
      this.scaledHeight = (int) (height * zoomLevel);
    }
    if (width != null) {
      this.scaledWidth = (int) (width * zoomLevel);
    }

    // Wrap the block in a scroll pane when a height is defined, or when a width is
    // defined and the unscaled width exceeds the limit; otherwise add it directly.
    if (scaledHeight != null || (scaledWidth != null && 
      this.width > maxUnscaledWidth)) {
      // The border moves before wrapping, so it is drawn outside the scroll pane rather than
      // scrolling with the content.
      transferBorder(inner.getComponent(), this);
      scrollPane = new FocusScrollPane(inner.getComponent());
      scrollPane.setFitViewport(true);
      add(scrollPane, BorderLayout.CENTER);
    } else {
      add(inner.getComponent(), BorderLayout.CENTER);
    }
  }

  @Override
  public final void apply(ColorEvent cq) {
    inner.apply(cq);
    // If there is a scroll pane present, transfer the border from the inner component
    // to this panel, then update the UI of the scroll pane.
    if (scrollPane != null) {
      // Repeats the constructor's move so that a border on the inner component after the colour
      // change also ends up on this panel, then refreshes the scroll pane and both bars for the
      // new look.
      transferBorder(inner.getComponent(), this);
      scrollPane.updateUI();
      scrollPane.getHorizontalScrollBar().updateUI();
      scrollPane.getVerticalScrollBar().updateUI();
    }
  }

  @Override
  public final void apply(ColorDescriptor cq) {
    inner.apply(cq);
  }

  @Override
  public final void apply(FontDescriptor fq) {
    inner.apply(fq);
  }

  @Override
  public final void apply(HighlightDecoration cq) {
    inner.apply(cq);
  }

  @Override
  public final void apply(ContentDescriptor cq) {
    inner.apply(cq);
  }

  @Override
  public final void apply(ScreenMedia e) {
    inner.apply(e);
  }

  @Override
  public final void apply(AntiAliasEvent qq) {
    inner.apply(qq);
  }

  @Override
  public final void apply(Theme t) {
    if (height != null) {
      this.scaledHeight = (int) (height * t.getZoomFactor());
    }
    if (width != null) {
      this.scaledWidth = (int) (width * t.getZoomFactor());
    }
    inner.apply(t);
  }

  @Override
  public final String getBlockName() {
    return inner.getBlockName();
  }

  @Override
  public final JComponent getComponent() {
    return this;
  }
  
  @Override
  public final Dimension getPreferredSize() {
    // Each axis uses its scaled value when set: width 100 at zoom 1.0 with no height gives width
    // 100 and the layout's preferred height.
    if (scaledWidth != null && scaledHeight != null) {
      return new Dimension(scaledWidth, scaledHeight);
    }
    Dimension d = super.getPreferredSize();
    return new Dimension(scaledWidth != null ? scaledWidth : d.width, scaledHeight != null ? 
      scaledHeight : d.height);
  }

  @Override
  public final void revert(ColorDescriptor cq) {
    inner.revert(cq);
  }

  // Moves the outer border of the source onto the target, leaving the source its inner border.
  private static void transferBorder(JComponent source, JComponent target) {
    Border border = source.getBorder();
    if (border instanceof CompoundBorder) {
      CompoundBorder compoundBorder = (CompoundBorder) border;
      target.setBorder(compoundBorder.getOutsideBorder());
      source.setBorder(compoundBorder.getInsideBorder());
      return;
    }
    // A plain or null border moves whole and leaves the source with none.
    target.setBorder(border);
    source.setBorder(null);
  }
}
