/*
 * Answers the EventDir parameter with the absolute path of the installation's event directory,
 * fetched on each call; the parm argument plays no part.
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

import com.dorlera.util.Validator;

import vue.exam.core.script.api.Installation;

/**
 * Parameter retrieval strategy for the EventDir parameter.
 */
public final class EventDirCommand implements DeliveryRequestCommand {
	private final Installation installation;
	
	public EventDirCommand(Installation installation) {
		Validator.requireNonNull("installation", installation);
		this.installation = installation;
	}
	
	@Override
	public final String getValue(String parm) {
		return installation.getEventDirectory().getAbsolutePath();
	}
}
