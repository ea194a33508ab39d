/*
 * Builds the ItemData result section, one row per item entry in the indexed journal. The columns
 * are a fixed list plus one "X-" column for each audit field reported by any item's audit
 * provider. build indexes the sequencer's journal into the shared JournalIndex, fixes the writer's
 * columns, then hands each item to writeItem. writeItem fills fields by column position and by
 * "X-" name, and adds the row keyed by item identity. Reporting groups take the first section
 * numbers, so item section numbers are shifted by the group count.
 */
package pearson.exchange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pearson.audit.AuditServiceProvider;
import pearson.response.IdentifiedText;
import pearson.response.ResponseModel;
import pearson.results.ExchangeRow;
import pearson.results.ResponseType2;
import pearson.results.ResultException;
import pearson.results.ResultTableWriter;
import pearson.timing.TimingMode;

import vue.exam.driver.control.evaluators.VariableType;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ExamState;
import vue.exam.driver.control.providers.ResultSource;
import vue.exam.driver.control.sequencing.ItemOrdinal;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;

public class ItemDataWriter implements SectionWriter {
    private final ExamState reportingSource;
    private final Sequencer journalSource;
    /**
     * Filled by build; writeItem's section, objective and position lookups read from it, so they
     * are only valid after initializeDataSet.
     */
    private final JournalIndex dataSet = new JournalIndex();
    private final Map<String, Integer> sourceIds; // maps sourceid to def id

    public ItemDataWriter(ExamState reportingSource, Sequencer journalSource, Map<String, Integer> sourceIds) {
        this.reportingSource = reportingSource;
        this.journalSource = journalSource;
        this.sourceIds = sourceIds;
    }

    @Override
    public void build(ResultTableWriter writer) {
        // Must run first: getItemEntries and every index lookup in writeItem read the data set
        // built here.
        dataSet.initializeDataSet(journalSource.getJournal());

        // make sure that all columns are written for each item so that
        // column count is always consistent for each row; collect variables
        Set<String> includeFields = new HashSet<String>();
        // The union of audit fields across all items becomes the column set, so every row has the
        // same columns even when one item's provider reports fewer fields.
        Collection<SequenceItem> items = dataSet.getItemEntries();
        for (SequenceItem s : items) {
            AuditServiceProvider auditProvider = s.getOwner().getServiceProvider(AuditServiceProvider.class);
            Collection<String> fieldNames = auditProvider.getAuditFields();
            includeFields.addAll(fieldNames);
        }

        // "auditHistory" is dropped here, so it never gets a column and writeItem never copies it
        // into a row.
        includeFields.remove("auditHistory");

        // Array positions are the field indices used by writeItem, e.g. 0 is Definition, 9 is Time
        // and 28 is AltType. Reordering this array would shift values into the wrong columns.
        String[] ss = {
                "Definition",
                "Section",
                "Type",
                "Response",
                "Key",
                "IsCorrect",
                "Scored",
                "Distracters",
                "Name",
                "Time",
                "X-ItemTime",
                "X-PlotTime",
                "X-theta",
                "X-sem",
                "X-ReviewTime",
                "X-PreScoreReviewTime",
                "X-PostScoreReviewTime",
                "X-CommentTime",
                "X-Number",
                "Weight",
                "Objective",
                "X-ItmOrd",
                "AltResponse",
                "Score",
                "X-RawScore",
                "Correct",
                "Status",
                "X-ItemVersion",
                "AltType"
        };
        List<String> columns = new ArrayList<String>();
        columns.addAll(Arrays.asList(ss));
        // HashSet order makes the extra columns after the 29 fixed ones unordered. A field whose
        // "X-" name already exists, such as "theta", is not added twice, so writeItem's by-name
        // write for it targets the fixed column.
        for (String f : includeFields)
            if (!columns.contains("X-" + f))
                columns.add("X-" + f);
        writer.setColumns(columns);

        /*
         * treat reporting groups as sections; they come first in the section numbering
         */
        List<ResultSource> rgroups = reportingSource.getAllReportingGroups();
        // With 3 reporting groups, an item in section index 0 is reported as section "3".
        int sectionOffset = rgroups.size();

        for (SequenceItem s : dataSet.getItemEntries()) {
            writeItem(writer, includeFields, rgroups, sectionOffset, s);
        }
    }

