/*
 * Transactional task that expects a MakeRuntimeExam transaction, logs that transaction's
 * assessment name, and configures the exam state with the transaction's Random.
 */
package vue.exam.driver.persistence;

import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import vue.exam.driver.control.providers.ExamState;

/**
 * Retrieves the specified exam.</P>
 */
public class ExamRetriever implements Task2{

    private final ExamState examProvider;

    public ExamRetriever(final ExamState examProvider){
        this.examProvider = examProvider;
    }


	@Override
    public Object execute(final Transaction transaction){
	    // The cast throws a ClassCastException if any other transaction type is passed in.
	    final MakeRuntimeExam exam = (MakeRuntimeExam)transaction;

        MakeRuntimeExam.logger.info("Retrieving exam \""+exam.getAssessmentName()+'"');

        this.examProvider.configure( exam.getRandom() );

	    return null;
	}

}
