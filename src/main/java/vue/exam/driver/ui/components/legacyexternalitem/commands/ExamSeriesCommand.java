/*
 * Answers the ExamSeries parameter with the exam's series code, or an empty string when the system
 * has no exam information.
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

import com.dorlera.util.Validator;

import vue.exam.core.script.api.ImmutableExam;
import vue.exam.core.script.api.ImmutableSystem;

/**
 * Parameter retrieval strategy for the ExamSeries parameter.
 */
public final class ExamSeriesCommand implements DeliveryRequestCommand {
	private final ImmutableSystem system;
	
	public ExamSeriesCommand(ImmutableSystem system) {
		Validator.requireNonNull("system", system);
		this.system = system;
	}
	
	@Override
	public final String getValue(String name) {
		ImmutableExam exam = system.getExamInformation();
		if(exam == null)
			return "";
		
		String series = exam.getSeriesCode();
		
		// A null series code is returned as is, unlike the empty-string answer for missing exam
		// information.
		return series;
	}
}
