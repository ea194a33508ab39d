/*
 * Finishes an exam for a WriteRescoreResults transaction. It reads the assessment end time from
 * the result store and records it in the sequencer's journal. It then evaluates every node of the
 * runtime exam tree and writes the results last. The steps run in that order, so the end time is
 * recorded and evaluation is done before the writer is called.
 */
package vue.exam.driver.persistence;

import com.dorlera.util.Date;
import com.dorlera.util.Validator;

import java.util.Iterator;

import javax.xml.xpath.XPathConstants;

import pearson.scoring.EvaluationContext;
import pearson.results.EventCategory;
import pearson.results.EventField;
import pearson.results.KeyedStore;
import pearson.results.Writable;
import pearson.transaction.Task2;
import vue.exam.driver.control.providers.ExamState;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.Journal;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Handler for {@link WriteRescoreResults} transactions.
 * 
 */
public class FinishExamHandler implements Task2<WriteRescoreResults> {

    private final ExamState assessment;
    private final KeyedStore<String> resultService;
    private final Writable resultWriter;
    private final Sequencer sequencer;

    public FinishExamHandler(
            ExamState assessment,
            KeyedStore<String> resultService,
            Writable resultWriter,
            Sequencer sequencer) {
        Validator.requireNonNull("assessment", assessment);
        Validator.requireNonNull("resultService", resultService);
        Validator.requireNonNull("resultWriter", resultWriter);
        Validator.requireNonNull("sequencer", sequencer);

        this.assessment = assessment;
        this.resultService = resultService;
        this.resultWriter = resultWriter;
        this.sequencer = sequencer;
    }

    /**
     * Walks the node tree depth first and evaluates a node before its children. A node without an
     * EvaluationContext is not evaluated, but its children are still visited. Recursion depth
     * grows with the depth of the tree.
     */
    private static void evaluateNodeTree(RuntimeNode node) {
        EvaluationContext requestor = node.getServiceProvider(EvaluationContext.class);

        if (requestor != null) {
            requestor.evaluateAll();
        }

        for (Iterator<RuntimeNode> i = node.childIterator(); i.hasNext(); ) {
            evaluateNodeTree(i.next());
        }
    }

    /**
     * Retrieve the assessment end time from the result service and record it in the journal,
     * evaluate the exam node tree, and write the results
     */
    @Override
    public Object
        execute(WriteRescoreResults action) {
        //Need to get the assessment EndTime and then store it
        StringBuilder xpath;
        // Builds the path "//" + category name + "/@" + field name, which selects the end-time
        // attribute of an assessment element anywhere in the stored results.
        xpath = new StringBuilder("//").append(EventCategory.ASSESSMENT.name()).append("/@")
                .append(EventField.END_TIME.name());
        Number number = (Number) resultService.get(xpath.toString(), XPathConstants.NUMBER);
        // The numeric result is truncated to a long before it becomes the end time, so any
        // fractional part is dropped.
        Date endTime = new Date(number.longValue());
        Journal journal = sequencer.getJournal();
        journal.recordEndTime(endTime);

        evaluateNodeTree (assessment.getRuntimeExam());

        resultWriter.write();

        return null;
    }
}
