package pearson.exam.ui;

import com.dorlera.util.Validator;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import pearson.exam.FailureHandler;
import pearson.hotspot2.HotSpotPanel;
import pearson.hotspot2.HotSpotPanelFactory;
import pearson.input.InputEvent;
import pearson.input.InputDescriptor;
import pearson.input.PointsInput;
import pearson.hotspot.Region;
import vue.exam.core.content.AccessMode;
import vue.exam.core.content.ContentNode;
import pearson.exam.ui.ViewDescriptor;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.FontCategory;

/**
 * A view that shows a hot spot panel.
 */
public final class HotSpotView extends AbstractInputComponent {
  /**
   * Hot spot answers are carried as a list of marker points, so only PointsInput descriptors are
   * accepted by applyInput.
   */
  @Override
  public final Class<PointsInput> getInputDescriptorClass() {
    return PointsInput.class;
  }

  /**
   * Create a hot spot view.
   * @param displayStyle Display style manager
   * @param failureHandler Failure handler
   * @param hotSpotPanelFactory Hot spot panel factory
   */
  public HotSpotView(final DisplayStyleManager displayStyle, final FailureHandler failureHandler,
      final HotSpotPanelFactory hotSpotPanelFactory) {
    // The click listener is built here once and handed to every panel the factory makes, so each
    // rebuilt panel reports clicks back to this view.
    super(false);

    Validator.requireNonNull("controller", displayStyle);
    Validator.requireNonNull("errorHandler", failureHandler);
    Validator.requireNonNull("hotSpotPanelFactory", hotSpotPanelFactory);

    controller = displayStyle;
    errorHandler = failureHandler;
    this.hotSpotPanelFactory = hotSpotPanelFactory;
    mouseListener = new ClickAdapter(this);
  }

  /**
   * Before initialize creates the panel, a 10 by 10 placeholder size is reported instead of
   * failing on the missing panel.
   */
  public final Dimension getPreferredSize() {
    if (null == hotSpotPanel) {
      return new Dimension(10, 10);
    }

    return hotSpotPanel.getPreferredSize();
  }

  public final HotSpotView highlightRegions(final List<Region> regions) {
    hotSpotPanel.highlightRegions(regions);
    return this;
  }

  /**
   * Answer whether this component's height is fixed.
   * @return {@code true}
   */
  @Override
  public final boolean isFixedHeight() {
    return true;
  }

  /**
   * Answer whether this component's width is fixed.
   * @return {@code true}
   */
  @Override
  public final boolean isFixedWidth() {
    return true;
  }

  @Override
  protected final void applyFont(final FontDescriptor descriptor) {
    super.applyFont(descriptor);

    hotSpotPanel.setFont(descriptor.getFont());
  }

  /**
   * Apply the requested theme.
   * @param theme Theme
   */
  @Override
  protected final void applyTheme(final Theme theme) {
    super.applyTheme(theme);

    // The zoom limit is checked before the panel is touched, so a rejected theme leaves the
    // panel's font and zoom unchanged.
    if (theme.getZoomFactor() > 15.0) {
      throw new IllegalArgumentException("Zoom factor must not exceed 15.0 for hot spot items.");
    }

    final double zoomFactor = theme.getZoomFactor();
    // The font always starts from the fixed design-time size of 96, whatever size the theme asks
    // for; the zoom is applied separately.
    final Font zoomedFont = controller
      .getZoomedFont(FontCategory.NORMAL, HotSpotView.DESIGN_TIME_HOT_SPOT_FONT_SIZE);

    hotSpotPanel.setFont(zoomedFont);
    hotSpotPanel.setZoomFactor(zoomFactor);
  }

  @Override
  protected final void initialize(final ContentNode node) {
    Validator.requireNonNull("Node", node);

    final double zoomFactor = controller.getSelectedZoomFactor().getFactor();
    final Font zoomedFont = controller
      .getZoomedFont(FontCategory.NORMAL, HotSpotView.DESIGN_TIME_HOT_SPOT_FONT_SIZE);

    // The checked IOException from building the panel is rethrown unchecked, because initialize
    // cannot declare it.
    try {
      hotSpotPanel = hotSpotPanelFactory.makeHotSpotPanel(node, zoomFactor, zoomedFont,
        mouseListener);
    } catch (final IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Answer the component that implements this view.
   * @return The component that contains the actual UI implementation.
   */
  @Override
  protected final JComponent getComponentImpl() {
    return hotSpotPanel;
  }

  /**
   * Answer the current input descriptor.
   * @return Input descriptor holding the current marker points
   */
  @Override
  protected final InputDescriptor currentInput() {
    return new PointsInput(markerPoints);
  }

  @Override
  protected final void performRelease() {
    super.performRelease();
    // After release the panel is null, so any call that uses it throws until initialize runs
    // again; getPreferredSize is the only guarded one.
    hotSpotPanel = null;
  }

  @Override
  protected final void applyInput(final InputDescriptor descriptor, final boolean isXml) {
    final PointsInput input = (PointsInput) descriptor;
    // The stored points come straight from the descriptor, and the click handler copies them
    // before changing anything.
    markerPoints = input.getValue();
    hotSpotPanel.setMarkerPoints(markerPoints);
  }

  @Override
  protected final void applyInputEnabled(final boolean enabled) {
    hotSpotPanel.setEnabled(enabled);
  }

  /**
   * Apply an access mode; nothing to do for hot spot items.
   * @param mode Access mode
   */
  @Override
  protected final void applyViewMode(final AccessMode mode) {
  }

  @Override
  protected final void applyViewDescriptor(final ViewDescriptor properties) {
  }

  public final HotSpotView showRegions(final List<Region> regions) {
    hotSpotPanel.showRegions(regions);
    return this;
  }

  /**
   * Toggle the marker at the clicked point: remove the selected marker if there is one, otherwise
   * add a new marker, then submit the changed input.
   * @param point Clicked point
   */
  void handleClick(final Point point) {
    // Clicking on an existing marker removes it, and clicking anywhere else adds one; the change
    // is only submitted here and is not written to markerPoints.
    try {
      final List<Point> points = new ArrayList<>(markerPoints);
      final Point selected = hotSpotPanel.findSelection(point);

      if (selected == null) {
        points.add(point);
      } else {
        points.remove(selected);
      }

      final PointsInput input = new PointsInput(points);
      notifyInput(new InputEvent(this, input));
    } catch (final Throwable e) {
      errorHandler.escalateCriticalFailure(e);
    }
  }

  /**
   * Size of the font to use when creating the hot spot panel.
   */
  private static final int DESIGN_TIME_HOT_SPOT_FONT_SIZE = 96;

  final FailureHandler errorHandler;
  List<Point> markerPoints = new ArrayList<>();
  HotSpotPanel hotSpotPanel;
  private final DisplayStyleManager controller;
  private final HotSpotPanelFactory hotSpotPanelFactory;
  private final MouseAdapter mouseListener;
}
