/*
 * Represents a results file as an IniFile whose section table is not fixed when it is constructed.
 * The constructor passes only the name, whereas the other xmd file classes pass a type string and
 * a table. detectSectionTypes instead picks the table from the header's type: "xmd-results" and
 * "xmd-exception" both map to RESULT_STRUCTURE, and any other type raises FormatException.
 * getName, readFrom and writeTo add no behaviour of their own and just call IniFile.
 */
package pearson.xmd;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import pearson.ini.FieldDescriptor;
import pearson.ini.FormatException;
import pearson.ini.IniFile;
import pearson.ini.Signature;

public final class ResultFile extends IniFile {
    /**
     * A single SimpleDateFormat is shared by every caller; it keeps mutable parse state and is not
     * synchronized, so concurrent users must coordinate. HH is a 24-hour, zero-padded hour, so
     * nine in the morning prints as 09:00:00.
     */
    public static final DateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    
    /**
     * The key arrays are public and mutable, so changing an element changes it for every reader.
     * The strings are kept exactly as spelled, including "X-" prefixes.
     */
    public static final String[] ORGANIZATION_KEYS = { "Organization", "Name", "Version", "ReportedType" };
    
    public static final String[] ITEM_KEYS = {
            "Definition", "Distracters", "X-ItmOrd", "Key", "Name", "X-Number", "Objective", 
            "IsCorrect", "X-PlotTime", "Response", "AltResponse", "Scored", "Section", "X-sem",
            "X-theta", "Time", "Type", "X-vtsType", "Weight", "X-ElapsedItemTime", "X-ReviewTime",
            "X-CommentTime", "X-ItemTime", "X-TimeAdjustment", "Correct", "Status", "X-ItemVersion",
            "AltType" };
    
    public static final String[] EVENT_KEYS = {
            "TimeStamp", "ComponentType", "ComponentName", "Trigger", "EventCode", "EventData" };
    
    /**
     * "Cheating Detected" contains a space, so these keys cannot be treated as single tokens.
     */
    public static final String[] ITEM_RESPONSE_KEYS = {
            "Item", "Type", "Response", "Distracters", "ShuffleOrder", "Cheating Detected",
            "Status", "Scored", "Correct", "Score", "AltResponse", "X-ItemVersion",
            "AltType", "Cardinality", "Locked" };
    
    public static final String[] FILE_KEYS = { "Response", "FileName", "File-Type", "Content-Type" };
    
    public static final String[] ANSWER_KEYS = { "Response", "Key", "Value" };
    
    /**
     * Several entries are lower-case or camel-case (grade, parentSection, passingScore, stdErr,
     * title) and must keep that exact spelling.
     */
    public static final String[] SECTION_KEYS = {
            "Algorithm", "X-AuxItems", "X-CommentTime", "Correct", "Definition", "X-DurationAdjustment",
            "X-ElapsedTimeAdjustment", "X-ExternalSequence", "grade", "Incorrect", "X-InitialAbilityEstimate",
            "X-IntroTime", "X-ItemTime", "ItemsAnswered", "X-MaxAdjustedDuration", "X-MaxItems", "X-MaxScore", 
            "X-MaxTheta", "X-MeanTheta", "X-MinAdjustedDuration", "X-MinItems", "X-MinScore", "parentSection",
            "passingScore", "X-RawScore", "X-ReportElapsedTime", "X-ReviewTime", "Score", "Scored", 
            "ScriptID", "X-SOrd", "X-SectionTime", "Skipped", "X-StandardDeviation", "stdErr", "X-TimeLimit", 
            "X-TimeLimitAdjustment", "X-TimeRemaining", "title", "Unscored", "X-vtsType" };
    
    public static final String[] PLOT_KEYS = { "Section", "Type", "Time", "PlotTime" };
    
    public static final String[] ITEM_SCORE_KEYS = {
            "Item-ID", "Name", "Score", "Scorer", "Type", "Order", "Adjudicator", "Source" };
    
    public static final String[] OVERRIDE_KEYS = { "Type", "Result", "Remarks", "Override" };
    
