/*
 * Writes exit score records to the delivery log: one per section listed by a journal index built
 * from the exam's journal, then one for the whole exam, then a shutdown record carrying two
 * selection totals summed over those sections. Each score is the evaluated SCORE variable as a
 * string, or "0" when the evaluation context has no such variable. With a null recorder, execution
 * writes nothing and still returns no delay.
 */
package pearson.action;

import com.dorlera.exam.delivery.log.records.irt.AssessmentExitScoreRecord;
import com.dorlera.exam.delivery.log.records.irt.SectionExitScoreRecord;
import com.dorlera.exam.delivery.log.records.lifecycle.ShutdownRecord;
import com.dorlera.util.Validator;

import pearson.scoring.EvaluationContext;
import pearson.exchange.JournalIndex;
import pearson.exchange.SectionNode;
import pearson.timing2.TransactionalDeliveryLogWriter;
import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.providers.ExamState;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.providers.SelectionState;

public class ExitScoreLogAction implements Action {
    private final TransactionalDeliveryLogWriter recorder;
    private final ExamState sequencer;

    public ExitScoreLogAction(final TransactionalDeliveryLogWriter recorder, final ExamState sequencer) {
        this.recorder = recorder;
        this.sequencer = sequencer;
    }

    @Override
    public void configure(final Object... parameters) {
        Validator.requireNonNull("params", parameters);
        // Any parameter at all is rejected; a null array already fails the check above, before
        // this length test.
        if (parameters.length != 0) {
            throw new IllegalArgumentException("No parameters allowed, found: " + parameters.length);
        }
    }

    @Override
    public long execute(final StateEvent event) {
        Validator.requireNonNull("event", event);

        if (this.recorder != null) {
            // build the journal index for the current exam
            JournalIndex index = new JournalIndex();
            // The index is rebuilt from the current journal on every execution, so the sections
            // reflect the exam's state at the time the action runs.
            index.initializeDataSet(this.sequencer.getSequencerStack().getJournal());

            // loop through sections to determine the score
            int previousSelectionMax = 0;
            // Running totals for the shutdown record: previousSelectionMax adds each section's max
            // selected count, and subSelectionMax adds each section's local experimental selected
            // count when it is positive.
            int subSelectionMax = 0;
            for (RuntimeNode sectionNode: index.getSections()) {

                // retrieve the score for the section
                SectionNode section = index.getSection(sectionNode);
                EvaluationContext context = section.getRuntimeNode().getServiceProvider(EvaluationContext.class);
                // Default score when the section defines no SCORE variable, so such a section is
                // still logged, with "0".
                String value = "0";
                if (context.hasVariable("SCORE")) {
                    value = context.evaluate("SCORE").valueAsString();
                }
                
                // log the score
                SectionExitScoreRecord scoreRecord = new SectionExitScoreRecord(value, sectionNode.getName());
                this.recorder.record(scoreRecord);
                
                // retrieve the selection information for the section
                SelectionState selection = section.getRuntimeNode().getServiceProvider(SelectionState.class);
                // A null count adds nothing; for example, sections with counts 5, null and 3 give
                // a total of 8.
                Integer selectionTotal = section.getMaxSelectedCount();
                if (selectionTotal != null) {
                    previousSelectionMax += selectionTotal.intValue();
                }
                
                // determine if any of the sub-selected items should be included in the record
                if (selection.getLocalExperimentalSelectedCount() > 0) {
                    // Zero or negative counts are skipped, so this total can never fall below
                    // zero.
                    subSelectionMax += selection.getLocalExperimentalSelectedCount();
                }                
            }

            // retrieve the score for the exam
            RuntimeNode exam = this.sequencer.getRuntimeExam();
            EvaluationContext context = exam.getServiceProvider(EvaluationContext.class);
            String value = "0";
            if (context.hasVariable("SCORE")) {
                value = context.evaluate("SCORE").valueAsString();
            }
            // record
            AssessmentExitScoreRecord scoreRecord = new AssessmentExitScoreRecord(value);
            this.recorder.record(scoreRecord);
            
            // get the shutdown log information recorded
            ShutdownRecord shutdownRecord = new ShutdownRecord();
            // Written after every section record and the exam record, so both totals cover every
            // section in the index.
            this.recorder.recordShutdownToLog(shutdownRecord, previousSelectionMax, subSelectionMax);
        }

        // no delay
        return 0L;
    }
}
