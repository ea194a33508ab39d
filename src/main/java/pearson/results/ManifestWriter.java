/*
 * Updates the manifest file in the results directory so it lists this exam's output files. It
 * first loads any existing manifest through the injected FileAccess; an unreadable one is renamed
 * aside and a missing one starts fresh. It then finds or creates a per-exam Files section and tags
 * earlier result entries as old. Next it records the response file, driver log, external
 * application logs, archived response files and, outside replay, the delivery log. Finally it
 * rewrites the whole manifest with a fresh header date.
 */
package pearson.results;

import com.dorlera.util.Date;
import com.dorlera.util.VueConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Iterator;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.xmd.ExamRecordFile;
import pearson.xmd.ManifestFile;
import pearson.exam.ExamMode;
import pearson.provider.ExternalAppProvider;
import pearson.ini.DataSection;
import pearson.ini.FormatException;
import pearson.ini.Record;
import pearson.logging.LogConfig;
import vue.exam.core.util.FileUtil2;
import vue.exam.driver.ui.components.legacyexternalitem.com.archive.ArchiveParameter;
import vue.exam.driver.ui.components.legacyexternalitem.com.archive.ResponseFileManifest;

public class ManifestWriter implements InputMethodSupport {
    private static final Category logger = Logger.getLogger(ManifestWriter.class);
    public static final String LOG_MFT_TYPE = "Driver-Log";
    private final File responseFile;
    private final ExamRecordFile examSession;
    private final ResponseFileManifest archive;
    private final FileAccess fileAccess;
    private final DeliveryLogWriter deliveryLog;
    private final ExamMode replayState;

    ManifestWriter(ExamRecordFile session, File file, ResponseFileManifest archive, FileAccess fileAccess, DeliveryLogWriter deliveryLog2, ExamMode replayState) {
        this.examSession = session;
        this.responseFile = file;
        this.archive = archive;
        this.fileAccess = fileAccess;
        this.deliveryLog = deliveryLog2;
        this.replayState = replayState;
    }

    @Override
    public void write() {
        File file = new File(this.examSession.getResultsDir(), this.examSession.getManifestFile());
        ManifestFile manifest = new ManifestFile(file.getPath());
        BufferedReader buf_reader = null;
        try {
            // The cast needs FileAccess to return a BufferedReader; any other Reader type fails
            // here with ClassCastException.
            buf_reader = (BufferedReader) this.fileAccess.getFileReader(file);
            manifest.readFrom(buf_reader);
        } catch (FormatException e2) {
            logger.warn("Archiving unreadable manifest so a new one may be written.");
            manifest.removeSections("", true);
            try {
                // The file is closed before it is renamed, and clearing the reference stops the
                // finally block from closing it a second time.
                buf_reader.close();
                buf_reader = null;
                // If the rename fails the old file stays in place and is overwritten when the
                // manifest is written below.
                if (!FileUtil2.renameAsArchive(file)) {
                    logger.warn("Cannot archive unreadable manifest. Attempting to overwrite.");
                }
            } catch (IOException ex) {
                throw new RuntimeException("Cannot close unreadable manifest. Abandoning attempt to make manifest", ex);
            }
        } catch (FileNotFoundException e3) {
            // no manifest yet; a new one is written below
        } finally {
            if (buf_reader != null) {
                try {
                    buf_reader.close();
                } catch (IOException e4) {
                }
            }
        }
        BufferedWriter buf_writer = null;
        try {
            // The section name carries the exam name, e.g. exam "Math" uses section "Files -
            // Math", so each exam keeps its own file list.
            String suffix = " - " + this.examSession.getExamName();
            DataSection sec = manifest.findSection("Files" + suffix);
            if (sec == null) {
                sec = new DataSection(manifest, "Files" + (suffix == null ? "" : suffix), "NFiles", new String[]{"File-Type", "Content-Type", "Charset", "Creator", "Repeat"});
                manifest.addSection(sec);
            } else {
                // Entries whose type ends in "-Result" are relabelled, e.g. "Exam-Result" becomes
                // "Exam-Result (Old)". A type already ending in " (Old)" no longer matches and is
                // left alone.
                int typeIx = sec.indexOfField("File-Type");
                Iterator it = sec.recordIterator();
                while (it.hasNext()) {
                    Record rec = (Record) it.next();
                    if (rec.getValue(typeIx).endsWith("-Result")) {
                        rec.setValue(rec.getValue(typeIx) + " (Old)", typeIx);
                    }
                }
            }
            String creator = ".atd-" + VueConfig.getVersion();
            // The five values line up with the File-Type, Content-Type, Charset, Creator and
            // Repeat fields of a newly created section.
            sec.setRecord(this.responseFile.getName(), Arrays.asList(new String[]{this.examSession.getResultsType(), "text/X-Exam-Result", "iso-8859-1", creator, ""}));
            File logFile = LogConfig.getFileAppenderFile();
            // The driver log is listed only when a file appender is configured and its file
            // already exists.
            if (logFile != null && logFile.exists()) {
                sec.setRecord(LogConfig.getFileAppenderFile().getName(), Arrays.asList(new String[]{LOG_MFT_TYPE, "text/plain", "iso-8859-1", creator, ""}));
            }
            for (String logName : ExternalAppProvider.getExternalAppLogs()) {
                sec.setRecord(logName, Arrays.asList(new String[]{"External-Application-Log", "text/plain", "iso-8859-1", creator, ""}));
            }
            for (EnumMap<ArchiveParameter, String> entry : this.archive.getEntries()) {
                // Archived response files are listed under their unarchived names with their own
                // file and content types and an empty charset.
                sec.setRecord(entry.get(ArchiveParameter.UNARCHIVED_RESPONSE_FILE), Arrays.asList(new String[]{entry.get(ArchiveParameter.FILE_TYPE), entry.get(ArchiveParameter.CONTENT_TYPE), "", creator, ""}));
            }
            // Replay runs add no delivery log entry, so deliveryLog is consulted only outside
            // replay.
            if (!this.replayState.isReplay()) {
                sec.setRecord(this.deliveryLog.getFile().getName(), Arrays.asList(new String[]{DeliveryLogWriter.DELIVERY_LOG_MFT_TYPE, "text/plain", DeliveryLogWriter.DELIVERY_LOG_MFT_CHARSET, creator, ""}));
            }
            // The writer is opened only after all records are set, so a failure while building the
            // section leaves the existing file untouched; the cast needs a BufferedWriter.
            buf_writer = (BufferedWriter) this.fileAccess.getFileWriter(file);
            manifest.getHeader().setDate(Date.now());
            manifest.writeTo(buf_writer);
        } catch (FormatException e7) {
            throw new RuntimeException("Failed writing manifest", e7);
        } catch (FileNotFoundException e8) {
            throw new RuntimeException("Failed reading manifest", e8);
        } catch (IOException e9) {
            throw new RuntimeException("Failed reading manifest", e9);
        } finally {
            if (buf_writer != null) {
                try {
                    buf_writer.close();
                } catch (IOException e10) {
                    // A close failure is logged rather than thrown, so it cannot replace an
                    // exception already leaving the try block.
                    logger.error(new RuntimeException("Failed to close manifest.", e10));
                }
            }
        }
    }
}
