package vue.exam.driver.ui.generation.templating.model;

import com.dorlera.util.Validator;

import freemarker.template.TemplateHashModel;
import freemarker.template.TemplateModel;

import pearson.template.model.NamespaceKey;
import pearson.template.model.ScalarModel;
import pearson.template.model.NamespacedBean;

/**
 *  The <code>ImageModel</code> is used to represent application images available through Freemarker.  They are availble using locational and symantic keys.
 *  Locational keys are resolved under <code>System.UserInterface.Images.</code>.  Symantic keys, under <code>dialog</code>, are provided by the
 *  {@link DialogImageModel}.
 *  <p/>
 *  Example access to local resources building a nested <code>html</code> <code>img</code> tag:
 *  <p/>
 *  <br/><br/>
 *  <pre>
 *  &lt;div id="concealedNumber"&gt;
 *    &lt;img src="${images['concealedNumber']}" alt=""&gt;
 *  &lt;/div&gt;
 *  </pre>
 *  Example access to resources under dialog (this uses a key-of-keys scheme for locational imaging) building a nested <code>html</code> <code>img</code> tag:
 *  <p/>
 *  <br/><br/>
 *  <pre>
 *  &lt;div id="forwardButton"&gt;
 *    &lt;img src="${images.dialog['comment']}" alt=""&gt;
 *  &lt;/div&gt;
 *  </pre>
 */
public class ImageModel implements TemplateHashModel, NamespacedBean {

  private static final String IMAGE_LOCATION =
      "System.UserInterface.Images.";

  private static final String DIALOG = "dialog";

  private final DialogImageModel dialogModel;

  /**
   * Construct an ImageModel
   */
  public ImageModel() {
    super();
    dialogModel = new DialogImageModel();

  }


  @Override
  public TemplateModel get(final String key) {

    Validator.requireNonNull("key", key);

    // "dialog" is matched ignoring case, so no image under that name, in any case, can be reached
    // by locational lookup.
    if (DIALOG.equalsIgnoreCase(key)) {
      return dialogModel;
    }

    // Keys are trimmed but otherwise used as given, so " logo " gives
    // "System.UserInterface.Images.logo"; existence is never checked.
    return new ScalarModel(IMAGE_LOCATION + key.trim());
  }

  @Override
  public NamespaceKey getNameSpace() {
    return NameSpace.IMAGES;
  }

  @Override
  public boolean isEmpty() {

    // This always reports non-empty because image keys are built on demand rather than stored.
    return false;
  }
}
