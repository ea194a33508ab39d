/*
 * Keys for the exam section of a profile; toString returns each constant's text, which
 * ProfileSection compares case-insensitively to turn resource keys into fields.
 */
package pearson.profile;

public enum ExamField {
    
    CLIENT_ID("client_id"),
    CLIENT_NAME("client_name"),
    SCORE_REPORT_NUMBER("client_score_report_number"),
    SERIES_CODE("series_code"),
    EXAM_TITLE("exam_title");

    private final String text;

    private ExamField(final String theText) {
        text = theText;
    }

    @Override
    public final String toString() {
        return text;
    }
    
}
