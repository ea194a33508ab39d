package vue.exam.driver.control.providers;

import java.util.List;
import java.util.Random;

import pearson.delivery.ExamInfo;
import vue.exam.driver.control.sequencing.SequenceStack;

/**
 * The runtime state of one exam sitting, as the providers, writers and scripts read it.
 */
public interface ExamState {
	void configure(Random r);

	/**
	 * Every reporting group of the exam; getReportingGroup picks one of these by its name.
	 */
	List<ResultSource> getAllReportingGroups();

	long getDurationAdjustment();

	long getDurationAdjustmentRemaining();

	long getDurationOverride();

	ExamInfo getExamInfo();

	double getExamTimeMultiplier();

	Random getRandom();

	ResultSource getReportingGroup(String reportingGroupName);

	RuntimeNode getRuntimeExam();

	SequenceStack getSequencerStack();

	String getTitle();

	String getVersion();

	boolean hasExpired(RuntimeNode node);

	boolean isAbandoned();

	boolean isDurationOverrideConsumed();

	void recordTimeout(RuntimeNode node);

	/**
	 * Pairs with getDurationAdjustmentRemaining, which reads back the value last set here.
	 */
	void setDurationAdjustmentRemaining(long newVal);

	void setDurationOverrideConsumed(boolean flag);
}
