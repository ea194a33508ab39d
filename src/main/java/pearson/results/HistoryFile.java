/*
 * Interaction history writer that hands back a fixed delivery log. It builds the history file's
 * path from the results directory of the exam record file and a given file name.
 */
package pearson.results;

import com.dorlera.util.Assertions;

import java.io.File;

import pearson.xmd.ExamRecordFile;
import pearson.timing2.TransactionalDeliveryLogWriter;

public final class HistoryFile extends InteractionHistoryWriter {
    private final ExamRecordFile session;
    private final TransactionalDeliveryLogWriter section;
    private final String fileName;

    public HistoryFile(ExamRecordFile session2, TransactionalDeliveryLogWriter section2, String fileName2, FileAccess fileAccess) {
        super(fileAccess);
        this.session = session2;
        this.section = section2;
        this.fileName = fileName2;
        Assertions.assertNotNull(session2);
        Assertions.assertNotNull(section2);
        Assertions.assertNotNull(fileName2);
    }

    @Override
    public final File getFile() {
        String historyFileName;
        if (this.fileName == null) {
            return null;
        }
        // Example: "result.dat" becomes "result.history.xml", while "result.txt" becomes
        // "result.txt.history.xml".
        if (this.fileName.endsWith(".dat")) {
            historyFileName = this.fileName.substring(0, this.fileName.length() - 4) + ".history.xml";
        } else {
            historyFileName = this.fileName + ".history.xml";
        }
        return new File(this.session.getResultsDir() + File.separator + historyFileName);
    }

    @Override
    protected final TransactionalDeliveryLogWriter createHistoryLog() {
        // Returns the log passed to the constructor instead of creating one, so every call yields
        // the same object.
        return this.section;
    }
}
