/*
 * Embeds a rendered math expression in a Swing text view, taking the MathML from the element's
 * "math_expression" attribute. ComponentView calls createComponent to get the child component, and
 * it builds a MathRenderer once. With a DisplayStyleManager, the renderer takes the content
 * background and foreground colors and a font size derived from the text-entry font and zoom.
 * Without one, the renderer keeps its own defaults.
 */
package pearson.richtext;

import java.awt.Component;
import java.awt.Font;

import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.exam.mathequation.MathRenderer;

import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.FontCategory;
import vue.exam.driver.ui.controller.UIColorRole;

public class MathComponentView extends ComponentView {
  public static final String PEARSON_MATH_ML_TAG = "PearsonMathML";
  private final String mathExpression;
  private MathRenderer component;
  private final DisplayStyleManager controller;

  public MathComponentView(Element element, DisplayStyleManager controller) {
    super(element);
    // The cast requires a String or null; any other type throws ClassCastException when the view
    // is constructed.
    mathExpression = (String) element.getAttributes().getAttribute("math_expression");
    this.controller = controller;
  }

  @Override
  protected Component createComponent() {
    // Caching the renderer makes later calls return the same component instead of building a new
    // one.
    if (component == null) {
      String mathML = mathExpression;
      String pearsonMathML = "<" + PEARSON_MATH_ML_TAG + ">" + mathML + "</" + PEARSON_MATH_ML_TAG + ">";
      SimpleAttributeSet attributeSet = new SimpleAttributeSet();
      attributeSet.addAttribute("pearson-math-ml", pearsonMathML);
      MathRenderer mathRenderer = new MathRenderer();
      mathRenderer.setAutoAlign(true);
      if (controller != null) {
        mathRenderer.setMathBackground(controller.getContentColor(UIColorRole.BACKGROUND));
        mathRenderer.setMathColor(controller.getContentColor(UIColorRole.FOREGROUND));
        Font font = controller.getDefaultFont(FontCategory.TEXT_ENTRY);
        // The point size is scaled by the zoom and rounded, so 12 at zoom 1.5 gives 18. That value
        // is then converted to pixels at a fixed 96 dpi and used for both plain and anti-aliased
        // text.
        int fontSize = (int) Math.round(font.getSize() * controller.getSelectedZoomFactor().getFactor());
        int dpi = 96;
        int pixelSize = DisplayUtils.toPixelSize(fontSize, dpi);
        mathRenderer.setAntiAliasFontSize(pixelSize);
        mathRenderer.setFontSize(pixelSize);
      }
      mathRenderer.setMathML(mathML, "");
      StyleConstants.setComponent(attributeSet, mathRenderer);
      this.component = mathRenderer;
    }
    return component;
  }
}
