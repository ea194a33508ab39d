/*
 * A paragraph view with a minimum width of zero and the normal paragraph minimum height, so a
 * layout may narrow it to any width.
 */
package pearson.richtext;

import javax.swing.text.Element;
import javax.swing.text.ParagraphView;
import javax.swing.text.View;

public class MinSpanParagraphView extends ParagraphView {

  public MinSpanParagraphView(Element elem) {
    super(elem);
  }

  @Override
  public float getMinimumSpan(int axis) {
    switch (axis) {
      case View.X_AXIS:
        // no minimum width, so the paragraph can shrink horizontally
        return 0;
      case View.Y_AXIS:
        return super.getMinimumSpan(axis);
      default:
        // Any axis other than X or Y is rejected.
        throw new IllegalArgumentException("Invalid axis: " + axis);
    }
  }
}
