/*
 * Writes the ResponseDiagnosticInfo section. It indexes the sequencer's journal, then emits one
 * three-field row (response name, diagnostic key, diagnostic value) for each entry in each
 * response model's diagnostic map, across all item entries. Rows are keyed by one running counter,
 * and the row count is reported under NDiagnostics.
 */
package pearson.exchange;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import pearson.response.ResponseModel;
import pearson.results.ExchangeRow;
import pearson.results.ResultTableWriter;
import pearson.results.ResultException;
import pearson.xmd.ResultFile;

import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;

public class DiagnosticInfoWriter
implements SectionWriter {
    private final JournalIndex dataSet = new JournalIndex();
    private final Sequencer sequencer;

    public DiagnosticInfoWriter(Sequencer sequencer) {
        this.sequencer = sequencer;
    }

    @Override
    public void build(ResultTableWriter writer) {
        // Loads the index from the journal as it stands when build runs, not when the writer is
        // constructed.
        this.dataSet.initializeDataSet(this.sequencer.getJournal());
        writer.setColumns(Arrays.asList(ResultFile.ANSWER_KEYS));
        // Row keys run 0, 1, 2 and so on across all items and responses, not per item. For
        // example, two responses with two diagnostics each give keys 0 to 3.
        int count = 0;
        for (SequenceItem item : this.dataSet.getItemEntries()) {
            ResponseModel[] responseModelArray = item.getResponseModels();
            int n = responseModelArray.length;
            for (int i = 0; i < n; ++i) {
                ResponseModel response = responseModelArray[i];
                Map<String, String> diagnostics = response.getDiagnosticInfo();
                Set<String> keys = diagnostics.keySet();
                for (String key : keys) {
                    ExchangeRow exchangeRow = new ExchangeRow(writer);
                    exchangeRow.setField(0, DiagnosticInfoWriter.nullToEmpty(response.getName()));
                    exchangeRow.setField(1, DiagnosticInfoWriter.nullToEmpty(key));
                    // Null names, keys or values become empty strings, so each row carries three
                    // non-null fields.
                    exchangeRow.setField(2, DiagnosticInfoWriter.nullToEmpty(diagnostics.get(key)));
                    try {
                        writer.addRow(String.valueOf(count++), exchangeRow);
                    }
                    catch (ResultException ex) {
                        // Write failures are rethrown unchecked because this build signature
                        // declares no checked exceptions.
                        throw new RuntimeException("Failed writing [ResponseDiagnosticInfo] section", ex);
                    }
                }
            }
        }
    }

    @Override
    public String getRecordCountField() {
        return "NDiagnostics";
    }

    @Override
    public String getSectionName() {
        return "ResponseDiagnosticInfo";
    }

    private static String nullToEmpty(String value) {
        if (value == null) {
            return "";
        }
        return value;
    }
}
