package vue.exam.core.script.api;

import pearson.model.ExamInfo;

/**
 * Adds the client score report number to the exam information exposed to scripts.
 */
public interface ImmutableExam extends ExamInfo, Scriptable {

    /**
     * @return The score report number as provided by the client.
     */
    String getClientScoreReportNumber();
}
