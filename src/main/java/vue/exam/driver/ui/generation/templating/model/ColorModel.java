package vue.exam.driver.ui.generation.templating.model;

import com.dorlera.util.Validator;

import java.awt.Color;

import pearson.swing.ColorFontStrings;
import pearson.template.model.NamespaceKey;
import pearson.template.model.NamespacedBean;

import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.UIColorRole;

/**
 * Container type to allow Freemarker template access to User Interface color resources.
 * 
 * In order to use this type in a Freemarker Template,
 * {@link #getNameSpace()} must be set as a DataModel session variable
 * <code>"color"</code>. Color data is accessed as follows
 * <table border="1">
 * <tr>
 * <td><a name="colorRole">Color Role</a></td>
 * <td>Access Code</td>
 * </tr>
 * <tr>
 * <td> {@linkplain UIColorRole#ROLLOVER_FOREGROUND rollover}</td>
 * <td>
 * <code>color[<a href="#scheme">scheme</a>].rollover</code></td>
 * </tr>
 * <tr>
 * <td> {@linkplain UIColorRole#BACKGROUND background}</td>
 * <td>
 * <code>color[<a href="#scheme">scheme</a>].background</code></td>
 * </tr>
 * <tr>
 * <td> {@linkplain UIColorRole#BORDER border}</td>
 * <td>
 * <code>color[<a href="#scheme">scheme</a>].border</code></td>
 * </tr>
 * <tr>
 * <td> {@linkplain UIColorRole#TWOCOLORBORDER twoColorBorder}</td>
 * <td>
 * <code>color[<a href="#scheme">scheme</a>].twoColorBorder</code></td>
 * </tr>
 * <tr>
 * <td> {@linkplain UIColorRole#HIGHLIGHT_BACKGROUND highlightBackground}</td>
 * <td>
 * <code>color[<a href="#scheme">scheme</a>].highlightBackground</code></td>
 * </tr>
 * <tr>
 * <td> {@linkplain UIColorRole#HIGHLIGHT_FOREGROUND highlightForeground}</td>
 * <td>
 * <code>color[<a href="#scheme">scheme</a>].highlightForeground</code></td>
 * </tr>
 * <tr>
 * <td> {@linkplain UIColorRole#EMPHASIS_FOREGROUND emphasis}</td>
 * <td>
 * <code>color[<a href="#scheme">scheme</a>].emphasis</code></td>
 * </tr>
 * <tr>
 * <td> {@linkplain UIColorRole#FOCUS focus}</td>
 * <td>
 * <code>color[<a href="#scheme">scheme</a>].focus</code></td>
 * </tr>
 * <tr>
 * <td> {@linkplain UIColorRole#FOREGROUND foreground}</td>
 * <td>
 * <code>color[<a href="#scheme">scheme</a>].foreground</code></td>
 * </tr>
 * <tr>
 * <td> {@linkplain UIColorRole#SELECTION selection}</td>
 * <td>
 * <code>color[<a href="#scheme">scheme</a>].selection</code></td>
 * </tr>
 * <tr>
 * <td><a name="scheme">scheme</a></td>
 * <td>{@linkplain #getPrimary() primary},
 * {@linkplain #getSecondary() secondary}, or
 * {@linkplain #getContent() content} to retrieve the respective
 * system, secondary, or content UI color scheme.</td>
 * </tr>
 * </table>
 * <p>
 * 
 */
public class ColorModel implements NamespacedBean {
  /**
   * This is exposed to templates through getSchemes as color.schemes.
   */
  private final ColorSchemeModel colorSchemeModel;
  private final ColorFetcher content;
  private final ColorFetcher primary;
  private final ColorFetcher secondary;

  /**
   * Construct a ColorModel.
   * 
   * @param csm
   *          the available color schemes
   * @param dsm
   *          the {@link DisplayStyleManager} from which color resources are
   *          queried
   * @throws NullPointerException
   *           if <code>csm</code> or <code>dsm</code> are <code>null</code>.
   */
  public ColorModel(ColorSchemeModel csm, DisplayStyleManager dsm) {

    Validator.requireNonNull("colorSchemeModel", csm);
    Validator.requireNonNull("controller", dsm);

    colorSchemeModel = csm;

    // The three fetchers share one DisplayStyleManager and differ only in which of its color tabs
    // the strategy reads.
    content = new ColorFetcher(dsm, new ColorStrategy() {
      // Colors are fetched on every getter call, not stored, so a change of the active scheme
      // shows up in later template renders.
      @Override
      public Color getColor(DisplayStyleManager theController, UIColorRole role) {
        return theController.getContentColor(role);
      }
    });

    primary = new ColorFetcher(dsm, new ColorStrategy() {
      @Override
      public Color getColor(DisplayStyleManager theController, UIColorRole role) {
        return theController.getPrimaryColor(role);
      }
    });

    secondary = new ColorFetcher(dsm, new ColorStrategy() {
      @Override
      public Color getColor(DisplayStyleManager theController, UIColorRole role) {
        return theController.getSecondaryColor(role);
      }
    });

  }

  /**
   * Templates reach these getters through bean properties, so the getter names fix the scheme keys
   * content, primary and secondary.
   */
  public ColorFetcher getContent() {
    return content;
  }

  @Override
  public NamespaceKey getNameSpace() {
    return NameSpace.COLOR;
  }

  /**
   * The primary fetcher reads the manager's primary colors, which the class description calls the
   * system scheme.
   */
  public ColorFetcher getPrimary() {
    return primary;
  }

