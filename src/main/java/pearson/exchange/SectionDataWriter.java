/*
 * Builds the SectionData section: first one row per reporting group, then one row per journal
 * section whose outcome is recorded. Reporting groups take section orders 0 to n-1, and the
 * running sordIndex then offsets each section's delivery position and parent reference, matching
 * ItemDataWriter's section offset. Each score value comes from a named variable when the group, or
 * the section's EvaluationContext, defines it, and otherwise from a fixed default. Timing and
 * selection columns are filled only for sections.
 */
package pearson.exchange;

import com.dorlera.util.StringUtils2;

import java.util.Arrays;
import java.util.Map;

import pearson.navigation.ItemState;
import pearson.scoring.EvaluationContext;

import pearson.results.ExchangeRow;
import pearson.results.ResultException;
import pearson.results.ResultTableWriter;
import pearson.timing.TimingMode;
import pearson.timing.TimingProvider;

import vue.exam.driver.control.providers.ExamState;
import vue.exam.driver.control.providers.ResultSource;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.providers.SelectionState;
import vue.exam.driver.control.sequencing.Sequencer;

public class SectionDataWriter implements SectionWriter {
    private final ExamState reportingSource;
    private final Sequencer journalSource;
    private final JournalIndex dataSet = new JournalIndex();
    /**
     * Maps source names to the ids written in the Definition column.
     */
    private final Map<String, Integer> sourceIds;

    public SectionDataWriter(ExamState reportingSource, Sequencer journalSource, Map<String, Integer> sourceIds) {
        this.reportingSource = reportingSource;
        this.journalSource = journalSource;
        this.sourceIds = sourceIds;
    }

