package pearson.xmd;

import org.apache.log4j.Logger;
import pearson.ini.DataSection;
import pearson.ini.FieldDescriptor;
import pearson.ini.FormatException;
import pearson.ini.IniFile;
import pearson.ini.Record;

/**
 * Typed view of an exam record file whose header must carry the signature type "xmd-start". Every
 * getter reads the first value of one record in one section and returns null when the section, the
 * record or a parsable value is absent.
 */
public final class ExamRecordFile extends IniFile {
    private static final Logger LOG = Logger.getLogger(ExamRecordFile.class);

    /**
     * Expected sections in order. Entries with a count name, such as "NFiles" for SupportFiles,
     * describe sections whose entries are sized by that count key; the others hold plain key/value
     * records.
     */
    public static final FieldDescriptor[] EXAM_STRUCTURE;

    static {
        EXAM_STRUCTURE = new FieldDescriptor[] {
                new FieldDescriptor("Exam", false, false, null),
                new FieldDescriptor("Candidate", false, false, null),
                new FieldDescriptor("CustomDefinitionData", false, true, "NCustomDefinitions"),
                new FieldDescriptor("DefinitionData", false, true, "NDefinitions"),
                new FieldDescriptor("CustomFontSize", false, true, "FontCount"),
                new FieldDescriptor("CustomColorScheme", false, true, "ColorCount"),
                new FieldDescriptor("ItemMasking", false, false, null),
                new FieldDescriptor("SectionBreaks", false, true, "SectionBreaksCount"),
                new FieldDescriptor("CustomStrings", false, false, null),
                new FieldDescriptor("SupportFiles", false, true, "NFiles"),
                new FieldDescriptor("Waivers", false, true, "Count"),
                new FieldDescriptor("PreviousResults", false, true, "Count"),
        };
    }

    /**
     * Key names for the header and exam parts, exposed for callers; this class does not read them
     * itself.
     */
    public static final String[] HEADER_KEYS = { "Path", "Type" };
    
    public static final String[] EXAM_KEYS = {
            "Path", "Name", "Form", "Version", "ExamLanguageID", "SeriesCode", "GUID",
            "EncryptionKey", "EncryptionIV" };
    
    public ExamRecordFile(final String name) {
        // The signature type is fixed here, so a file with any other header type is rejected by
        // the base parser.
        super(name, "xmd-start", EXAM_STRUCTURE);
    }

    /**
     * Get proctor id. Found in Exam section.
     *
     * @return proctor id. Possibly <code>null</code>.
     */
    public final Integer getProctorId() {
        return getIntegerField("Exam", "ProctorID");
    }

    /**
     * Get attempt number. Found in Exam section.
     *
     * @return Attempt number. Possibly <code>null</code>.
     */
    public final Integer getAttempt() {
        return getIntegerField("Exam", "Attempt");
    }

    /**
     * Get first address line. Found in Candidate section.
     *
     * @return first address line. Possibly <code>null</code>.
     */
    public final String getAddress1() {
        return getStringField("Candidate", "Address1");
    }

    /**
     * Get 2nd address line. Found in Candidate section.
     *
     * @return 2nd line of address.
     */
    public final String getAddress2() {
        return getStringField("Candidate", "Address2");
    }

    /**
     * Get 3rd address line. Found in Candidate section.
     *
     * @return 3rd line of address.
     */
    public final String getAddress3() {
        return getStringField("Candidate", "Address3");
    }

    /**
     * Get city portion of address. Found in Candidate section.
     *
     * @return city portion of address.
     */
    public final String getCity() {
        return getStringField("Candidate", "City");
    }

    /**
     * Get name of country appearing in candidate's address. Found
     * in Candidate section.
     *
     * @return name of country found in candidate's address.
     */
    public final String getCountry() {
        return getStringField("Candidate", "Country");
    }

    /**
     * Get candidate's first name. Found in Candidate section.
     *
     * @return Candidate's first name.
     */
    public final String getFirstName() {
        return getStringField("Candidate", "FirstName");
    }

    /**
     * Get candidate id. Found in Exam section.
     *
     * @return candidate id. Possibly <code>null</code>.
     */
    public final Integer getCandidateId() {
        return getIntegerField("Exam", "CandidateID");
    }

    /**
     * Get middle initial from candidate record. Found in Candidate
     * section.
     *
     * @return Candidate's middle initial.
     */
    public final String getInitial() {
        return getStringField("Candidate", "Initial");
    }

    /**
     * Get candidate's last name. Found in Candidate section.
     *
     * @return Candidate's last name.
     */
    public final String getLastName() {
        return getStringField("Candidate", "LastName");
    }

    /**
     * Get postal code from candidate's address. Found in Candidate
     * section.
     *
     * @return Postal code in candidate's address.
     */
    public final String getPostalCode() {
        return getStringField("Candidate", "PostalCode");
    }

    /**
     * Get state name appearing in candidate's address. Found in Candidate
     * section.
     *
     * @return State name appearing in candidate's address.
     */
    public final String getState() {
        return getStringField("Candidate", "State");
    }

    /**
     * Get client Candidate Id. Found in Exam section.
     *
     * @return client Candidate Id.
     */
    public final String getClientCandidateId() {
        return getStringField("Exam", "ClientCandidateID");
    }

    /**
     * Get client Id. Found in Exam section.
     *
     * @return client Id, Possibly <code>null</code>.
     */
    public final Integer getClientId() {
        return getIntegerField("Exam", "ClientID");
    }

