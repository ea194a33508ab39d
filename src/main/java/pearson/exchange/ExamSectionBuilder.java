/*
 * Writes the exam section as one key-value table built from the start-up file's candidate, client,
 * exam and session identifiers. Values are collected in a LinkedHashMap, so keys reach
 * writeKeyValueTable in the order they are put, and the map goes out in a single call. A
 * ResultException is wrapped in an unchecked exception that names the section.
 */
package pearson.exchange;

import com.dorlera.util.StringUtils2;

import java.util.LinkedHashMap;
import java.util.Map;

import pearson.xmd.ExamRecordFile;
import pearson.results.ResultException;
import pearson.results.ResultTableWriter;

public final class ExamSectionBuilder implements SectionWriter {
    private final ExamRecordFile startUpFile;

    public ExamSectionBuilder(ExamRecordFile startUpFile2) {
        this.startUpFile = startUpFile2;
    }

    @Override
    public final void build(ResultTableWriter results) {
        Map<String, Object> values = new LinkedHashMap<>();
        try {
            values.put("Attempt", this.startUpFile.getAttempt().toString());
            values.put("CandidateID", this.startUpFile.getCandidateId().toString());
            values.put("ClientID", this.startUpFile.getClientId().toString());
            // ClientCandidateID is left out entirely when blank, while every other key is put
            // unconditionally.
            if (!StringUtils2.isBlank(this.startUpFile.getClientCandidateId())) {
                values.put("ClientCandidateID", this.startUpFile.getClientCandidateId());
            }
            values.put("ClientName", this.startUpFile.getClientName());
            values.put("ClientScoreReportNumber", this.startUpFile.getClientScoreReportNumber());
            values.put("ExamName", this.startUpFile.getExamName());
            values.put("ExamVersionID", this.startUpFile.getExamVersionId().toString());
            values.put("ExamLanguageID", this.startUpFile.getExamLanguageId().toString());
            values.put("Language", this.startUpFile.getLanguage());
            values.put("ProctorID", this.startUpFile.getProctorId().toString());
            values.put("RegNo", this.startUpFile.getRegNo().toString());
            values.put("Sequence", this.startUpFile.getSequence().toString());
            values.put("SeriesCode", this.startUpFile.getSeriesCode());
            values.put("TCID", this.startUpFile.getTcId().toString());
            // A missing time limit adjustment is written as "0" rather than being converted with
            // toString.
            values.put("TimeLimitAdjustment", this.startUpFile.getTimeLimitAdjustment() == null ? "0" : this.startUpFile.getTimeLimitAdjustment().toString());
            results.writeKeyValueTable(values);
        } catch (ResultException ex) {
            throw new RuntimeException(new StringBuilder().append("Failed writing [").append(getSectionName()).append("] section").toString(), ex);
        }
    }

    @Override
    public final String getSectionName() {
        return "Exam";
    }

    @Override
    public final String getRecordCountField() {
        // Null here because this section is written as a key-value table, not as counted records.
        return null;
    }
}
