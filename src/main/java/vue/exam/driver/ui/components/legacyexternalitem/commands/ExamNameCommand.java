/*
 * Answers the ExamName parameter with the name held in the system's exam information, read again
 * on each call; the name argument is ignored.
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

import com.dorlera.util.Validator;

import vue.exam.core.script.api.ImmutableSystem;

/**
 * Parameter retrieval strategy for the ExamName parameter.
 */
public final class ExamNameCommand implements DeliveryRequestCommand {
	private final ImmutableSystem system;
	
	public ExamNameCommand(ImmutableSystem system) {
		Validator.requireNonNull("system", system);
		this.system = system;
	}
	
	@Override
	public final String getValue(String name) {
		return system.getExamInformation().getName();
	}
}
