package pearson.exam.ui;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JButton;

import vue.exam.core.resource.Message;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.FontCategory;
import vue.exam.driver.ui.dialog.DialogIcons;
import vue.exam.driver.ui.dialog.OptionDialog;

/**
 * Shows a warning dialog with a single OK button, using the PDFMaxZoom message from the parent
 * editor's resources. The text uses the controller's zoomed message font, and the dialog's layout
 * direction follows the owning component.
 */
final class MaxZoomDialogTask implements Runnable
{

	final DisplayStyleManager controller;
	final PercentEditor parent;

	MaxZoomDialogTask(PercentEditor parent, DisplayStyleManager controller)
	{
		this.parent = parent;
		this.controller = controller;
	}

	@Override
	public void run()
	{
		String message;
		Icon icon;
		String title;
		// The dialog follows the owning component's orientation, so right-to-left layouts stay
		// right-to-left.
		boolean leftToRight = this.parent.owner.component
				.getComponentOrientation().isLeftToRight();
		Message msg = this.parent.resourceContainer.getMessageResource(
				"System.UserInterface.Messages", "PDFMaxZoom");
		message = msg.getText();
		icon = DialogIcons.EXCLAMATION_ICON;
		title = msg.getTitle();
		Font msgFont = this.controller.getZoomedFont(
				FontCategory.MESSAGE, 96);
		JButton button = OptionDialog.OK_BUTTON;
		JButton[] defaultButtons =
		{ button };
		// The same OK button serves as both the only button and the default one.
		OptionDialog dialog = new OptionDialog(null, null, null, message,
				title, icon, defaultButtons, button, msgFont, true,
				leftToRight);
		OptionDialog.show(dialog, Boolean.valueOf(true));
	}

}
