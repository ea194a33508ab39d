/*
 * Writes the ResponseFiles section as four-field rows: response name, archived entry, file type
 * and content type. In rescore mode it copies those four values from each record in the
 * ResponseFiles section of the original result file, located through the exam settings. Otherwise
 * it walks the journal's item entries, splits each response value into file names and looks each
 * name up in the manifest. Audio responses missing from the manifest go to the recoverer and are
 * looked up again; any other missing file, and any failed recovery, produces no row. Row keys come
 * from a single running counter.
 */
package pearson.exchange;

import com.dorlera.util.Validator;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.response.ResponseModel;
import pearson.xmd.ResultFile;
import pearson.results.ExchangeRow;
import pearson.results.FileResultReader;
import pearson.results.ResponseType2;
import pearson.results.ResultException;
import pearson.results.ResultTableWriter;
import pearson.ini.DataSection;
import pearson.ini.FormatException;
import pearson.ini.Record;
import pearson.delivery.Delivery;

import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.init.ExamSettings;
import vue.exam.driver.ui.components.legacyexternalitem.com.archive.ResponseFileManifest;
import vue.exam.driver.ui.components.legacyexternalitem.com.archive.ResponseFileRecoverer;

public class ResponseFilesWriter
implements SectionWriter {
    private static final Category logger = Logger.getLogger(ResponseFilesWriter.class);
    private final ResponseFileManifest manifest;
    private final Sequencer sequencer;
    private final ExamSettings config;
    private final Delivery settings;
    private final ResponseFileRecoverer responseArchiver;

    /**
     * Manifest and sequencer must be non-null. Config, settings and responseArchiver are not
     * checked; a null settings selects the live path in build.
     */
    public ResponseFilesWriter(ResponseFileManifest manifest, Sequencer sequencer, ExamSettings config, Delivery settings, ResponseFileRecoverer responseArchiver) {
        Validator.requireNonNull("manifest", manifest);
        Validator.requireNonNull("sequencer", sequencer);
        this.manifest = manifest;
        this.sequencer = sequencer;
        this.config = config;
        this.settings = settings;
        this.responseArchiver = responseArchiver;
    }

    @Override
    public void build(ResultTableWriter writer) {
        Validator.requireNonNull("writer", writer);
        writer.setColumns(Arrays.asList(ResultFile.FILE_KEYS));
        int count = 0;
        // A null settings selects the live path, and so does any operating mode that is not
        // rescore.
        if (this.settings != null && this.settings.getOperatingMode().isRescore()) {
            // When rescoring, the response file records are copied from the original result file
            ResultFile src = new FileResultReader().read(new File(this.config.getResultDirectory(),this.config.getResultFileName()));
            try {
                DataSection section;
                // If the original file has no ResponseFiles section, the rescore path writes no
                // rows.
                if ((section = src.findSection("ResponseFiles")) != null) {
                    Iterator records = section.recordIterator();
                    while (records.hasNext()) {
                        ExchangeRow exchangeRow = new ExchangeRow(writer);
                        Record record = (Record) records.next();
                        exchangeRow.setField(0, record.getValue(0));
                        exchangeRow.setField(1, record.getValue(1));
                        exchangeRow.setField(2, record.getValue(2));
                        exchangeRow.setField(3, record.getValue(3));
                        try {
                            // The counter is post-incremented inside the call, so the first row is
                            // keyed 0, as it is in the live path.
                            writer.addRow(String.valueOf(count++), exchangeRow);
                        }
                        catch (ResultException ex) {
                            throw new RuntimeException(String.format("Failed to write record for rescoring of ResponseFilesDataTable %s", exchangeRow.getData()), ex);
                        }
                    }
                }
            }
            catch (FormatException ex) {
                // Format errors while reading the original file's records are rethrown unchecked
                // and end the build.
                throw new RuntimeException("Failed copying values from original result file for rescoring of ResponseFilesDataTable", ex);
            }
        } else {
            String fileType = "Audio-Response";
            String contentType = "Audio/au";
            SequenceItem[] sequenceItemArray = this.sequencer.getJournal().getItemEntries();
            int n = sequenceItemArray.length;
            for (int i = 0; i < n; ++i) {
                SequenceItem item = sequenceItemArray[i];
                for (ResponseModel model : item.getResponseModels()) {
                    // A null or empty response value contributes no rows.
                    String values = model.getValueAsString();
                    if (values == null || values.isEmpty()) continue;
                    // Names are split on a literal asterisk, so "a.au*b.au" yields two lookups. A
                    // value without an asterisk is treated as a single file name.
                    String[] files = values.split("\\*");
                    boolean append = false;
                    String[] stringArray = files;
                    int fileCount = files.length;
                    for (int fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
                        String fileName = stringArray[fileIndex];
                        File file = new File(fileName);
                        // A null result means the manifest holds no archived entry for this file.
                        String response = this.manifest.getArchivedResponse(file);
                        if (response == null) {
                            // Only responses whose reported type matches the audio response ID are
                            // recovered. Any other missing file is skipped without a log entry.
                            if (!ResponseType2.AUDIO_RESPONSE.getID().equalsIgnoreCase(model.getReportedType(false))) continue;
                            logger.error("audio response file entry is missing in the manifest, attempting to archive response " + fileName);
                            try {
                                // Recovery works against the same manifest with audio file and
                                // content types, and the lookup is then repeated. If recover
                                // throws, the file is logged and skipped.
                                this.responseArchiver.recover(fileName, "Audio/au", "Audio-Response", this.manifest);
                                response = this.manifest.getArchivedResponse(file);
                            }
                            catch (Exception e) {
                                logger.error("error in attempting to recover " + fileName + " response,  " + e.getMessage());
                                continue;
                            }
                        }
                        // After a successful recovery, response holds the entry looked up again
                        // from the manifest.
                        String responseName = model.getName();
                        // The append flag is reset for each response model, so the info line is
                        // logged once per model that produces at least one row.
                        if (!append) {
                            logger.info(String.format("Building ResponseFilesDataTable for responseName [%s].", responseName));
                            append = true;
                        }
                        ExchangeRow exchangeRow = new ExchangeRow(writer);
                        exchangeRow.setField(0, responseName);
                        exchangeRow.setField(1, response);
                        // File type and content type are read from the manifest entry for this
                        // file.
                        exchangeRow.setField(2, this.manifest.getFileType(file));
                        exchangeRow.setField(3, this.manifest.getContentType(file));
                        try {
                            // The counter advances only after addRow returns. A failure is
                            // rethrown unchecked and aborts the whole section.
                            writer.addRow(String.valueOf(count), exchangeRow);
                            ++count;
                        }
                        catch (ResultException ex) {
                            throw new RuntimeException(String.format("Failed to write record for %s", exchangeRow.getData()), ex);
                        }
                    }
                }
            }
        }
    }

    @Override
    public String getSectionName() {
        return "ResponseFiles";
    }

    /**
     * NFiles is the field that carries this section's row count.
     */
    @Override
    public String getRecordCountField() {
        return "NFiles";
    }
}
