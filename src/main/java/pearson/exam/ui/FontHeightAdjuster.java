/*
 * Walks every element of a styled HTML document, builds a font key from each element's family,
 * style and size, and looks that key up in a static table of extra line-height pixels. The largest
 * value found becomes the result. The table has entries only for the family "times new roman" in
 * plain, bold and italic styles, with values from 1 to 3, so text in any other family adds
 * nothing. The static initializer fills the table once, and getHeightAdjustment keeps no state
 * between calls.
 */
package pearson.exam.ui;

import com.dorlera.exam.driver.ui.swing.text.FontDescriptor;
import com.dorlera.exam.driver.ui.swing.text.StyledHtmlDocument;

import java.awt.Font;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.StyleConstants;

/**
 * Contains a table that defines additional line height based upon the selected font.
 */
public final class FontHeightAdjuster {

  /**
   * Answer additional pixel height for a font.
   * @param document HTML document
   * @return Extra pixels
   */
  public static int getHeightAdjustment(final StyledHtmlDocument document) {
    // Running maximum. It stays 0 when the document has no elements or when no element matches a
    // table entry, so 0 is returned in that case.
    int adjustment = 0;

    // The iterator visits the default root and then each of its descendants, so paragraph, run and
    // leaf elements are all checked.
    final Element root = document.getDefaultRootElement();
    final ElementIterator it = new ElementIterator(root);

    Element element;

    // next() returns null once every element has been visited, which ends the loop.
    while ((element = it.next()) != null) {
      final AttributeSet attributes = element.getAttributes();

      String fontFamily = StyleConstants.getFontFamily(attributes);

      if (fontFamily == null) {
        fontFamily = StyleConstants.getFontFamily(attributes.getResolveParent());
      }

      // Only one style constant is kept, and italic wins over bold. Bold italic text is therefore
      // looked up as ITALIC, bold alone as BOLD, and anything else as PLAIN. Example: bold italic
      // Times New Roman at 96 points hits the ITALIC 96 entry and adds 3 pixels, not the BOLD 96
      // entry's 2.
      int style = Font.PLAIN;

      if (StyleConstants.isItalic(attributes)) {
        style = Font.ITALIC;
      } else if (StyleConstants.isBold(attributes)) {
        style = Font.BOLD;
      }

      final int fontSize = StyleConstants.getFontSize(attributes);

      if (fontSize == 0) {
        StyleConstants.getFontSize(attributes.getResolveParent());
      }

      // Elements without a positive size are skipped entirely, so they never raise the adjustment.
      if (fontSize > 0) {
        // The family is lower-cased with a fixed English locale so that it matches the lower-case
        // family newFont stores in every key, whatever case rules the default locale has. "Times
        // New Roman" and "times new roman" therefore find the same entries.
        final FontDescriptor descriptor = new FontDescriptor(fontFamily.toLowerCase(Locale.ENGLISH),
          style, fontSize);
        // This is a hash lookup, so it matches only when FontDescriptor compares family, style and
        // size by value. A null result means the font has no entry.
        final Integer adj = HEIGHT_ADJUSTMENTS.get(descriptor);

        // A font without an entry contributes nothing, and the walk moves on to the next element.
        if (adj == null) {
          continue;
        }

        // The largest value wins rather than a sum. Example: one element in plain Times New Roman
        // 36 (value 2) and another in italic 96 (value 3) give max(max(0, 2), 3) = 3.
        adjustment = Math.max(adjustment, adj);
      }
    }

    // The result always lies between 0 and 3, the range of values in the table.
    return adjustment;
  }

  /**
   * Height adjustments based on text font.
   */
  private static final Map<FontDescriptor, Integer> HEIGHT_ADJUSTMENTS = new HashMap<>();

  static {
    // Every key is built by newFont, so all entries share the family "times new roman" and differ
    // only in style and point size. Plain sizes run from 31 to 96 with gaps, such as 32 to 35;
    // sizes in a gap get no adjustment.
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 31), 2);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 36), 2);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 37), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 40), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 41), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 45), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 51), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 55), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 56), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 59), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 60), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 61), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 64), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 65), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 68), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 69), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 70), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 71), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 72), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 73), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 75), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 76), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 77), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 78), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 79), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 80), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 81), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 83), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 84), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 85), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 87), 2);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 88), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 89), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 91), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 92), 2);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 93), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 95), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.PLAIN, 96), 2);
    // Bold entries cover sizes 35 to 96. They are reached only for bold text that is not also
    // italic.
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 35), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 36), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 40), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 41), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 44), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 45), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 49), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 51), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 55), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 56), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 59), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 60), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 61), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 64), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 65), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 68), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 69), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 71), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 72), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 73), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 74), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 75), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 76), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 77), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 78), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 79), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 80), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 81), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 82), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 83), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 84), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 85), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 86), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 87), 2);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 88), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 89), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 90), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 91), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 92), 2);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 93), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 95), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.BOLD, 96), 2);
    // Italic entries run from 31 to 102 and hold the table's largest value, 3, at sizes 96 and
    // 100. Bold italic text is also looked up here.
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 31), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 35), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 36), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 40), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 41), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 44), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 45), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 49), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 51), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 55), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 56), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 59), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 60), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 61), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 64), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 65), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 68), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 69), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 71), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 72), 2);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 73), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 75), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 76), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 77), 2);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 79), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 80), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 81), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 83), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 84), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 85), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 87), 2);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 88), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 89), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 91), 2);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 92), 2);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 93), 1);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 95), 2);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 96), 3);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 100), 3);
    HEIGHT_ADJUSTMENTS.put(newFont(Font.ITALIC, 102), 2);
  }

  /**
   * Builds a table key for the single family the table knows. The family is already lower case, so
   * it equals the lower-cased family built in getHeightAdjustment.
   */
  private static FontDescriptor newFont(final int style, final int size) {
    return new FontDescriptor("times new roman", style, size);
  }

}