  public ColorSchemeModel getSchemes() {
    return colorSchemeModel;
  }

  public ColorFetcher getSecondary() {
    return secondary;
  }

  /**
   * Container class that provides access to colors in a particular tab of the
   * {@link DisplayStyleManager}.
   */
  public static class ColorFetcher {
      /**
       * The controller is never replaced after construction, so a fetcher stays bound to one
       * manager.
       */
      private final DisplayStyleManager controller;
      private final ColorStrategy strategy;

      /**
       * Construct a ColorFetcher.
       * 
       * @param dsm
       *            the {@link DisplayStyleManager} from which color resources are
       *            queried
       * @param s
       *            the strategy selecting the color tab
       * @throws NullPointerException if {@code dsm} or {@code s} are {@code null}.
       */
      public ColorFetcher(DisplayStyleManager dsm, ColorStrategy s) {

          Validator.requireNonNull("controller", dsm);
          Validator.requireNonNull("strategy", s);

          controller = dsm;
          strategy = s;
      }

      /**
       * Retrieve the active color scheme's {@linkplain UIColorRole#BACKGROUND
       * background} color for the associated tab.
       * 
       * @return the background color
       * @see UIColorRole#BACKGROUND
       */
      public String getBackground() {
          return ColorFontStrings.colorToString(strategy.getColor(controller, UIColorRole.BACKGROUND));
      }
      /**
       * Retrieve the active color scheme's {@linkplain UIColorRole#BORDER border
       * color} for the associated tab.
       * 
       * @return the border color
       * @see UIColorRole#BORDER
       */
      public String getBorder() {
          return ColorFontStrings.colorToString(strategy.getColor(controller, UIColorRole.BORDER));
      }

      /**
       * Retrieve the active color scheme's {@linkplain UIColorRole#TWOCOLORBORDER
       * twocolor border color} for the associated tab.
       * 
       * @return the twocolor border color
       * @see UIColorRole#TWOCOLORBORDER
       */
      public String getTwoColorBorder() {
          return ColorFontStrings.colorToString(strategy.getColor(controller, UIColorRole.TWOCOLORBORDER));
      }

      /**
       * Retrieve the active color scheme's {@linkplain UIColorRole#EMPHASIS_FOREGROUND
       * emphasis} color for the associated tab.
       * 
       * @return the emphasis color
       * @see UIColorRole#EMPHASIS_FOREGROUND
       */
      public String getEmphasis() {
          return ColorFontStrings.colorToString(strategy.getColor(controller, UIColorRole.EMPHASIS_FOREGROUND));
      }

      /**
       * Retrieve the active color scheme's {@linkplain UIColorRole#FOCUS
       * focus} color for the associated tab.
       * 
       * @return the focus color
       * @see UIColorRole#FOCUS
       */
      public String getFocus() {
          return ColorFontStrings.colorToString(strategy.getColor(controller, UIColorRole.FOCUS));
      }

      /**
       * Retrieve the active color scheme's {@linkplain UIColorRole#FOREGROUND
       * foreground} color for the associated tab.
       * 
       * @return the foreground color
       * @see UIColorRole#FOREGROUND
       */
      public String getForeground() {
          return ColorFontStrings.colorToString(strategy.getColor(controller, UIColorRole.FOREGROUND));
      }

      /**
       * Retrieve the active color scheme's {@linkplain UIColorRole#HIGHLIGHT_BACKGROUND
       * highlight color} for the associated tab.
       * 
       * @return the highlight color
       * @see UIColorRole#HIGHLIGHT_BACKGROUND
       */
      public String getHighlightBackground() {
          return ColorFontStrings.colorToString(strategy.getColor(controller, UIColorRole.HIGHLIGHT_BACKGROUND));
      }
      
      /**
       * Retrieve the active color scheme's {@linkplain UIColorRole#HIGHLIGHT_FOREGROUND
       * highlight color} for the associated tab.
       * 
       * @return the highlight color
       * @see UIColorRole#HIGHLIGHT_FOREGROUND
       */
      public String getHighlightForeground() {
          return ColorFontStrings.colorToString(strategy.getColor(controller, UIColorRole.HIGHLIGHT_FOREGROUND));
      }

      /**
       * Retrieve the active color scheme's {@linkplain UIColorRole#ROLLOVER_FOREGROUND
       * rollover} color for the associated tab.
       * 
       * @return the rollover color
       * @see UIColorRole#ROLLOVER_FOREGROUND
       */
      public String getRollover() {
          return ColorFontStrings.colorToString(strategy.getColor(controller, UIColorRole.ROLLOVER_FOREGROUND));
      }
      
      /**
       * Retrieve the active color scheme's {@linkplain UIColorRole#SELECTION
       * selection} color for the associated tab.
       * 
       * @return the selection color
       * @see UIColorRole#SELECTION
       */
      public String getSelection() {
          return ColorFontStrings.colorToString(strategy.getColor(controller, UIColorRole.SELECTION));
      }
  }

  /**
   * Implementations of this interface abstract a particular approach to get colors from
   * the application's color resources.
   */
  interface ColorStrategy {
      
      /**
       * Retrieve a color from the current color scheme from one of the
       * {@link DisplayStyleManager}'s color tabs.
       *
       * @param dsm the {@link DisplayStyleManager} used to produce UI color data
       * @param role defines the application object which is being colored
       * @return a {@link Color} object for the identified tab and color
       */
      Color getColor(DisplayStyleManager dsm, UIColorRole role);
  }
}