    /**
     * Get client name. Found in Exam section.
     *
     * @return client name.
     */
    public final String getClientName() {
        return getStringField("Exam", "ClientName");
    }

    /**
     * Get client score report number. Found in Exam section.
     *
     * @return client score report number.
     */
    public final String getClientScoreReportNumber() {
        return getStringField("Exam", "ClientScoreReportNumber");
    }

    /**
     * Get driver Id. Found in Exam section.
     *
     * @return driver Id. Possibly <code>null</code>.
     */
    public final Integer getDriverId() {
        return getIntegerField("Exam", "DriverID");
    }

    /**
     * Get exam file name. Found in Exam section.
     *
     * @return exam file name.
     */
    public final String getExamFile() {
        return getStringField("Exam", "ExamFile");
    }

    /**
     * Get exam language Id. Found in Exam section.
     *
     * @return exam language Id. Possibly <code>null</code>.
     */
    public final Integer getExamLanguageId() {
        return getIntegerField("Exam", "ExamLanguageID");
    }

    /**
     * Get exam name. Found in Exam section.
     *
     * @return exam name.
     */
    public final String getExamName() {
        return getStringField("Exam", "ExamName");
    }

    /**
     * Get the Series Code from the exam element.
     *
     * @return the Series Code. Possibly <code>null</code>.
     */
    public final String getSeriesCode() {
        return getStringField("Exam", "SeriesCode");
    }

    /**
     * Get exam version Id. Found in Exam section.
     *
     * @return exam version Id. Possibly <code>null</code>.
     */
    public final Integer getExamVersionId() {
        return getIntegerField("Exam", "ExamVersionID");
    }

    /**
     * A missing record yields null, and a present value that is not a decimal integer also yields
     * null. For example, "12" gives 12 and "abc" gives null.
     */
    private Integer getIntegerField(final String sectionLabel, final String fieldName) {
        String value = getStringField(sectionLabel, fieldName);
        Integer result = null;
        if (value != null) {
            try {
                result = Integer.valueOf(value);
            } catch (NumberFormatException e) {
                LOG.debug("Unparsable value for " + sectionLabel + "." + fieldName, e);
            }
        }
        return result;
    }

    /**
     * Only the first value of a record is returned, so a record such as "A,B" yields "A". A
     * FormatException raised during the lookup is swallowed and reported as null, the same as an
     * absent field.
     */
    private String getStringField(final String sectionLabel, final String fieldName) {
        DataSection section;
        Record field;
        String result = null;

        try {
            if ((section = findSection(sectionLabel)) != null) {
                if ((field = section.getRecord(fieldName)) != null) {
                    result = field.getValue(0);
                }
            }
        } catch (FormatException ignore) {
        }
        return result;
    }

    /**
     * Get language. Found in Exam section.
     *
     * @return Language value.
     */
    public final String getLanguage() {
        return getStringField("Exam", "Language");
    }

    /**
     * Get manifest file name. Found in Exam section.
     *
     * @return manifest file name.
     */
    public final String getManifestFile() {
        return getStringField("Exam", "ManifestFile");
    }

    /**
     * Get registration number. Found in Exam section.
     *
     * @return registration number. Possibly <code>null</code>.
     */
    public final Integer getRegNo() {
        return getIntegerField("Exam", "RegNo");
    }

    /**
     * Get results file type. Found in Exam section.
     *
     * @return results file type.
     */
    public final String getResultsType() {
        return getStringField("Exam", "ResultsType");
    }

    /**
     * Get results directory. Found in Exam section.
     *
     * @return results directory name.
     */
    public final String getResultsDir() {
        return getStringField("Exam", "ResultsDir");
    }

    /**
     * Get results file name. Found in Exam section.
     *
     * @return results file name.
     */
    public final String getResultsFile() {
        return getStringField("Exam", "ResultsFile");
    }

    /**
     * Get sequence number. Found in Exam section.
     *
     * @return sequence number. Possibly <code>null</code>.
     */
    public final Integer getSequence() {
        return getIntegerField("Exam", "Sequence");
    }

    /**
     * Get session time override. Found in Exam section.
     *
     * @return session time override. Possibly <code>null</code>.
     */
    public final Integer getSessionTimeOverride() {
        return getIntegerField("Exam", "SessionTimeOverride");
    }

    /**
     * Get TC id. Found in Exam section.
     *
     * @return TC id. Possibly <code>null</code>.
     */
    public final Integer getTcId() {
        return getIntegerField("Exam", "TCID");
    }

    /**
     * Get test title. Found in Exam section.
     *
     * @return test title.
     */
    public final String getTestTitle() {
        return getStringField("Exam", "TestTitle");
    }

    /**
     * Get value of time adjustment field. Gets value of [TimeLmtAdjustment] tag
     * in Exam section. If not found then uses [TimeLmtAdjust], which is in
     * minutes and gets multiplied by 60.
     *
     * @return adjustment time value. Possibly <code>null</code>.
     */
    public final Integer getTimeLimitAdjustment() {
        // TimeLmtAdjustment takes precedence even when TimeLmtAdjust is also present. The fallback
        // value is in minutes, so 5 becomes 300. Multiplying a very large minute value by 60 can
        // overflow int silently.
        Integer result;

        if ((result = getIntegerField("Exam", "TimeLmtAdjustment")) == null) {
            /* fall back to the minutes field */
            if ((result = getIntegerField("Exam", "TimeLmtAdjust")) != null) {
                result *= 60;
            }
        }
        return result;
    }
}
