package pearson.exam.ui;

import com.dorlera.util.Validator;

import javax.swing.JComponent;

import pearson.swing2.HiddenCaret;
import pearson.richtext.ZoomableEditorPane;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.ui.controller.DisplayStyleManager;

/**
 * Displays HTML in a Swing HTML panel.
 */
public final class HtmlPanelView extends ComponentBase {
  /**
   * Create an HTML panel view.
   * @param displayStyle Display style manager
   */
  public HtmlPanelView(final DisplayStyleManager displayStyle) {
    super(false);
    Validator.requireNonNull("lookAndFeel", displayStyle);

    controller = displayStyle;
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
  public final boolean setInitialFocus() {
    // Focus is requested only when the view accepts it, and the return value tells the caller
    // whether focus was taken.
    if (this.acceptsInitialFocus()) {
      htmlPanel.requestFocus();
      return true;
    }

    return false;
  }

  /**
   * Apply the requested theme.
   * @param theme Theme
   */
  @Override
  protected final void applyTheme(final Theme theme) {
    super.applyTheme(theme);

    htmlPanel.setZoomFactor(theme.getZoomFactor());
  }

  @Override
  protected final void initialize(final ContentNode node) {
    Validator.requireNonNull("Node", node);
    // The node must be an HTML panel node and must carry its markup under TEXT, otherwise the view
    // is never built.
    Validator.requireEquals("NodeType", NodeType.HTML_PANEL, node.getContentType());

    final String html = (String) node.getAttribute(AttributeKey.TEXT);

    if (html == null) {
      throw new IllegalArgumentException("Missing attribute data: " + AttributeKey.TEXT);
    }

    htmlPanel = new ZoomableEditorPane(html);
    // The starting zoom is taken from the controller, and applyTheme changes it later.
    htmlPanel.setZoomFactor(controller.getSelectedZoomFactor().getFactor());
    // The panel is read-only; the custom caret is installed after editing has been turned off.
    htmlPanel.setEditable(false);
    htmlPanel.setCaret(new HiddenCaret());
  }

  /**
   * Answer the component that implements this view.
   * @return The component that contains the actual UI implementation.
   */
  @Override
  protected final JComponent getComponentImpl() {
    return htmlPanel;
  }

  private final DisplayStyleManager controller;
  private ZoomableEditorPane htmlPanel;
}
