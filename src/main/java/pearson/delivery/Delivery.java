/*
 * Holds the delivery settings for one candidate's exam run: registration ids, section type, exam
 * mode, attempts, printing and channel flags, appointment time and the break time pool. It also
 * keeps the ExamState and Sequencer it needs at runtime. The delivery date is optional; when it is
 * absent, the date comes from the sequencer journal's start time. Only the break pool has a
 * setter. getValidationCode reads the score and grade from the exam's EvaluationContext, so its
 * result depends on whether those variables are defined when it is called.
 */
package pearson.delivery;

import com.dorlera.util.Date;
import com.dorlera.util.Validator;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

import pearson.exam.ExamMode;
import pearson.scoring.EvaluationContext;

import pearson.R.ChecksumUtil;

import vue.exam.driver.control.providers.ExamState;
import vue.exam.driver.control.sequencing.Sequencer;

public class Delivery {

    private static final Logger logger = Logger.getLogger(Delivery.class);

    private final String registrationID;
    private final String clientRegistrationID;
    private final ExamState assessment;
    private final int attempts;
    private final ExamMode operatingMode;
    private Date deliveryDate;
    private long pooledBreakTimeRemaining;
    private final boolean printingEnabled;
    private final Sequencer sequencer;
    private final SectionType deliveryType;
    private final String appointmentTime;
    private final Boolean useOnlineEvaluationChannel;

    /**
     * Construct a Delivery specifying a Sequencer
     *
     * @param registrationID - {@link String} representing an id for this candidate
     * @param deliveryType - {@link SectionType}
     * @param operatingMode - {@link ExamMode}
     * @param attempts - number of attempts
     * @param assessment - {@link ExamState}
     * @param sequencer - {@link Sequencer}
     * @param pooledBreakTimeRemaining
     * @param printingEnabled
     * @param clientRegistrationID
     */
    public Delivery(String registrationID,
                    SectionType deliveryType,
                    ExamMode operatingMode,
                    int attempts,
                    boolean useOnlineEvaluationChannel,
                    ExamState assessment,
                    Sequencer sequencer,
                    Long pooledBreakTimeRemaining,
                    boolean printingEnabled,
                    String clientRegistrationID,
                    String appointmentTime) {
        // Passes a null delivery date, so getDeliveryDate falls back to the sequencer journal's
        // start time.
        this(registrationID, deliveryType, operatingMode, attempts, useOnlineEvaluationChannel, assessment, sequencer, pooledBreakTimeRemaining, printingEnabled, null, clientRegistrationID, appointmentTime);
    }

