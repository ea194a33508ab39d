package vue.exam.driver.ui.frame;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.driver.ui.frame.component.PanelButton;

/**
 * Panel which contains a set of buttons. Showing and hiding of the buttons is
 * reported to a component listener.
 */
public class ButtonPanel extends JPanel
{
	final static Category logger = Logger.getLogger(ButtonPanel.class);

	static Integer lastIndex;

	final Map<PanelButton, Integer> actionIndexList = new HashMap<PanelButton, Integer>();
	final PropertyChangeListener propChngListener = new ZoomChangeListener(this);

	/**
	 * Component listener notified when panel buttons are shown or hidden.
	 */
	ComponentListener visibilityListener = new ButtonFontListener(this);

	@Override
	public void add(final Component component, final Object constraints)
	{
		super.add(component, constraints);

		if (component instanceof PanelButton)
		{
			// Only PanelButtons are watched. Other components are added without notifying the
			// listener.
			component.addComponentListener(visibilityListener);

			if (component.isVisible())
			{
				// A button that is already visible produces no shown event of its own, so one is
				// sent by hand to keep the listener's view in step.
				visibilityListener.componentShown(new ComponentEvent(component, 0));
			}
		}
	}

	/**
	 * Overrides remove to unregister the visibility listener from the component.
	 * 
	 * @param component The component to be removed.
	 */
	@Override
	public void remove(final Component component)
	{
		super.remove(component);
		// Detached before the synthetic hidden event, so only this call reports the removal of a
		// tracked button.
		component.removeComponentListener(visibilityListener);

		if (actionIndexList.containsKey(component))
		{
			visibilityListener.componentHidden(new ComponentEvent(component, 0));
		}
	}

	/**
	 * Replaces the font of the component with one of the same name and style in
	 * the given size.
	 */
	static void setButtonFontSize(final Component component, final int size)
	{
		// Keeps the current family and style. Throws if the component has no font.
		component.setFont(new Font(component.getFont().getName(), component.getFont().getStyle(), size));
	}
}
