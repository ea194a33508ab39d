package vue.exam.driver.ui.generation.templating.model;

import com.dorlera.util.Validator;

import vue.exam.core.resource.ResourceContainer;

/**
 * <code>DialogTitleModel</code> is a simple data model accessed by a Freemarker template to acquire dialog titles to assist the XML build logic.
 * <p/>
 * It provides six data points:
 * <table border=1 width=60%>
 * <th>
 * <td>
 * Names
 * </td>
 * <td>
 * Key
 * </td>
 * </th>
 * <tr>
 * <td>
 * Comment
 * </td>
 * <td>
 * <code>dialogTitle['comment']</code>
 * </td>
 * </tr>
 * <tr>
 * <td>
 * Help
 * </td>
 * <td>
 * <code>dialogTitle['help']</code>
 * </td>
 * </tr>
 * <tr>
 * <td>
 * Image Viewer
 * </td>
 * <td>
 * <code>dialogTitle['imageViewer']</code>
 * </td>
 * </tr>
 * <tr>
 * <td>
 * Scratch Pad
 * </td>
 * <td>
 * <code>dialogTitle['scratchPad']</code>
 * </td>
 * </tr>
 * <tr>
 * <td>
 * Solution
 * </td>
 * <td>
 * <code>dialogTitle['solution']</code>
 * </td>
 * </tr>
 * <tr>
 * <td>
 * Window Manager
 * </td>
 * <td>
 * <code>dialogTitle['windowManager']</code>
 * </td>
 * </tr>
 * </table>
 */

public class DialogTitleModel {

  /**
   * Each title is a property key read under LOCATION; the template names come from the getters,
   * such as getImageViewer giving imageViewer.
   */
  private static final String COMMENT = "CommentDialogTitle";
  private static final String HELP = "HelpDialogTitle";
  private static final String IMAGE_VIEWER = "ImageViewerDialogTitle";
  private static final String SCRATCH_PAD = "ScratchPadDialogTitle";
  private static final String SOLUTION = "SolutionDialogTitle";
  private static final String WINDOW_MANAGER = "WindowManagerDialogTitle";

  private static final String LOCATION = "System.UserInterface";

  private final ResourceContainer container;

  /**
   * Construct a DialogTitleModel returning dialog title data
   * 
   * @param rc
   *          the {@link ResourceContainer} from which data is retrieved.
   * @throws NullPointerException
   *           if <code>rc</code> is <code>null</code>
   */
  public DialogTitleModel(ResourceContainer rc) {
    Validator.requireNonNull("container", rc);
    container = rc;
  }

  /**
   * Nothing is cached, so each template access queries the container again.
   */
  public String getComment() {
    return container.getPropertyResource(LOCATION, COMMENT);
  }

  public String getHelp() {
    return container.getPropertyResource(LOCATION, HELP);
  }

  public String getImageViewer() {
    return container.getPropertyResource(LOCATION, IMAGE_VIEWER);
  }

  public String getScratchPad() {
    return container.getPropertyResource(LOCATION, SCRATCH_PAD);
  }

  public String getSolution() {
    return container.getPropertyResource(LOCATION, SOLUTION);
  }

  public String getWindowManager() {
    return container.getPropertyResource(LOCATION, WINDOW_MANAGER);
  }
}
