package vue.exam.driver.ui.generation.templating.model;

import com.dorlera.util.Validator;

import freemarker.core.Environment;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateHashModel;
import freemarker.template.TemplateModel;

import java.text.MessageFormat;
import java.util.Map;

import lombok.SneakyThrows;

import pearson.template.model.NamespaceKey;
import pearson.template.model.NamespacedBean;

/**
 * A Directive model, which writes the value of a button attribute, looked up
 * by button id, allowing transparent access to button and dialog routines.
 * When the button has no such attribute, the attribute is looked up in the
 * <code>dialog</code> data model instead.
 * <p>
 */
public final class FromButtonIdMacro implements
        TemplateDirectiveModel,
        NamespacedBean {

  private static final String
          ATTRIBUTE = "attribute",
          DIALOG = "dialog",
          ID = "id";

  private final ButtonModel buttonModel;

  

  /**
   * Construct a FromButtonIdMacro
   * 
   * @param bm the TemplateModel retrieving button metadata
   * @throws NullPointerException if {@code bm} is {@code null}
   */
  public FromButtonIdMacro(final ButtonModel bm) {
    super();
    Validator.requireNonNull("buttonModel", bm);

    buttonModel = bm;
  }

  @Override
  @SneakyThrows
  public void execute(final Environment env,
                      final Map params,
                      final TemplateModel[] loopVariable,
                      final TemplateDirectiveBody body)
          {

    // Both parameters are checked before any lookup, so a missing id is reported ahead of a
    // missing attribute.
    if (!params.containsKey(ID)) {
      throw new IllegalArgumentException(
              MessageFormat.format("{0} is a required parameter of the {1} macro.",
                                   ID,
                                   this.getNameSpace()));
    }

    if (!params.containsKey(ATTRIBUTE)) {
      throw new IllegalArgumentException(
              MessageFormat.format("{0} is a required parameter of the {1} macro.",
                                   ATTRIBUTE,
                                   this.getNameSpace()));
    }


    // toString is used on the template models as they are, so the value passed to lookups is
    // whatever string form those models produce.
    String id = params.get(ID).toString();
    String attribute = params.get(ATTRIBUTE).toString();

    // The button lookup goes through the injected model, not the data model, so it works even if
    // the "button" variable is unset.
    TemplateHashModel buttonNamespace = (TemplateHashModel) buttonModel;

    // The result is cast straight to a hash, and ButtonModel.get always returns a ButtonAdapter or
    // throws for an unknown id.
    TemplateHashModel buttonData = (TemplateHashModel) buttonNamespace.get(id);

    TemplateModel data = buttonData.get(attribute);

    // Only a null attribute falls back to the dialog; a button mnemonic that wraps null is
    // non-null and is written as is.
    if (data != null) {
      env.getOut().write(data.toString());
    } else {
      TemplateHashModel freemarkerDataModel = env.getDataModel();
      // The fallback needs a "dialog" variable in the data model holding a hash keyed by the same
      // id; otherwise a cast or null dereference fails.
      TemplateHashModel dialog = (TemplateHashModel) freemarkerDataModel.get(DIALOG);
      TemplateHashModel dialogData = (TemplateHashModel) dialog.get(id);
      TemplateModel dialogProperty = dialogData.get(attribute);

      // The value is written unescaped, so it must already be valid wherever the template places
      // it.
      env.getOut().write(dialogProperty.toString());
    }


  }


  @Override
  public NamespaceKey getNameSpace() {
    return NameSpace.BUTTON_MACRO;
  }


}
