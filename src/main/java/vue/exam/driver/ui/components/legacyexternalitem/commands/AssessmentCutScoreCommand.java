/*
 * Returns the assessment's cut score as text, or an empty string when there is no assessment or it
 * has no cut score, so callers never receive null.
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

import com.dorlera.util.Validator;

import vue.exam.core.script.api.ImmutableSection;
import vue.exam.core.script.api.ImmutableSystem;

public final class AssessmentCutScoreCommand implements DeliveryRequestCommand {
	private final ImmutableSystem system;
	
	public AssessmentCutScoreCommand(ImmutableSystem system) {
		Validator.requireNonNull("system", system);
		this.system =  system;
	}
	
	@Override
	public final String getValue(String parm) {
		ImmutableSection assessment = system.getAssessment();
		
		// A missing assessment gives the same empty answer as a missing score.
		if(assessment == null)
			return "";
		
		String cutScore = assessment.getCutScore();
		
		return cutScore != null ? cutScore : "";
	}
}