    /**
     * Construct a Delivery specifying a Sequencer
     *
     * @param registrationID - {@link String} representing an id for this candidate
     * @param deliveryType - {@link SectionType}
     * @param operatingMode - {@link ExamMode}
     * @param attempts - number of attempts
     * @param assessment - {@link ExamState}
     * @param sequencer - {@link Sequencer}
     * @param pooledBreakTimeRemaining
     * @param printingEnabled
     * @param clientRegistrationID
     */
    public Delivery(String registrationID,
                    SectionType deliveryType,
                    ExamMode operatingMode,
                    int attempts,
                    boolean useOnlineEvaluationChannel,
                    ExamState assessment,
                    Sequencer sequencer,
                    Long pooledBreakTimeRemaining,
                    boolean printingEnabled,
                    Date deliveryDate,
                    String clientRegistrationID,
                    String appointmentTime) {
        this.registrationID                 = registrationID;
        this.deliveryType                   = deliveryType;
        this.operatingMode                  = operatingMode;
        this.attempts                       = attempts;
        this.useOnlineEvaluationChannel     = useOnlineEvaluationChannel;
        this.printingEnabled                = printingEnabled;
        this.deliveryDate                   = deliveryDate;
        this.clientRegistrationID = clientRegistrationID;
        // These two are required because getValidationCode and getDeliveryDate use them without a
        // null check.
        Validator.requireNonNull("assessment", assessment);
        Validator.requireNonNull("sequencer", sequencer);;
        this.assessment = assessment;
        this.sequencer = sequencer;
        this.appointmentTime = appointmentTime;

        // A null break pool becomes zero, so the getter can return a primitive long.
        if(pooledBreakTimeRemaining == null){
            this.pooledBreakTimeRemaining = 0L;
        }else{
            this.pooledBreakTimeRemaining = pooledBreakTimeRemaining;
        }

        // The log shows the constructor arguments. A null break pool therefore appears as null
        // even though the field holds zero, and the date shown is only the override.
        logger.info(new StringBuilder()
            .append("Delivery Information: ")
            .append("registrationID=\"").append(registrationID).append("\", ")
            .append("deliveryType=\"").append(deliveryType).append("\", ")
            .append("operatingMode=\"").append(operatingMode).append("\", ")
            .append("attempts=\"").append(attempts).append("\", ")
            .append("clientRegistrationId=\"").append(clientRegistrationID).append("\", ")
            .append("pooledBreakTimeRemaining=\"").append(pooledBreakTimeRemaining).append("\", ")
            .append("printingEnabled=\"").append(printingEnabled).append("\", ")
            .append("overridingDeliveryDate=\"").append(deliveryDate).append("\", ")
            .append("useOnlineEvaluationChannel=\"").append(useOnlineEvaluationChannel).append("\", ")
            .append("appointmentTime=\"").append(appointmentTime).append("\"").toString());
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    /**
     * Return the number of attempts allowed
     * @return
     */
    public int getAttempts() {
        return attempts;
    }

    public String getClientRegistrationID() {
        return clientRegistrationID;
    }

    /**
     * Return the Delivery Date
     * @return {@link Date}
     */
    public Date getDeliveryDate() {
        // An explicit date wins; otherwise a new Date is built on every call from the millisecond
        // value of the journal's start time.
        if (deliveryDate != null) {
            return deliveryDate;
        }
        return new Date(sequencer.getJournal().getStartTime().getTime());
    }

    /**
     * Returns the delivery type
     * @return {@link SectionType}
     */
    public SectionType getDeliveryType() {
        return deliveryType;
    }

    /**
     * Returns the operating mode
     * @return {@link ExamMode}
     */
    public ExamMode getOperatingMode() {
        return operatingMode;
    }

    public long getPooledBreakTimeRemaining() {
        return pooledBreakTimeRemaining;
    }

    /**
     * Returns the registration id
     * @return {@link String} representing an id for this candidate
     */
    public String getRegistrationID() {
        return registrationID;
    }

    /**
     * Builds the checksum over the registration id followed by the SCORE and then the GRADE
     * values, each added only if the EvaluationContext defines it. For example, with registration
     * id R1, SCORE evaluating to 85 and no GRADE, the input is [R1, 85]; adding a GRADE of B makes
     * it [R1, 85, B].
     */
    public String getValidationCode() {
        EvaluationContext serviceProvider =
                assessment.getRuntimeExam().getServiceProvider(EvaluationContext.class);
            
        List<String> codeRealm = new LinkedList<String>();

        codeRealm.add(registrationID);

        // the score and grade, when defined, are part of the checksum
        if (serviceProvider.hasVariable("SCORE")) {
            codeRealm.add(serviceProvider.evaluate("SCORE").valueAsString());
        }

        if (serviceProvider.hasVariable("GRADE")) {
            codeRealm.add(serviceProvider.evaluate("GRADE").valueAsString());
        }
        // The list becomes a String array sized to the values collected, which is one to three
        // entries.
        return ChecksumUtil.checksum(codeRealm.toArray(new String[codeRealm.size()]));
    }

    public boolean isPrintingEnabled() {
        return printingEnabled;
    }

    /**
     * Replaces the remaining pool outright; the value is stored as given, with no range check.
     */
    public void setPooledBreakTimeRemaining(long pooledBreakTimeRemaining) {
        this.pooledBreakTimeRemaining = pooledBreakTimeRemaining;
    }

    @Override
    public String toString() {
        return "Delivery{" +
                "registrationID='" + registrationID + '\'' +
                ", clientRegistrationID='" + clientRegistrationID + '\'' +
                ", assessment=" + assessment +
                ", mode=" + operatingMode +
                ", type=" + deliveryType +
                '}';
    }

    /**
     * Always non-null here, since both constructors take a primitive boolean that is boxed into
     * this field.
     */
    public Boolean useOnlineEvaluationChannel() {
        return useOnlineEvaluationChannel;
    }

}
