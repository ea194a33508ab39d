package pearson.canvas;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;

import javax.swing.JComponent;
import javax.swing.JToggleButton;

import pearson.actions.ActionButton;
import pearson.actions.ComponentToggle;

/**
 * The button of an action group: selecting it shows the controls added to it.
 */
public class SelectableImageButton extends PressableImageButton
{
	private final ComponentToggle toggle;
	/**
	 * Every exam status image added, all of which are hidden when the group is deselected.
	 */
	private final Collection<JComponent> statusImages = new ArrayList<JComponent>();
	/**
	 * A set in insertion order, so each exam button is refreshed once per selection, even when
	 * several of its images are added.
	 */
	private final Collection<StatusImageButton> examButtons = new LinkedHashSet<StatusImageButton>();

	public SelectableImageButton(String dormantImage, String activeImage, String selectedImage,
		String xPosition, String yPosition, boolean visible)
	{
		super(new JToggleButton(), dormantImage, activeImage, selectedImage, xPosition,
			yPosition, visible);
		// The selected state reuses the pressed image, which here is the selectedImage argument.
		button.setSelectedIcon(button.getPressedIcon());
		toggle = new ComponentToggle(button);
		button.addActionListener(toggle);
		// An exam button's status images are not shown with the group: while it is selected, each exam
		// button shows the one image that fits its exam's status.
		toggle.addSelectionListener(selected -> examButtons.forEach(StatusImageButton::refreshStatusImages));
		// Deselection hides every exam status image; all other controls are shown and hidden by
		// the toggle itself.
		toggle.setDeselectionListener(none -> statusImages.forEach(image -> image.setVisible(false)));
	}

	/**
	 * The control is shown while this button is selected; an exam button's status image only as that
	 * button decides.
	 */
	public void add(StatusImageControl control)
	{
		// A client property keyed by StatusImageButton.class marks an exam button's status image.
		// Its value must be that StatusImageButton, or the cast below throws ClassCastException.
		Object exam = control.getUI().getClientProperty(StatusImageButton.class);
		if (exam != null) {
			// Hidden on add, so it appears only when its exam button refreshes on the next
			// selection.
			control.getUI().setVisible(false);
			statusImages.add(control.getUI());
			examButtons.add((StatusImageButton) exam);
		} else {
			toggle.add(control.getUI());
		}
	}

	public ActionButton getMediator()
	{
		return toggle;
	}
}
