/*
 * Toggle button for one application whose icons can come from its ApplicationDescriptor. When the
 * descriptor reports a custom image or rollover image, the matching setter ignores its argument
 * and installs the descriptor's image, zoomed by the DisplayStyleManager.
 */
package vue.exam.driver.control.providers.appstore;

import com.dorlera.util.Validator;

import javax.swing.Icon;

import pearson.accommodations.ColorToggleButton;

import vue.exam.driver.ui.controller.DisplayStyleManager;

/**
 * Button control for applications that provides control to select an application
 * to be launched in the test.
 * <p>
 *
 */
public class ApplicationButton
      extends ColorToggleButton {

   /**
    * Consulted only inside setIcon and setRolloverIcon, so setting it later does not change icons
    * already installed; set it before the icon setters are called.
    */
   private ApplicationDescriptor applicationDescriptor;
   private final DisplayStyleManager lookAndFeelController;

   public ApplicationButton(
         final DisplayStyleManager lookAndFeelController) {

      super();
      Validator.requireNonNull("lookAndFeelController", lookAndFeelController);
      this.lookAndFeelController = lookAndFeelController;

   }

   public ApplicationDescriptor getApplicationDescriptor() {

      return applicationDescriptor;
   }

   @Override
   public void setIcon(
         final Icon theIcon) {

      if ((applicationDescriptor != null)
            && (applicationDescriptor.getCustomImage() != null)) {
         super.setIcon(
               lookAndFeelController.zoomImage(applicationDescriptor.getImage()));
      } else {
         // Also reached while the descriptor is still null, so the button shows the icon it is
         // given until a descriptor with custom images is set.
         super.setIcon(theIcon);
      }
   }

   public void setApplicationDescriptor(
         final ApplicationDescriptor applicationDescriptor) {

      this.applicationDescriptor = applicationDescriptor;
   }

   @Override
   public void setRolloverIcon(
         final Icon theIcon) {

      if ((applicationDescriptor != null)
            && (applicationDescriptor.getCustomRolloverImage() != null)) {
         super.setRolloverIcon(
               lookAndFeelController.zoomImage(
                     applicationDescriptor.getRolloverImage()));
      } else {
         super.setRolloverIcon(theIcon);
      }
   }
}
