package vue.exam.core.resource;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Zoomable border consisting of an inner and an optional outer {@link BorderLine}, applied together to a
 * Swing component.
 *
 * <p>The {@link #getBorder()} method composes the result lazily: when both border lines are present, the
 * returned Swing border is a {@link javax.swing.border.CompoundBorder} of the outer and inner Swing borders
 * (outer wrapping inner); when only one border line is present, its Swing border is returned directly.
 * When neither line is present, an empty {@link javax.swing.border.EmptyBorder} with zero insets is
 * pre-computed at construction. The composed result is computed once and cached. {@link #setBackground(Color)}
 * and {@link #setIsPainted(boolean)} both guard against either border line being null.
 */
public class ZoomableCompoundBorder implements ZoomableBorder
{
  private BorderLine innerBorderLine;
  private BorderLine outerBorderLine;
  private javax.swing.border.Border compoundBorder;
  /**
   * Constructs a new {@code ZoomableCompoundBorder} from the given border data.
   *
   * @param source The border data
   */
  public ZoomableCompoundBorder(final Border source)
  {
    // Each border line is copied, so later zoom or colour changes here leave the source Border
    // unchanged.
    innerBorderLine = source.getInnerBorderLine() == null ? null : source.getInnerBorderLine().makeCopy();
    outerBorderLine = source.getOuterBorderLine() == null ? null : source.getOuterBorderLine().makeCopy();
    if (innerBorderLine == null && outerBorderLine == null) {
      // Only the case with no lines at all is cached here; every other case is built on the first
      // getBorder call.
      compoundBorder = new EmptyBorder(new Insets(0, 0, 0, 0));
    }
  }
  /**
   * Applies the specified zoom factor to this border by passing it on to each border line.
   *
   * @param zoomFactor The specified zoom factor
   */
  @Override
  public void applyZoomFactor(final double zoomFactor)
  {
    // Zoom changes the lines only; a border already cached by getBorder is not rebuilt, so zoom
    // should be applied before the first getBorder call.
    if (innerBorderLine != null) {
      innerBorderLine.applyZoomFactor(zoomFactor);
    }
    if (outerBorderLine != null) {
      outerBorderLine.applyZoomFactor(zoomFactor);
    }
  }

  /**
   * Returns the {@link javax.swing.border.Border} corresponding to this {@code
   * ZoomableCompoundBorder}, for use as the border of a Swing component.
   *
   * @return The {@link javax.swing.border.Border} corresponding to this {@code ZoomableCompoundBorder}
   */
  @Override
  public javax.swing.border.Border getBorder()
  {
    if (compoundBorder == null) {
      if (outerBorderLine == null) {
        // Assumes innerBorderLine is set whenever outerBorderLine is null; that holds because the
        // constructor caches a border when both are null.
        compoundBorder = innerBorderLine.getBorder();
      }
      else if (innerBorderLine == null) {
        // An outer line alone is returned directly, as an inner line alone is above.
        compoundBorder = outerBorderLine.getBorder();
      }
      else {
        compoundBorder = new CompoundBorder(outerBorderLine.getBorder(), innerBorderLine.getBorder());
      }
    }

    return compoundBorder;
  }

  @Override
  public void setBackground(final Color background)
  {
    if (innerBorderLine != null) {
      innerBorderLine.setBackground(background);
    }
    if (outerBorderLine != null) {
      outerBorderLine.setBackground(background);
    }
  }

  @Override
  public void setIsPainted(final boolean isPainted)
  {
    // Like setBackground, this checks each line for null, so a border built with no lines is
    // accepted here.
    if (innerBorderLine != null) {
      innerBorderLine.setIsPainted(isPainted);
    }
    if (outerBorderLine != null) {
      outerBorderLine.setIsPainted(isPainted);
    }
  }
}
