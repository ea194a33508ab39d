/*
 * Gives templates fonts as FontModel objects, each wrapping an AWT font that the display style
 * manager zooms at a fixed 96 DPI. Named category fonts are zoomed with MAX_ZOOM_FACTOR as the
 * cap. Comment, essay, scratchpad and short-response fonts take their category name from resources
 * and use the overload without the cap. A FontModel is both a scalar (its font string) and a hash
 * whose keys derive smaller, larger, bold or italic variants. Variants keep the owning model, so
 * their size steps follow the currently selected zoom.
 */
package vue.exam.driver.ui.generation.templating.model;

import com.dorlera.util.Validator;

import freemarker.template.TemplateHashModel;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateScalarModel;

import java.awt.Font;

import pearson.template.model.NamespaceKey;
import pearson.template.model.NamespacedBean;
import pearson.swing.ColorFontStrings;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.FontCategory;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.generation.templating.MaxZoomable;

public class SwixFontModel implements NamespacedBean, MaxZoomable {

  /**
   * Passed to every getZoomedFont call.
   */
  private static final int DPI = 96;

  final DisplayStyleManager controller;

  private final ResourceContainer resourceContainer;

  public SwixFontModel(DisplayStyleManager controller, ResourceContainer resourceContainer) {
    Validator.requireNonNull("controller", controller);
    Validator.requireNonNull("resourceContainer", resourceContainer);
    this.controller = controller;
    this.resourceContainer = resourceContainer;
  }

  public FontModel getComment() {
    return getReferencedFont("System.UserInterface.Comment");
  }

  public FontModel getEssay() {
    return getReferencedFont("System.UserInterface.Responses.EssayResponse");
  }

  public FontModel getLarge() {
    return new FontModel(this, controller.getZoomedFont(FontCategory.LARGE, DPI, MAX_ZOOM_FACTOR));
  }

  public FontModel getMessage() {
    return new FontModel(this, controller.getZoomedFont(FontCategory.MESSAGE, DPI, MAX_ZOOM_FACTOR));
  }

  @Override
  public NamespaceKey getNameSpace() {
    return NameSpace.FONT;
  }

  public FontModel getNormal() {
    return new FontModel(this, controller.getZoomedFont(FontCategory.NORMAL, DPI, MAX_ZOOM_FACTOR));
  }

  /**
   * Reads the category name from the "FontReference" property at the given location and maps it
   * with FontCategory.forName, then zooms it without the MAX_ZOOM_FACTOR cap.
   */
  private FontModel getReferencedFont(String location) {
    FontCategory fontRef = FontCategory.forName(resourceContainer.getPropertyResource(location,
        "FontReference"));
    Font referenceFont = controller.getZoomedFont(fontRef, DPI);
    return new FontModel(this, referenceFont);
  }

  public FontModel getScratchpad() {
    return getReferencedFont("System.UserInterface.ScratchPad");
  }

  public FontModel getShortresponse() {
    return getReferencedFont("System.UserInterface.Responses.ShortResponse");
  }

  public FontModel getSmall() {
    return new FontModel(this, controller.getZoomedFont(FontCategory.SMALL, DPI, MAX_ZOOM_FACTOR));
  }

  public FontModel getToolTip() {
    return new FontModel(this, controller.getZoomedFont(FontCategory.TOOLTIP, DPI, MAX_ZOOM_FACTOR));
  }

  /**
   * The larger/smaller size step is the selected zoom factor rounded down: 1.5 gives 1 and 2.0
   * gives 2, while a factor below 1 gives 0, so larger and smaller then keep the same size.
   */
  private int zoomedIncrement() {
    double factor = controller.getSelectedZoomFactor().getFactor();
    return (int) Math.floor(factor);
  }

  public static class FontModel implements TemplateHashModel, TemplateScalarModel {

    private final Font font;

    final SwixFontModel owner;

    public FontModel(SwixFontModel owner, Font font) {
      this.owner = owner;
      this.font = font;
    }

    /**
     * Keys are matched ignoring case; any other key, including "plain", returns this model
     * unchanged, so templates can chain lookups such as bold.larger.
     */
    public TemplateModel get(String id) {
      if ("smaller".equalsIgnoreCase(id)) {
        return getSmaller();
      } else if ("larger".equalsIgnoreCase(id)) {
        return getLarger();
      } else if ("bold".equalsIgnoreCase(id)) {
        return getBold();
      } else if ("italic".equalsIgnoreCase(id)) {
        return getItalic();
      }
      return this;
    }

    public String getAsString() {
      // A null font prints as a placeholder string, but the variant getters read the font directly
      // and need a non-null one.
      return (font == null) ? "Reference-Font" : ColorFontStrings
          .fontToString(font);
    }

    public FontModel getBold() {
      // OR-ing keeps any italic already set while adding bold.
      int style = font.getStyle() | Font.BOLD;
      Font fontBold = new Font(font.getName(), style, font.getSize());
      return new FontModel(owner, fontBold);
    }

    public FontModel getItalic() {
      int style = font.getStyle() | Font.ITALIC;
      Font fontItalic = new Font(font.getName(), style, font.getSize());
      return new FontModel(owner, fontItalic);
    }

    public FontModel getLarger() {
      // Adds the zoom step to the point size, for example 12 at zoom 2.0 becomes 14; getSmaller
      // subtracts the same step.
      Font fontLarger = new Font(font.getName(), font.getStyle(),
          font.getSize() + owner.zoomedIncrement());
      return new FontModel(owner, fontLarger);
    }

    public FontModel getPlain() {
      Font fontPlain = new Font(font.getName(), Font.PLAIN, font.getSize());
      return new FontModel(owner, fontPlain);
    }

    public FontModel getSmaller() {
      Font fontSmaller = new Font(font.getName(), font
          .getStyle(), font.getSize()
          - owner.zoomedIncrement());
      return new FontModel(owner, fontSmaller);
    }

    public boolean isEmpty() {
      return false;
    }
  }
}
