package vue.exam.driver.ui.generation.templating.model;

import freemarker.template.TemplateHashModel;
import freemarker.template.TemplateModel;

import java.util.HashMap;
import java.util.Map;

import pearson.template.model.ScalarModel;

/**
 * Container class that defines access to dialog
 * images for use in the application.  Built to support the data
 * translation behaviors of FreeMarker.
 * <p/>
 * Maps each access key to the resource key of its image:
 * <table border="1" width="60%">
 * <tr>
 * <td>Access Key</td>
 * <td>image</td>
 * </tr>
 * <tr>
 * <td><code>"equationEditor"</code></td>
 * <td>Equation Editor</td>
 * </tr>
 * <tr>
 * <td><code>"exhibit"</code></td>
 * <td>Exhibit</td>
 * </tr>
 * <tr>
 * <td><code>"help"</code></td>
 * <td>Help</td>
 * </tr>
 * <tr>
 * <td><code>"comment"</code></td>
 * <td>Comment</td>
 * </tr>
 * <tr>
 * <td><code>"scratchPad"</code></td>
 * <td>ScratchPad</td>
 * </tr>
 * <tr>
 * <td><code>"solution"</code></td>
 * <td>Solution</td>
 * </tr>
 * <tr>
 * <td><code>"symbolPicker"</code></td>
 * <td>Symbol Picker</td>
 * </tr>
 * <tr>
 * <td><code>"windowManager"</code></td>
 * <td>WindowManager</td>
 * </tr>
 * </table>
 * <p/>
 *
 */
public final class DialogImageModel implements TemplateHashModel {
  /**
   * These are resource key fragments, joined below with one of the three location prefixes.
   */
  private static final String COMMENT = "Comment";
  private static final String EQUATION_EDITOR = "EquationEditor";
  private static final String EXHIBIT = "Exhibit";
  private static final String HELP = "Help";
  private static final String SCRATCH_PAD = "ScratchPad";
  private static final String SOLUTION = "Solution";
  private static final String WINDOW_MANAGER = "WindowManager";
  private static final String SYMBOL_PICKER = "SymbolPicker";

  private static final String BUTTONS_LOCATION =
      "System.UserInterface.Buttons.Button.";

  private static final String WINDOWS_LOCATION =
      "System.UserInterface.Windows.Window.";

  private static final String IMAGES_LOCATION =
      "System.UserInterface.Images.";

  /**
   * The map is static and filled once when the class loads; it is shared by every instance and
   * never changed afterwards.
   */
  private static final Map<String, ScalarModel> dialogImages =
      new HashMap<String, ScalarModel>(8);


  static {
    dialogImages.put("equationEditor", new ScalarModel(IMAGES_LOCATION + EQUATION_EDITOR));
    // The exhibit entry resolves under the Windows location, not the Images location.
    dialogImages.put("exhibit", new ScalarModel(WINDOWS_LOCATION + EXHIBIT));
    dialogImages.put("help", new ScalarModel(IMAGES_LOCATION + HELP));
    // The comment image is the only entry taken from a button attribute, so it carries the
    // "@image" suffix that ButtonAdapter also uses.
    dialogImages.put("comment", new ScalarModel(BUTTONS_LOCATION + COMMENT + "@image"));
    dialogImages.put("scratchPad", new ScalarModel(IMAGES_LOCATION + SCRATCH_PAD));
    dialogImages.put("solution", new ScalarModel(IMAGES_LOCATION + SOLUTION));
    dialogImages.put("windowManager", new ScalarModel(IMAGES_LOCATION + WINDOW_MANAGER));
    dialogImages.put("symbolPicker", new ScalarModel(IMAGES_LOCATION + SYMBOL_PICKER));

  }

  @Override
  public TemplateModel get(String name) {
    // Keys are case-sensitive, so "Help" returns null while "help" resolves.
    return dialogImages.get(name);
  }

  @Override
  public boolean isEmpty() {
    return false;
  }
}
