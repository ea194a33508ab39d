/*
 * Gives templates the delivery frame's height and width as strings, read from the display style
 * manager on each call, so a resized frame is reflected the next time a template reads them.
 */
package vue.exam.driver.ui.generation.templating.model;

import com.dorlera.util.Validator;

import pearson.template.model.NamespaceKey;
import pearson.template.model.NamespacedBean;

import vue.exam.driver.ui.controller.DisplayStyleManager;

public class ScreenModel implements NamespacedBean {

  private final DisplayStyleManager lafController;

  public ScreenModel(DisplayStyleManager lafController) {
    Validator.requireNonNull("lafController", lafController);
    this.lafController = lafController;
  }

  public NamespaceKey getNameSpace() {
    return NameSpace.SCREEN;
  }

  public String getHeight() {
    return String.valueOf(lafController.getDeliveryFrameDimension().getHeight());
  }

  public String getWidth() {
    return String.valueOf(lafController.getDeliveryFrameDimension().getWidth());
  }
}
