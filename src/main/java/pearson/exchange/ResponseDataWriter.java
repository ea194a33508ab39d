/*
 * Builds the ResponseData section: one row for every response model of every item entry in the
 * indexed journal. Columns come from ResultFile.ITEM_RESPONSE_KEYS and are filled by position.
 * Each row is keyed by the response name. Items without response models add no rows.
 */
package pearson.exchange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import pearson.response.ResponseModel;
import pearson.results.ExchangeRow;
import pearson.results.ResultException;
import pearson.results.ResultTableWriter;
import pearson.xmd.ResultFile;

import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;

public class ResponseDataWriter implements SectionWriter {
    private final JournalIndex dataSet = new JournalIndex();
    private final Sequencer journalSource;

    public ResponseDataWriter(Sequencer journalSource) {
        this.journalSource = journalSource;
    }

    @Override
    public void build(ResultTableWriter writer) {
        // Must run before getItemEntries, which reads the freshly indexed journal.
        dataSet.initializeDataSet(journalSource.getJournal());

        List<String> fields = new ArrayList<String>();
        // Field indices 0 to 14 below assume the order of ITEM_RESPONSE_KEYS.
        fields.addAll(Arrays.asList(ResultFile.ITEM_RESPONSE_KEYS));
        writer.setColumns(fields);

        Collection<SequenceItem> items = dataSet.getItemEntries();
        for (SequenceItem s : items) {
            ResponseModel[] models = s.getResponseModels();

            String itemId = s.getIdentity();
            String itemVersion = s.getVersion();
            for (ResponseModel m : models) {
                ExchangeRow row = new ExchangeRow(writer);
                row.setField(0, itemId);
                row.setField(1, m.getReportedType(false));
                row.setField(2, orEmpty(m.getValueAsString()));
                row.setField(3, Integer.toString(m.getInputCount()));
                // Shuffle order is written only for shuffled responses; otherwise it is empty.
                row.setField(4, m.isShuffled() ? m.getShuffleOrder() : "");
                row.setField(5, m.isCheatingDetected() ? "true" : "false");
                row.setField(6, m.getResponseStatus().getNumericCode());
                row.setField(7, s.isResponseScored(m) ? "1" : "0");
                row.setField(8, s.isResponseCorrect(m) ? "1" : "0");
                // Column 9 is filled only when an item variable is bound to this response;
                // otherwise it stays unset.
                copyResponseVariable(s, m, row);
                row.setField(10, orEmpty(m.getAltValueAsString()));
                row.setField(11, itemVersion);
                row.setField(12, m.getReportedType(true));
                row.setField(13, m.getMaxResponses() > 1 ? "m" : "s");
                // Shows "Yes" or "No" when the response has locking enabled, or when the item is
                // lockable and was presented. Otherwise it shows "N/A". Example: a lockable item
                // that was never presented, with response locking off, gives "N/A".
                String isLocked = (m.isLockingEnabled() || (s.isLockable() && s.isPresented()))
                        ? m.isLocked() ? "Yes" : "No" : "N/A";
                row.setField(14, isLocked);
                try {
                    // Rows are keyed by response name, not item identity.
                    writer.addRow(m.getName(), row);
                } catch (ResultException x) {
                    throw new RuntimeException("Failed writing [ResponseData] section", x);
                }
            }
        }
    }

    @Override
    public String getRecordCountField() {
        return "NResponses";
    }

    @Override
    public String getSectionName() {
        return "ResponseData";
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Copies the value of the first item variable whose respIdent equals the response name. Set
     * iteration order decides which one wins when several match. A null set writes nothing.
     */
    private static void copyResponseVariable(SequenceItem s, ResponseModel m, ExchangeRow row) {
        Set<Variable2> v = s.getVariables();
        if (v != null) {
            for (Variable2 x : v) {
                String r = x.getRespIdent();
                if (r != null && r.equals(m.getName())) {
                    row.setField(9, x.valueAsString());
                    return;
                }
            }
        }
    }
}
