/*
 * Looks up a button by id in the "System.UserInterface.Buttons" group of the resource container
 * and returns its text, or an empty string when no such button exists.
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

import com.dorlera.util.NullArgumentException;

import vue.exam.core.resource.Button;
import vue.exam.core.resource.ResourceContainer;

public final class ButtonTextCommand implements DeliveryRequestCommand {
	private final ResourceContainer resContainer;
	
	public ButtonTextCommand(ResourceContainer resContainer) {
		if (resContainer == null)
			throw new NullArgumentException("resContainer");
		this.resContainer = resContainer;
	}
	
	@Override
	public final String getValue(String id) {
		// A null id is rejected before the lookup, with an exception naming "parm".
		if(id == null)
			throw new NullArgumentException("parm");
		
		Button buttonResource = resContainer.getButtonResource("System.UserInterface.Buttons", id);
		return buttonResource != null ? buttonResource.getText() : "";
	}
}
