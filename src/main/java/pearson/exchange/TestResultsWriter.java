/*
 * Builds the TestResults section as a single key-value table. It first scans the CancelScore and
 * CancelScoreConfirm items to decide cancellation, then totals item counts and elapsed times over
 * the indexed sections. Score variables are read from the exam's evaluation context, with fixed
 * defaults, and gathered into one map with exam, configuration and timing values. In rescore mode
 * the timing values and the Abandoned flag are copied from the original result file instead of
 * being measured. The map is written in one call, and no record count field is reported.
 */
package pearson.exchange;

import com.dorlera.util.StringUtils2;
import com.dorlera.util.VueConfig;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import pearson.scoring.EvaluationContext;
import pearson.timing.TimingMode;
import pearson.timing.TimingProvider;
import pearson.delivery.Delivery;
import pearson.results.FileResultReader;
import pearson.results.ResultException;
import pearson.results.ResultTableWriter;
import pearson.ini.FormatException;
import pearson.transaction.TransactionalSystem;
import pearson.xmd.ResultFile;

import vue.exam.core.util.DurationFormatter;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ExamState;
import vue.exam.driver.control.providers.SelectionState;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.init.ExamSettings;

public class TestResultsWriter
implements SectionWriter {
    private final ExamState exam;
    private final Sequencer sequencer;
    private final JournalIndex dataSet = new JournalIndex();
    private final ExamSettings config;
    /**
     * Start and end times are formatted in the JVM default time zone, the same zone used for
     * TimeZoneOffset.
     */
    private final DateFormat timestampFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    private final Delivery settings;
    private final TransactionalSystem resumeState;

    public TestResultsWriter(ExamState exam, Sequencer sequencer, ExamSettings config, Delivery settings, TransactionalSystem resumeState) {
        this.exam = exam;
        this.sequencer = sequencer;
        this.config = config;
        this.settings = settings;
        this.resumeState = resumeState;
    }

    @Override
    public void build(ResultTableWriter writer) {
        // The journal index must be loaded before the item and section loops below read it.
        this.dataSet.initializeDataSet(this.sequencer.getJournal());
        EvaluationContext evaluationContext = this.exam.getRuntimeExam().getServiceProvider(EvaluationContext.class);
        TimingProvider timing = this.exam.getRuntimeExam().getServiceProvider(TimingProvider.class);
        int cancelCount = 0;
        // Starts true, so a journal without a CancelScore item is not canceled by that rule.
        boolean wasPresented = true;
        for (SequenceItem item : this.dataSet.getItemEntries()) {
            Set<Variable2> variables;
            // Only the two cancel-score items are examined; every other item is skipped.
            if (!"CancelScore".equals(item.getName()) && !"CancelScoreConfirm".equals(item.getName())) continue;
            if ("CancelScore".equals(item.getName())) {
                wasPresented = item.isPresented();
            }
            for (Variable2 variable : variables = item.getVariables()) {
                // Counts SENT variables whose value is not the string true, ignoring case.
                // Boolean.valueOf maps anything else, including null, to false.
                if (!"SENT".equalsIgnoreCase(variable.getName()) || Boolean.valueOf(variable.valueAsString()).booleanValue()) continue;
                ++cancelCount;
            }
        }
        // Canceled when a CancelScore item was not presented, or when more than one SENT variable
        // across both items is not true. A single such variable does not cancel; false SENT values
        // on both items give cancelCount 2 and canceled true.
        boolean canceled = !wasPresented || cancelCount > 1;
        int numberCorrect = 0;
        int numberIncorrect = 0;
        int numberSkipped = 0;
        int numberUnscored = 0;
        long sectionTime = 0L;
        long reviewTime = 0L;
        long commentTime = 0L;
        long reviewTimeAll = 0L;
        long commentTimeAll = 0L;
        // Exam-level expiry applies only when the exam has its own duration. Each timed section
        // can also set the flag below, and once true it stays true.
        boolean timeExpired = timing.hasLocalDuration() && this.exam.hasExpired(this.exam.getRuntimeExam());
        for (RuntimeNode node : this.dataSet.getSections()) {
            SectionNode section = this.dataSet.getSection(node);
            // Item counts are summed over every indexed section, whatever its depth.
            numberCorrect += section.getNumberCorrect();
            numberIncorrect += section.getNumberIncorrect();
            numberSkipped += section.getNumberSkipped();
            numberUnscored += section.getNumberUnscored();
            TimingProvider sectionTiming = section.getRuntimeNode().getServiceProvider(TimingProvider.class);
            // Times come only from sections whose timing owner sits directly under the runtime
            // exam, so only top-level sections add to the time totals.
            if (this.exam.getRuntimeExam().equals(sectionTiming.getOwner().getParent())) {
                sectionTime += sectionTiming.getLocalElapsedTime(TimingMode.SECTION_TIMING);
                reviewTime += sectionTiming.getLocalElapsedTime(TimingMode.PRE_SCORE_REVIEW_TIMING, TimingMode.POST_SCORE_REVIEW_TIMING);
                commentTime += sectionTiming.getLocalElapsedTime(TimingMode.COMMENT_REVIEW_TIMING);
                reviewTimeAll += sectionTiming.getLocalElapsedTime(TimingMode.PRE_SCORE_REVIEW_TIMING, TimingMode.POST_SCORE_REVIEW_TIMING);
                commentTimeAll += sectionTiming.getLocalElapsedTime(TimingMode.COMMENT_REVIEW_TIMING);
            }
            // Only sections with a duration are checked for expiry.
            if (!sectionTiming.hasDuration()) continue;
            timeExpired = timeExpired || this.exam.hasExpired(section.getRuntimeNode());
        }
        String timeZone = "";
        String examVersion = this.exam.getVersion();
        // The exam's own version is used unless it is null or empty; in that case the client
        // version from the settings is used.
        String version = StringUtils2.emptyToNull(examVersion) == null ? this.config.getClientVersion() : examVersion;
        TimeZone tz = TimeZone.getDefault();
        Date startTime = new Date(this.sequencer.getJournal().getStartTime().getTime());
        // Defaults apply when the evaluation context lacks a variable: score 0, raw score equal to
        // the summed correct count, passing score 100, grade taken, and empty strings for standard
        // error and the score bounds.
        String score = "0";
        String rawScore = String.valueOf(numberCorrect);
        String stdError = "";
        String passingScore = "100";
        String grade = "taken";
        String minScore = "";
        String maxScore = "";
        if (evaluationContext.hasVariable("SCORE")) {
            score = evaluationContext.evaluate("SCORE").valueAsString();
        }
        if (evaluationContext.hasVariable("RAWSCORE")) {
            rawScore = evaluationContext.evaluate("RAWSCORE").valueAsString();
        }
        if (evaluationContext.hasVariable("STDERR")) {
            stdError = evaluationContext.evaluate("STDERR").valueAsString();
        }
        // Checked after STDERR, so when both variables exist the INTERIM_SEM value is the one
        // written as X-StdError.
        if (evaluationContext.hasVariable("INTERIM_SEM")) {
            stdError = evaluationContext.evaluate("INTERIM_SEM").valueAsString();
        }
        if (evaluationContext.hasVariable("PASSINGSCORE")) {
            passingScore = evaluationContext.evaluate("PASSINGSCORE").valueAsString();
        }
        if (evaluationContext.hasVariable("GRADE")) {
            grade = evaluationContext.evaluate("GRADE").valueAsString();
        }
        if (evaluationContext.hasVariable("MINSCORE")) {
            minScore = evaluationContext.evaluate("MINSCORE").valueAsString();
        }
        if (evaluationContext.hasVariable("MAXSCORE")) {
            maxScore = evaluationContext.evaluate("MAXSCORE").valueAsString();
        }
        try {
            // The map is raw and holds strings alongside non-string values, such as the Integer 0
            // default for Abandoned.
            Map values = new HashMap<>(45);
            // Settings must be non-null here; it is also read for OutcomeType and
            // X-ValidationCode.
            if (this.settings.getOperatingMode().isRescore()) {
                // When rescoring, timing values are copied from the original result file
                ResultFile src = new FileResultReader().read(new File(this.config.getResultDirectory(),this.config.getResultFileName()));
                // Each timing value is taken from value 0 of the matching record in the original
                // TestResults section. A rescore therefore repeats the times recorded by the
                // original delivery instead of times measured during the rescore run.
                values.put("X-TimeExpired", src.findSection("TestResults").getRecord("X-TimeExpired").getValue(0));
                values.put("TimeUsed", src.findSection("TestResults").getRecord("TimeUsed").getValue(0));
                values.put("X-ElapsedSectionTime", src.findSection("TestResults").getRecord("X-ElapsedSectionTime").getValue(0));
                values.put("X-ElapsedTime", src.findSection("TestResults").getRecord("X-ElapsedTime").getValue(0));
                values.put("X-ElapsedCommentTime", src.findSection("TestResults").getRecord("X-ElapsedCommentTime").getValue(0));
                values.put("X-ElapsedReviewTime", src.findSection("TestResults").getRecord("X-ElapsedReviewTime").getValue(0));
                // Abandoned is optional in the original file; when it is absent, it defaults to
                // the integer 0.
                if (src.findSection("TestResults").getRecord("Abandoned") != null) {
                    values.put("Abandoned", src.findSection("TestResults").getRecord("Abandoned").getValue(0));
                } else {
                    values.put("Abandoned", 0);
                }
            } else {
                values.put("X-TimeExpired", String.valueOf(timeExpired));
                values.put("TimeUsed", new DurationFormatter("hh:mm:ss").format(timing.getLocalElapsedTime()));
                // Section time is the sum of top-level section, review and comment times; for
                // example, 600 + 40 + 20 gives 660.
                values.put("X-ElapsedSectionTime", String.valueOf(sectionTime + reviewTime + commentTime));
                values.put("X-ElapsedTime", String.valueOf(timing.getLocalElapsedTime()));
                // Comment and review totals add the exam-level time in those modes to the
                // top-level sections' times in the same modes.
                values.put("X-ElapsedCommentTime", String.valueOf(timing.getLocalElapsedTime(TimingMode.COMMENT_REVIEW_TIMING) + commentTimeAll));
                values.put("X-ElapsedReviewTime", String.valueOf(timing.getLocalElapsedTime(TimingMode.PRE_SCORE_REVIEW_TIMING, TimingMode.POST_SCORE_REVIEW_TIMING) + reviewTimeAll));
                values.put("Abandoned", this.sequencer.getAbandoned());
            }
            values.put("X-AutomaticTimeAdjustment", this.config.getTimeLimitAdjustment());
            values.put("X-Canceled", Boolean.toString(canceled));
            values.put("X-CommentTimeLimitAdjust", "0");
            values.put("X-CommentTimeLimit", "0");
            values.put("X-CommentTimeRemaining", "0");
            values.put("Correct", Integer.toString(numberCorrect));
            values.put("DriverID", this.config.getDriverID());
            values.put("DriverVersion", VueConfig.getVersion());
            // End and start times come from the journal, not from the clock at write time.
            values.put("EndTime", this.timestampFormat.format(new Date(this.sequencer.getJournal().getEndTime().getTime())));
            values.put("ExamFile", StringUtils2.escapeJava(this.config.getExamFile()));
            values.put("ExamForm", this.exam.getExamInfo().getName());
            values.put("ExamName", this.config.getExamName());
            values.put("ExamVersion", version);
            values.put("Grade", grade);
            values.put("Incorrect", Integer.toString(numberIncorrect));
            values.put("X-MaxScore", maxScore);
            values.put("X-MinScore", minScore);
            values.put("OutcomeType", this.settings.getOperatingMode().toString());
            values.put("Restarts", Integer.toString(this.resumeState.getResumeCount()));
            values.put("Score", score);
            values.put("X-RawScore", rawScore);
            values.put("PassingScore", passingScore);
            // X-SessionTimeOverride is written only when an override is set. Otherwise only the
            // enabled flag appears, set to false.
            if (this.config.getSessionTimeOverride() == null) {
                values.put("X-SessionTimeEnabled", "false");
            } else {
                values.put("X-SessionTimeEnabled", "true");
                values.put("X-SessionTimeOverride", this.config.getSessionTimeOverride());
            }
            values.put("Skipped", Integer.toString(numberSkipped));
            values.put("X-StdError", stdError);
            values.put("StartTime", this.timestampFormat.format(startTime));
            // The adjustment is the sum of the exam's duration adjustment and its elapsed-time
            // adjustment.
            values.put("X-TimeAdjustment", String.valueOf(timing.getLocalDurationAdjustment() + timing.getLocalElapsedTimeAdjustment()));
            // Without an exam-level duration, limit and remaining are both written as empty
            // strings rather than being omitted.
            if (timing.hasLocalDuration()) {
                values.put("X-TimeLimit", String.valueOf(timing.getLocalDuration()));
                values.put("X-TimeRemaining", String.valueOf(timing.getLocalTimeRemaining()));
            } else {
                values.put("X-TimeLimit", "");
                values.put("X-TimeRemaining", "");
            }
            // Gives the offset in minutes with its sign inverted, adding daylight saving only when
            // the start time falls within it. A zone five hours behind UTC outside daylight time
            // has a raw offset of -18000000 ms, which gives 300.
            values.put("TimeZoneOffset", Integer.toString(-(tz.getRawOffset() + (tz.inDaylightTime(startTime) ? tz.getDSTSavings() : 0)) / 60000));
            values.put("Title", this.config.getTestTitle());
            values.put("Unscored", Integer.toString(numberUnscored));
            values.put("X-ValidationCode", this.settings.getValidationCode());
            // The external sequence key is added only when the selection state carries an
            // identifier.
            if (this.exam.getRuntimeExam().getServiceProvider(SelectionState.class).getExternalSequenceIdentifier() != null) {
                values.put("X-ExternalSequence", this.exam.getRuntimeExam().getServiceProvider(SelectionState.class).getExternalSequenceIdentifier());
            }
            // Every key is written in one call. Write errors, and format errors from reading the
            // original file, are both rethrown unchecked.
            writer.writeKeyValueTable(values);
        }
        catch (ResultException ex) {
            throw new RuntimeException("Failed writing [TestResults] section", ex);
        }
        catch (FormatException ex) {
            throw new RuntimeException("Failed copying values from original result file", ex);
        }
    }

    @Override
    public String getSectionName() {
        return "TestResults";
    }

    @Override
    public String getRecordCountField() {
        // No record count field is reported because the section is written as one key-value table,
        // not as numbered rows.
        return null;
    }
}
