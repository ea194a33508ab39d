package pearson.delivery;

import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import org.apache.log4j.Logger;

import vue.exam.core.resource.LanguageCode;

/**
 * Information associated to an exam specified within the delivery instructions.
 *
 */
public class ExamInfo {

    private static final Logger logger = Logger.getLogger(ExamInfo.class);

    private final Integer clientId;
    private final String clientName;
    private final String clientScoreReportNumber;
    private final Integer examVersionID;
    private final LanguageCode languageCode;
    private final String name;
    private final Integer registrationID;
    private final Integer sequence;
    private final String seriesCode;
    private final ExamReviewType startupFileReviewType;
    private final String title;

    /**
     * Replaces registrationID as the id for communication events
     */
    private String guid;

    public ExamInfo(String name,
                    String title,
                    String seriesCode,
                    Integer examVersionID,
                    Integer registrationID,
                    Integer clientId,
                    String clientName,
                    ExamReviewType startupFileReviewType,
                    String clientScoreReportNumber,
                    LanguageCode languageCode,
                    Integer sequence) {

        // Only name and languageCode are required; the other values either get defaults or may
        // stay null.
        Validator.requireNonNull("name", (Object) name);
        Validator.requireNonNull("languageCode", languageCode);
        // A null client id becomes 0, so the id checks below never unbox null.
        this.clientId = (clientId == null ? 0 : clientId);
        // Blank strings are turned into empty strings, so these getters never return null.
        this.clientName = StringUtils2.isBlank(clientName) ? "" : clientName;

        //reset Property
        if ("ARRT".equalsIgnoreCase(clientName) || this.clientId == 328) {
            System.setProperty("ForceNewCalculator", "true");
        }
        //reset Property
        if ("UKCAT".equalsIgnoreCase(clientName) || this.clientId == 429) {
            System.setProperty("ForceOldCalculator", "true");
        }

        this.clientScoreReportNumber =
                StringUtils2.isBlank(clientScoreReportNumber) ? "" : clientScoreReportNumber;
        this.examVersionID = examVersionID;
        this.languageCode = languageCode;
        this.name = name;
        // A missing registration id is stored as 0, which cannot be told apart from a real id of
        // 0.
        this.registrationID = (registrationID == null ? 0 : registrationID);
        this.title = StringUtils2.isBlank(title) ? "" : title;
        this.sequence = sequence;
        this.seriesCode = StringUtils2.isBlank(seriesCode) ? "" : seriesCode;
        this.startupFileReviewType = startupFileReviewType;
        logger.info(new StringBuilder()
            .append("Exam Info: ")
            .append("examName=\"").append(name).append("\", ")
            .append("examTitle=\"").append(this.title).append("\", ")
            .append("examSeriesCode=\"").append(this.seriesCode).append("\", ")
            .append("examVersion=\"").append(examVersionID).append("\", ")
            .append("registrationID=\"").append(this.registrationID).append("\", ")
            .append("clientID=\"").append(this.clientId).append("\", ")
            .append("clientName=\"").append(this.clientName).append("\", ")
            .append("reviewType=\"").append(startupFileReviewType).append("\", ")
            .append("clientScoreReportNumber=\"").append(this.clientScoreReportNumber).append("\", ")
            .append("languageCode=\"").append(languageCode).append("\", ")
            .append("sequence=\"").append(sequence).append("\"").toString());
    }

    public ExamInfo(String name,
                    String title,
                    String seriesCode,
                    Integer examVersionID,
                    Integer registrationID,
                    Integer clientId,
                    String clientName,
                    ExamReviewType startupFileReviewType,
                    String clientScoreReportNumber,
                    LanguageCode languageCode,
                    Integer sequence,
                    String guid) {
        // The guid is set after the main constructor has logged, so it never appears in the log
        // line.
        this(name, title, seriesCode, examVersionID, registrationID, clientId,
                clientName, startupFileReviewType, clientScoreReportNumber,
                languageCode, sequence);
        this.guid = guid;
    }

    /**
     * Returns the client ID
     * @return {@link Integer}
     */
    public Integer getClientId() {
        return clientId;
    }

    /**
     * Returns the client name
     * @return {@link String}
     */
    public String getClientName() {
        return clientName;
    }

    /**
     * Returns the client score report number
     * @return {@link String}
     */
    public String getClientScoreReportNumber() {
        return clientScoreReportNumber;
    }

    /**
     * Returns the exam version id
     * @return {@link Integer} representing the exam version id
     */
    public Integer getExamVersionID() {
        return examVersionID;
    }

    /**
     * Returns the language code from the testform
     * @return {@link String}
     */
    public String getLanguageCode() {
        // Returns the code's id, not the LanguageCode object.
        return languageCode.getID();
    }

    /**
     * Returns the name of the exam
     * @return {@link String}
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the registration id
     * @deprecated used GUID instead of registration ID as the id for this
     *             communication
     *
     * @return {@link Integer} representing an id for this
     *         candidate.
     */
    @Deprecated
    public Integer getRegistrationID() {
        return registrationID;
    }

    /**
     * Returns the sequence id
     * @return {@link Integer} representing the sequence id for this exam
     */
    public Integer getSequence() {
        return sequence;
    }

    /**
     * Returns the series code
     * @return {@link String}
     */
    public String getSeriesCode() {
        return seriesCode;
    }

    /**
     * Returns the review type
     * @return {@link ExamReviewType}
     */
    public ExamReviewType getStartupFileReviewType() {
        return startupFileReviewType;
    }

    /**
     * Returns the exam title
     * @return {@link String}
     */
    public String getTitle() {
        return title;
    }

    /**
     * Returns the direction of the text columns based on the language of the
     * exam.
     *
     * @return Boolean
     */
    public boolean isLeftToRight() {
        return languageCode.isLeftToRight();
    }

    /**
     * Null when the constructor without a guid was used.
     */
    public String getGUID() {
        return guid;
    }
}
