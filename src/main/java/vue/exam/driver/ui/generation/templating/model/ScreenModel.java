package vue.exam.driver.ui.generation.templating.model;

import com.dorlera.util.Validator;

import pearson.templating.ModelNameSpace;
import pearson.templating.NameSpacedModel;

import vue.exam.driver.ui.controller.LookAndFeelController;

/**
 * Exposes the delivery frame size to templates as strings.
 */
public class ScreenModel implements NameSpacedModel {

  private final LookAndFeelController lafController;

  public ScreenModel(LookAndFeelController lafController) {
    Validator.requireNonNull("lafController", lafController);
    this.lafController = lafController;
  }

  public ModelNameSpace getNameSpace() {
    return NameSpace.SCREEN;
  }

  public String getHeight() {
    // Height and width are read on each call, so they follow frame resizes.
    return String.valueOf(lafController.getDeliveryFrameDimension().height());
  }

  public String getWidth() {
    return String.valueOf(lafController.getDeliveryFrameDimension().width());
  }
}
