/*
 * Returns the assessment's grade only when it is exactly "pass" or "fail".
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

import com.dorlera.util.Validator;

import vue.exam.core.script.api.ImmutableSystem;

public final class ExamPassedCommand implements DeliveryRequestCommand {
	private final ImmutableSystem system;
	
	public ExamPassedCommand(ImmutableSystem system) {
		Validator.requireNonNull("system", system);
		this.system = system;
	}
	
	@Override
	public final String getValue(String parm) {
		String examPassed = system.getAssessment().getGrade();
		
		// Calling equals on the literals means a null or differently cased grade does not throw a
		// NullPointerException here but falls into this IllegalArgumentException.
		if (!"pass".equals(examPassed) && !"fail".equals(examPassed)) {
			throw new IllegalArgumentException("A result other that \"pass\" or \"fail\" was found when determining the assessment's grade.");
		}
		
		return examPassed;
	}
}
