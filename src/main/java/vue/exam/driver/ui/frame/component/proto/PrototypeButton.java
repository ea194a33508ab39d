package vue.exam.driver.ui.frame.component.proto;

import vue.exam.driver.control.providers.appstore.ApplicationButton;
import vue.exam.driver.ui.controller.DisplayStyleManager;

/**
 * The application button laid out by the frame template. It is never shown itself: each
 * application gets a copy of it, carrying the look that the template gave the prototype.
 */
public class PrototypeButton extends ApplicationButton {

   /**
    * This is kept because each copy must be built with the same controller.
    */
   private final DisplayStyleManager lookAndFeelController;

   public PrototypeButton(final DisplayStyleManager lookAndFeelController) {
      super(lookAndFeelController);
      this.lookAndFeelController = lookAndFeelController;
   }

   /**
    * Makes a new application button with the prototype's colours, font and icons, the same
    * properties that later changes of the prototype are copied onto.
    */
   public ApplicationButton getCopy() {
      // Only the properties set below are copied; text, border and size are not. The copy shares
      // the same Font and Icon objects.
      final ApplicationButton copy = new ApplicationButton(this.lookAndFeelController);
      copy.setForeground(getForeground());
      copy.setBackground(getBackground());
      copy.setRolloverForegroundColor(getRolloverForegroundColor());
      copy.setFont(getFont());
      copy.setIcon(getIcon());
      copy.setRolloverIcon(getRolloverIcon());
      copy.setPressedIcon(getPressedIcon());
      copy.setSelectedIcon(getSelectedIcon());
      return copy;
   }
}
