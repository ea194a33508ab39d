/*
 * Answers the ExamTitle parameter with the title from the system's exam information, read on each
 * call; the name argument is ignored.
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

import com.dorlera.util.Validator;

import vue.exam.core.script.api.ImmutableSystem;

/**
 * Parameter retrieval strategy for the ExamTitle parameter.
 */
public final class ExamTitleCommand implements DeliveryRequestCommand {
	private final ImmutableSystem system;
	
	public ExamTitleCommand(ImmutableSystem system) {
		Validator.requireNonNull("system", system);
		this.system = system;
	}
	
	@Override
	public final String getValue(String name) {
		return system.getExamInformation().getTitle();
	}
}
