/*
 * Answers with the assessment's score string exactly as the system reports it, with no
 * empty-string fallback; the parm argument is ignored.
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

import com.dorlera.util.Validator;

import vue.exam.core.script.api.ImmutableSystem;

public final class ExamScoreCommand implements DeliveryRequestCommand {
	private final ImmutableSystem system;
	
	public ExamScoreCommand(ImmutableSystem system) {
		Validator.requireNonNull("system", system);
		this.system = system;
	}
	
	@Override
	public final String getValue(String parm) {
		return system.getAssessment().getScore();
	}
	
}
