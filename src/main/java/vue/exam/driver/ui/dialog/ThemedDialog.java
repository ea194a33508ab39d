package vue.exam.driver.ui.dialog;

import java.awt.Frame;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.control.providers.appstore.CalculatorApplication;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.UIColorRole;

/**
 * Dialog with a visible title bar and close button, using the primary UI colors.
 */
public class ThemedDialog extends DecoratedDialog
{
  /**
   * Constructor.
   * 
   * @param host The root <code>Frame</code> of the dialog window.
   * @param displayStyleManager Common UI layer dependencies.
   * @param ownerResource The <code>ResourceContainer</code> which owns the dialog box.
   * @param isModal <code>true</code> if this dialog is modal.
   * @param calculator Application passed to the close window action.
   */
  public ThemedDialog(Frame host, DisplayStyleManager displayStyleManager, ResourceContainer ownerResource, boolean isModal, CalculatorApplication calculator)
  {
    super(host, displayStyleManager, ownerResource, isModal);

    // The title bar and close button are always shown for this dialog.
    setShowCloseButton(true);
    setTitleBarVisible(true);

    /* Set the main UI window colors. */
    this.setBackground(displayStyleManager.getPrimaryColor(UIColorRole.BACKGROUND));
    // The foreground comes from the resource container while the background comes from the display
    // style manager.
    this.setForeground(ownerResource.getColorResource("System.UserInterface.Colors.Primary", "Foreground", true));

    /* Add custom close window action listener. */
    this.getWindowCloseButton().addActionListener(new CloseDialogAction(this, this, calculator));
  }
}