    @Override
    public void build(ResultTableWriter writer) {
        // Must run first; getSections and getSection read the indexed journal.
        dataSet.initializeDataSet(journalSource.getJournal());

        // Array order fixes column indices, e.g. 0 is Definition, 12 is X-TimeLimit, 24 is X-SOrd
        // and 34 is X-ExternalSequence.
        String[] ss = {
                "Definition",
                "parentSection",
                "Scored",
                "Algorithm",
                "Score",
                "Correct",
                "Incorrect",
                "Skipped",
                "Unscored",
                "grade",
                "passingScore",
                "title",
                "X-TimeLimit",
                "X-TimeRemaining",
                "X-ItemTime",
                "X-ReviewTime",
                "X-CommentTime",
                "X-TimeLimitAdjustment",
                "X-DurationAdjustment",
                "X-ElapsedTimeAdjustment",
                "X-MaxAdjustedDuration",
                "X-MinAdjustedDuration",
                "X-MaxItems",
                "X-vtsType",
                "X-SOrd",
                "X-RawScore",
                "stdErr",
                "X-AuxItems",
                "X-MinItems",
                "X-MaxTheta",
                "X-MeanTheta",
                "X-StandardDeviation",
                "X-MinScore",
                "X-MaxScore",
                "X-ExternalSequence"
        };
        writer.setColumns(Arrays.<String>asList(ss));

        // write records based on reporting source state object
        Iterable<ResultSource> rgroups = reportingSource.getAllReportingGroups();
        try {
            int sordIndex = 0;
            for (ResultSource g : rgroups) {
                ExchangeRow row = new ExchangeRow(writer);

                String score = "0";
                if (g.hasVariable("SCORE"))
                    score = g.evaluate("SCORE").valueAsString();

                // Raw score falls back to the group's correct count when RAWSCORE is absent.
                String rawScore = String.valueOf(g.getCorrectCount());
                if (g.hasVariable("RAWSCORE"))
                    rawScore = g.evaluate("RAWSCORE").valueAsString();

                // CUTSCORE takes precedence over PASSINGSCORE; with neither, the default is "100".
                String passingScore = "100";
                if (g.hasVariable("CUTSCORE"))
                    passingScore = g.evaluate("CUTSCORE").valueAsString();
                else if (g.hasVariable("PASSINGSCORE"))
                    passingScore = g.evaluate("PASSINGSCORE").valueAsString();

                String grade = "t";
                if (g.hasVariable("GRADE"))
                    grade = g.evaluate("GRADE").valueAsString();

                String stdErr = "";
                if (g.hasVariable("STDERR"))
                    stdErr = g.evaluate("STDERR").valueAsString();
                // Checked after STDERR, so INTERIM_SEM wins when both exist.
                if (g.hasVariable("INTERIM_SEM"))
                    stdErr = g.evaluate("INTERIM_SEM").valueAsString();

                String minScore = "";
                if (g.hasVariable("MINSCORE"))
                    minScore = g.evaluate("MINSCORE").valueAsString();

                String maxScore = "";
                if (g.hasVariable("MAXSCORE"))
                    maxScore = g.evaluate("MAXSCORE").valueAsString();

                // Definition is empty when the group has no source; otherwise it holds the mapped
                // id.
                row.setField(0, g.getSource() == null ? "" : sourceIds.get(g.getSource()));
                // Group rows are always marked scored. Columns 1, 12 to 22, 27 to 31 and 34 are
                // never set for them.
                row.setField(2, "1"); // scored
                row.setField(3, g.getStrategyName());
                row.setField(4, score);
                row.setField(5, g.getCorrectCount());
                row.setField(6, g.getInCorrectCount());
                row.setField(7, g.getSkippedCount());
                row.setField(8, g.getUnscoredCount());
                row.setField(9, grade);// computed grade if available
                row.setField(10, passingScore);// cut score
                row.setField(11, StringUtils2.nullToEmpty(g.getTitle()));
                // "rpt" in X-vtsType marks a reporting group row; section rows carry the selection
                // strategy name there instead.
                row.setField(23, "rpt"); // Report
                row.setField(24, sordIndex); // Section order
                row.setField(25, rawScore); // Raw score
                row.setField(26, stdErr); // Std Error
                row.setField(32, minScore); // Min score
                row.setField(33, maxScore); // Max score
                // Incremented after each group, so after the loop sordIndex equals the group
                // count.
                sordIndex += 1;

                writer.addRow(g.getIdentity(), row);
            }

            // process sections whose outcome is recorded
            for (RuntimeNode node : dataSet.getSections()) {
                // Sections without a recorded outcome get no row at all.
                if (!node.getServiceProvider(ItemState.class).isOutcomeRecorded())
                    continue;

                // load up sequence section for direct access to member variables
                SectionNode section = dataSet.getSection(node);

                SelectionState selection = section.getRuntimeNode().getServiceProvider(SelectionState.class);

                // get the scoring context to lookup the computed variables
                EvaluationContext context = section.getRuntimeNode().getServiceProvider(EvaluationContext.class);

                // hookup the timing state
                TimingProvider timing = section.getRuntimeNode().getServiceProvider(TimingProvider.class);

                ExchangeRow row = new ExchangeRow(writer);

                String score = "0";
                if (context.hasVariable("SCORE"))
                    score = context.evaluate("SCORE").valueAsString();

                // Falls back to the section's correct count when RAWSCORE is absent.
                String rawScore = String.valueOf(section.getNumberCorrect());
                if (context.hasVariable("RAWSCORE"))
                    rawScore = context.evaluate("RAWSCORE").valueAsString();

                String thetaMax = "";
                if (context.hasVariable("MAX_THETA"))
                    thetaMax = context.evaluate("MAX_THETA").valueAsString();

                String thetaMean = "";
                if (context.hasVariable("MEAN_THETA"))
                    thetaMean = context.evaluate("MEAN_THETA").valueAsString();

                String thetaStdDev = "";
                if (context.hasVariable("STANDARD_DEVIATION"))
                    thetaStdDev = context.evaluate("STANDARD_DEVIATION").valueAsString();

                String passingScore = "100";
                if (context.hasVariable("CUTSCORE"))
                    passingScore = context.evaluate("CUTSCORE").valueAsString();
                else if (context.hasVariable("PASSINGSCORE"))
                    passingScore = context.evaluate("PASSINGSCORE").valueAsString();

                String grade = "t";
                if (context.hasVariable("GRADE"))
                    grade = context.evaluate("GRADE").valueAsString();

                String stdErr = "";
                if (context.hasVariable("STDERR"))
                    stdErr = context.evaluate("STDERR").valueAsString();
                // As for groups, INTERIM_SEM overrides STDERR when both exist.
                if (context.hasVariable("INTERIM_SEM"))
                    stdErr = context.evaluate("INTERIM_SEM").valueAsString();

                Integer sourceId = sourceIds.get(section.getRuntimeNode().getSourceName());

                // Sections default MINSCORE to "0", where group rows default it to "".
                String minScore = "0";
                if (context.hasVariable("MINSCORE"))
                    minScore = context.evaluate("MINSCORE").valueAsString();

                String maxScore = "";
                if (context.hasVariable("MAXSCORE"))
                    maxScore = context.evaluate("MAXSCORE").valueAsString();

                // Definition is empty only when the node has no source name.
                row.setField(0, section.getRuntimeNode().getSourceName() == null ? "" : sourceId);
                // The parent reference uses the same offset as X-SOrd: with 2 groups, a parent at
                // delivery position 1 gives 3. Sections without a parent get "".
                row.setField(1, section.getParent() == null ? "" : sordIndex + section.getParent().getDeliveryPosition());
                row.setField(2, section.isScored() ? "1" : "0"); // scored
                row.setField(3, context.getStrategyName());
                row.setField(4, score);
                row.setField(5, section.getNumberCorrect());
                row.setField(6, section.getNumberIncorrect());
                row.setField(7, section.getNumberSkipped());
                row.setField(8, section.getNumberUnscored());
                row.setField(9, grade); // computed grade if available
                row.setField(10, passingScore); // cut score
                row.setField(11, StringUtils2.nullToEmpty(section.getRuntimeNode().getTitle()));
                // Time limit and time remaining are written only when a local duration exists;
                // otherwise both columns stay unset.
                if (timing.hasLocalDuration()) {
                    row.setField(12, timing.getLocalDuration());
                    row.setField(13, timing.getLocalTimeRemaining());
                }
                row.setField(14, timing.getLocalElapsedTime(TimingMode.SECTION_TIMING));
                row.setField(15, timing.getLocalElapsedTime(TimingMode.PRE_SCORE_REVIEW_TIMING,
                        TimingMode.POST_SCORE_REVIEW_TIMING)); // review
                row.setField(16, timing.getLocalElapsedTime(TimingMode.COMMENT_REVIEW_TIMING));
                // Total adjustment is the sum of the duration and elapsed-time adjustments, e.g.
                // 60000 + 30000 = 90000.
                row.setField(17, timing.getLocalDurationAdjustment() + timing.getLocalElapsedTimeAdjustment());
                row.setField(18, timing.getLocalDurationAdjustment());
                row.setField(19, timing.getLocalElapsedTimeAdjustment());
                // Long.MAX_VALUE means no maximum and is written as empty.
                row.setField(20, timing.getLocalMaxAdjustedDuration() == Long.MAX_VALUE ? "" : timing.getLocalMaxAdjustedDuration());
                row.setField(21, timing.getLocalMinAdjustedDuration());
                row.setField(22, section.getMaxSelectedCount());
                row.setField(23, selection.getStrategyName());
                // Delivery position shifted past the group orders, e.g. 3 groups and delivery
                // position 0 gives 3.
                row.setField(24, sordIndex + section.getDeliveryPosition());
                row.setField(25, rawScore); // Raw score
                row.setField(26, stdErr); // Std Error
                // X-AuxItems is empty unless at least one experimental item was selected.
                row.setField(27, selection.getLocalExperimentalSelectedCount() > 0 ? selection.getLocalExperimentalSelectedCount() : "");
                row.setField(28, selection.getLocalMinSelectCount());
                row.setField(29, thetaMax);
                row.setField(30, thetaMean);
                row.setField(31, thetaStdDev);
                row.setField(32, minScore); // Min score
                row.setField(33, maxScore); // Max score
                row.setField(34, selection.getExternalSequenceIdentifier());

                // Rows are keyed by runtime node name. A ResultException from either loop stops
                // the build and is rethrown unchecked.
                writer.addRow(section.getRuntimeNode().getName(), row);
            }
        } catch (ResultException x) {
            throw new RuntimeException("Failed writing [SectionData] section", x);
        }
    }

    @Override
    public String getRecordCountField() {
        return "NSections";
    }

    @Override
    public String getSectionName() {
        return "SectionData";
    }
}
