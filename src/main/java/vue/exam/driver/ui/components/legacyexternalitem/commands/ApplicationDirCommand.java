/*
 * Answers the ApplicationDir parameter with the absolute path of the installation's application
 * directory, looked up again on each call rather than cached.
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

import com.dorlera.util.Validator;

import vue.exam.core.script.api.Installation;

/**
 * Parameter retrieval strategy for the ApplicationDir parameter.
 */
public final class ApplicationDirCommand implements DeliveryRequestCommand {
	private final Installation installation;
	
	public ApplicationDirCommand(Installation installation) {
		Validator.requireNonNull("installation", installation);
		this.installation = installation;
	}
	
	@Override
	public final String getValue(String parm) {
		// The parm argument is ignored, so every request gets the same path.
		return installation.getApplicationDirectory().getAbsolutePath();
	}
}
