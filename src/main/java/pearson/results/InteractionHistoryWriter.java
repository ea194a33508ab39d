/*
 * Writes an interaction history log, produced by a subclass, to the file that getFile returns,
 * through the injected FileAccess. write asks the subclass for a log writer, returns quietly when
 * there is no file, then streams the log and closes the writer. Open, marshalling and I/O failures
 * are logged at info level rather than thrown.
 */
package pearson.results;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;

import javax.xml.bind.JAXBException;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

import pearson.timing2.TransactionalDeliveryLogWriter;

public abstract class InteractionHistoryWriter implements DeliveryLogWriter {
    private static final Logger logger = Logger.getLogger(InteractionHistoryWriter.class);
    private FileAccess fileAccess;

    protected InteractionHistoryWriter(FileAccess fileAccess) {
        this.fileAccess = fileAccess;
    }

    /**
     * Called at the start of every write, before the file checks, so it runs even when nothing
     * ends up written.
     */
    protected abstract TransactionalDeliveryLogWriter createHistoryLog();


    @Override
    public void write() {
        TransactionalDeliveryLogWriter uih = createHistoryLog();
        File f = getFile();
        
        if (f == null) {
            logger.debug("DeliveryLogFile is null, unable to write history.xml");
            return;
        }
        if (!StringUtils.isNotBlank(getFile().getAbsolutePath())) {
            return;
        }

        Writer writer = null;
        
        try {
            // The writer is closed in finally whether or not writeLog succeeded; a failure to
            // close is ignored.
            writer = fileAccess.getFileWriter(f);
            uih .writeLog(writer);
        } catch (FileNotFoundException e) {
            if (logger.isInfoEnabled()) {
                logger.info("Unable to write UserInteractionHistory file to "
                        + f.getAbsolutePath() + ". Exception: " + e.getMessage());
            }
        } catch (JAXBException e) {
            if (logger.isInfoEnabled()) {
                logger.info("Unable to marshal UserInteractionHistory to " + f.getAbsolutePath()
                        + " Exception received: " + e.getMessage());
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Providing full exception stack", e);
            }
        } catch (IOException e) {
            if (logger.isInfoEnabled()) {
                logger.info("Unable to write UserInteractionHistory file to " + f + ". I/O Exception: "
                        + e.getMessage());
            }
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    // do nothing
                }
            }
        }
    }


}