    /**
     * Builds and adds one row for item s: positional fields first, then audit values by name, then
     * status and response-dependent fields.
     */
    private void writeItem(ResultTableWriter writer, Set<String> includeFields, Collection<ResultSource> rgroups, int sectionOffset, SequenceItem s) {
        // pull audit data
        AuditServiceProvider auditProvider = s.getOwner().getServiceProvider(AuditServiceProvider.class);
        Map<String, Object> theValues = auditProvider.getAuditData(s, true);

        String qtiItemName = s.getName();
        String itemId = s.getIdentity();
        ResponseModel[] responseModels = s.getResponseModels();

        ExchangeRow row = new ExchangeRow(writer);
        String source = s.getSource();
        Integer index = sourceIds.get(source);
        // A source missing from sourceIds leaves Definition empty rather than failing.
        row.setField(0, index == null ? "" : Integer.toString(index));

        // Section text is the offset section number followed by ";"-joined positions of every
        // reporting group holding the item. Example: 2 groups, section index 1, item in both
        // groups gives "3;0;1".
        String itemName = Integer.toString(sectionOffset + dataSet.getSectionIndex(s.getOwner()));
        int rgPosition = 0;
        for (ResultSource rg : rgroups) {
            if (rg.hasItem(s))
                itemName += ";" + rgPosition;
            rgPosition += 1;
        }
        row.setField(1, itemName);
        // Time sums section, pre-score, post-score and comment timing, then divides by 1000 with
        // truncation, so 2999 becomes 2. Columns 10 and 14 to 17 keep the raw unit.
        row.setField(9, s.getElapsedTime(TimingMode.SECTION_TIMING, TimingMode.PRE_SCORE_REVIEW_TIMING,
                TimingMode.POST_SCORE_REVIEW_TIMING, TimingMode.COMMENT_REVIEW_TIMING) / 1000L);
        row.setField(10, s.getElapsedTime(TimingMode.SECTION_TIMING));
        row.setField(11, s.getMaxProcessingTime());
        row.setField(12, "");
        row.setField(13, "");
        row.setField(14, s.getElapsedTime(TimingMode.PRE_SCORE_REVIEW_TIMING, TimingMode.POST_SCORE_REVIEW_TIMING)); // review time
        row.setField(15, s.getElapsedTime(TimingMode.PRE_SCORE_REVIEW_TIMING));
        row.setField(16, s.getElapsedTime(TimingMode.POST_SCORE_REVIEW_TIMING));
        row.setField(17, s.getElapsedTime(TimingMode.COMMENT_REVIEW_TIMING));
        ItemOrdinal o = s.getItemOrdinal();
        row.setField(18, o == null ? "" : String.valueOf(o.getOrdinal()));
        // Weight defaults to "0"; only the scored branch below may replace it.
        row.setField(19, "0");
        StringBuilder builder = new StringBuilder();
        // Objectives become their data-set indexes joined by ';', e.g. "0;4". An objective the
        // index does not know throws and aborts the whole build.
        for (IdentifiedText objective : s.getObjectives()) {
            if (dataSet.getObjectiveIndex(objective) < 0)
                throw new RuntimeException("Failed writing [Objective] section; could not find objective: " + objective.getIdentity());
            if (builder.length() > 0)
                builder.append(';');
            builder.append(dataSet.getObjectiveIndex(objective));
        }
        row.setField(20, builder.toString());
        row.setField(21, dataSet.getItemPosition(s));

        // These by-name writes come after columns 9 to 21. An audit field whose "X-" name matches
        // one of those columns replaces the value already set there.
        for (String f : includeFields) {
            row.setField("X-" + f, theValues.get(f));
        }

        row.setField(25, s.isCorrect() ? "1" : "0");
        // Status is 3 when the item was not presented, 2 when skipped, 0 when complete, and 1 when
        // presented but incomplete.
        row.setField(26, s.isPresented() ? (s.isSkipped() ? Integer.toString(2) : (s.isComplete() ? Integer.toString(0) : Integer.toString(1))) : Integer.toString(3));
        row.setField(27, s.getVersion());

        if (responseModels.length == 0) {
            // if there are no responses, just make up an unanswered record
            row.setField(2, ResponseType2.UNANSWERED.getID());
            row.setField(28, ResponseType2.UNANSWERED.getNewID());
            row.setField(3, "");
            row.setField(4, "");
            row.setField(5, s.isPresented() ? "1" : "4");
            row.setField(6, "0");
            row.setField(7, "0");
            row.setField(8, qtiItemName);
            row.setField(22, "");
        } else {
            // use the first response in regular item record
            ResponseModel r = responseModels[0];
            row.setField(2, r.getReportedType(false));
            row.setField(28, r.getReportedType(true));
            String val = r.getValueAsString();
            if (val == null)
                val = "";
            row.setField(3, val);
            row.setField(4, r.getKey());
            row.setField(6, s.isScored() ? "1" : "0");
            row.setField(7, Integer.toString(r.getInputCount()));
            row.setField(8, qtiItemName);
            val = r.getAltValueAsString();
            if (val == null)
                val = "";
            row.setField(22, val);

            // IsCorrect is 4 when not administered, 2 when skipped and 3 when incomplete. A
            // complete item gets 1 only if it is correct and no response is flagged for cheating,
            // otherwise 0.
            if (s.isPresented()) {
                if (s.isSkipped())
                    row.setField(5, "2");
                else if (s.isComplete())
                    if (s.isCorrect() && !anyCheatingDetected(responseModels))
                        row.setField(5, "1");
                    else
                        row.setField(5, "0");
                else
                    row.setField(5, "3"); // did not complete
            } else {
                row.setField(5, "4"); // not administered
            }
            Variable2 ivar = s.getVariable("SCORE");
            // Weight takes SCORE only when all hold: the item is scored, no cheating is flagged,
            // and SCORE exists with type INTEGER or DOUBLE.
            if (s.isScored() && !anyCheatingDetected(responseModels) && ivar != null && (ivar.getType().equals(VariableType.INTEGER) || ivar.getType().equals(VariableType.DOUBLE)))
                row.setField(19, ivar.valueAsString());
            // Score and X-RawScore both carry SCORE's text; without SCORE they become "" and "0".
            if (ivar != null) {
                row.setField(23, ivar.valueAsString());
                row.setField(24, ivar.valueAsString());
            } else {
                row.setField(23, "");
                row.setField(24, "0");
            }
        }

        try {
            // A ResultException is rethrown unchecked, tagged with the section name.
            writer.addRow(itemId, row);
        } catch (ResultException x) {
            throw new RuntimeException("Failed writing [" + getSectionName() + "] section" + x.getMessage(), x);
        }
    }

    @Override
    public String getRecordCountField() {
        return "NItems";
    }

    @Override
    public String getSectionName() {
        return "ItemData";
    }

    /**
     * Returns true as soon as any model is flagged; an empty array gives false.
     */
    private static boolean anyCheatingDetected(ResponseModel[] models) {
        for (ResponseModel m : models)
            if (m.isCheatingDetected())
                return true;

        return false;
    }
}