    /**
     * Holds 32 section descriptors; detectSectionTypes returns this same array instance for every
     * file, so altering an entry affects all ResultFile objects.
     */
    public static final FieldDescriptor[] RESULT_STRUCTURE;

    static {
        // In every entry the fourth argument is non-null exactly when the third flag is true, as
        // with Events and "NEntries". Only AlternateAddress, Candidate and PrimaryAddress set the
        // second flag. Several sections reuse one name, such as NEntries or NItems.
        RESULT_STRUCTURE = new FieldDescriptor[]{
                new FieldDescriptor("AlternateAddress", true, false, null),
                new FieldDescriptor("AssessmentMetadata", false, true, "NEntries"),
                new FieldDescriptor("Candidate", true, false, null),
                new FieldDescriptor("CustomComponent", false, true, "NCustomComponents"),
                new FieldDescriptor("CustomDefinitionData", false, true, "NDefinitions"),
                new FieldDescriptor("DefinitionData", false, true, "NDefinitions"),
                new FieldDescriptor("Demographics", false, false, null),
                new FieldDescriptor("Events", false, true, "NEntries"),
                new FieldDescriptor("Exam", false, false, null),
                new FieldDescriptor("ExamVariables", false, false, null),
                new FieldDescriptor("IRTParameters", false, true, "NItems"),
                new FieldDescriptor("ItemData", false, true, "NItems"),
                new FieldDescriptor("ItemVariables", false, true, "NItems"),
                new FieldDescriptor("ItemHistory", false, true, "NEntries"),
                new FieldDescriptor("ItemMetadata", false, true, "NEntries"),
                new FieldDescriptor("ItemVariableHistory", false, true, "NItems"),
                new FieldDescriptor("Objectives", false, false, null),
                new FieldDescriptor("Objectives1", false, true, "NObjectives"),
                new FieldDescriptor("OrderItemAnswers", false, false, null),
                new FieldDescriptor("PrimaryAddress", true, false, null),
                new FieldDescriptor("ResponseData", false, true, "NResponses"),
                new FieldDescriptor("ResponseDiagnosticInfo", false, true, "NDiagnostics"),
                new FieldDescriptor("ReviewScreenData", false, true, "nReviewScreens"),
                new FieldDescriptor("SectionData", false, true, "NSections"),
                new FieldDescriptor("SectionMetadata", false, true, "NEntries"),
                new FieldDescriptor("SectionTimeout", false, true, "NEntries"),
                new FieldDescriptor("SectionVariables", false, true, "NSections"),
                new FieldDescriptor("TestResults", false, false, null),
                new FieldDescriptor("TimeAdjustmentData", false, true, "NAdjustments"),
                new FieldDescriptor("UserComments", false, true, "NComments"),
                new FieldDescriptor("ResponseFiles", false, true, "NFiles"),
                new FieldDescriptor("ConsistencyChecks", false, true, "NEntries"),
        };
    };

    /**
     * No type or table is given here, so one class can accept both results and exception headers.
     */
    public ResultFile(final String name) {
        super(name);
    }

    @Override
    public final String getName() {
        return super.getName();
    }

    @Override
    public final void readFrom(final BufferedReader input) throws FormatException {
        super.readFrom(input);
    }

    /**
     * The header type alone chooses the result. For example, "xmd-results" returns
     * RESULT_STRUCTURE, while "xmd-start" throws with the message "Invalid ResultFile Signature:
     * xmd-start".
     */
    @Override
    protected final FieldDescriptor[] detectSectionTypes() throws FormatException {
        final Signature header = getHeader();
        
        // The match is exact and case-sensitive; a null type makes both equals calls false, so it
        // reaches the throw and the message ends in "null".
        if ("xmd-exception".equals(header.getType())
                || "xmd-results".equals(header.getType())) {
            return RESULT_STRUCTURE;
        }
        throw new FormatException("Invalid ResultFile Signature: " + header.getType());
    }

    @Override
    public final void writeTo(final BufferedWriter output) throws FormatException {
        super.writeTo(output);
    }
}
