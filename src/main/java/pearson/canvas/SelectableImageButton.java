package pearson.canvas;

import javax.swing.JToggleButton;

import pearson.actions.ActionButton;
import pearson.actions.ComponentToggle;

/**
 * The button of an action group: selecting it shows the controls added to it.
 */
public class SelectableImageButton extends PressableImageButton
{
	private final ComponentToggle toggle;

	public SelectableImageButton(String dormantImage, String activeImage, String selectedImage,
		String xPosition, String yPosition, boolean visible)
	{
		super(new JToggleButton(), dormantImage, activeImage, selectedImage, xPosition,
			yPosition, visible);
		button.setSelectedIcon(button.getPressedIcon());
		toggle = new ComponentToggle(button);
		button.addActionListener(toggle);
	}

	/**
	 * The control is shown while this button is selected.
	 */
	public void add(StatusImageControl control)
	{
		toggle.add(control.getUI());
	}

	public ActionButton getMediator()
	{
		return toggle;
	}
}
