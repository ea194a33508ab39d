package vue.exam.driver.ui.generation.templating.model;

import pearson.template.model.NamespaceKey;

/**
 * <p>
 * Defines the key spaces available for UI Freemarker templating.  The values
 * provide a qualified string representation of the namespace.  They are mapped as
 * follows <table border="1" width="80%">
 * <tr>
 * <td>name</td>
 * <td>key</td>
 * <td>Description</td>
 * </tr>
 * <tr>
 * <td>BUTTON</td>
 * <td>button</td>
 * <td>Button resources</td>
 * </tr>
 * <tr>
 * <td>BUTTON_MACRO</td>
 * <td>fromButtonId</td>
 * <td>Button macro</td>
 * </tr>
 * <tr>
 * <td>COLOR</td>
 * <td>color</td>
 * <td>Color schemes</td>
 * </tr>
 * <tr>
 * <td>DIALOG</td>
 * <td>dialog</td>
 * <td>Dialog resources</td>
 * </tr>
 * <tr>
 * <td>FONT</td>
 * <td>font</td>
 * <td>Font resources</td>
 * </tr>
 * <tr>
 * <td>IMAGES</td>
 * <td>images</td>
 * <td>Image resources</td>
 * </tr>
 * <tr>
 * <td>PROPERTIES</td>
 * <td>properties</td>
 * <td>Properties</td>
 * </tr>
 * <tr>
 * <td>REVIEW_SCREEN</td>
 * <td>review</td>
 * <td>Review screen metadata</td>
 * </tr>
 * <tr>
 * <td>SCREEN</td>
 * <td>screen</td>
 * <td>Screen metadata</td>
 * </tr>
 * <tr>
 * <td>SYSTEM</td>
 * <td>system</td>
 * <td>System wide resources</td>
 * </tr>
 * <tr>
 * <td>TIMING</td>
 * <td>timing</td>
 * <td>Time display resources and properties</td>
 * </tr>
 * <tr>
 * <td>TITLE</td>
 * <td>title</td>
 * <td>Title metadata</td>
 * </tr>
 * <tr>
 * <td>UI</td>
 * <td>ui</td>
 * <td>Label resources and properties</td>
 * </tr>
 * <tr>
 * <td>ZOOM_FACTOR</td>
 * <td>zoomFactor</td>
 * <td>Zoom factors</td>
 * </tr>
 * </table>
 * </p>
 */
public enum NameSpace implements NamespaceKey {
  /** <code>button</code> to access button metadata */
  BUTTON("button"),
  /** <code>fromButtonId</code> to access button macro */
  BUTTON_MACRO("fromButtonId"),
  /** <code>color</code> to access UI color metadata */
  COLOR("color"),
  /** <code>dialog</code> to access dialog metadata */
  DIALOG("dialog"),
  /** <code>font</code> to access font resources */
  FONT("font"),
  /** <code>images</code> to access image resources */
  IMAGES("images"),
  /** <code>properties</code> to access properties */
  PROPERTIES("properties"),
  /** <code>review</code> to access metadata information on review screens */
  REVIEW_SCREEN("review"),
  /** <code>screen</code> to access metadata information on screens 
   * (used for screens associated with actual questions/items)*/
  SCREEN("screen"),
  /** <code>system</code> to access system wide resources */
  SYSTEM("system"),
  /** <code>timing</code> to access time related resources */
  TIMING("timing"),
  /** <code>title</code> to access title metadata */
  TITLE("title"),
  /** <code>ui</code> to access UI resources */
  UI("ui"),
  /** <code>zoomFactor</code> to access zoom factors
   */
  ZOOM_FACTOR("zoomFactor");

  /**
   * The qualified key is what templates use as the variable name, so changing it breaks templates
   * that refer to it.
   */
  private final String nameSpace;

  private NameSpace(String key) {
    nameSpace = key;
  }


  @Override
  public final String qualify() {
    return nameSpace;
  }
}
