/*
 * Handles a critical failure in a fixed order, with each step guarded on its own. It marks the
 * failure as handled and makes sure a log file exists, falling back to a file under the user's
 * home directory. It then logs the throwable, tries to start a system diagnostic report next to
 * that log, builds a message from the root cause and shows it through ErrorDialogTask on the Swing
 * event thread. Last, it stops the driver with EXCEPTION_OCCURRED, so setDriver must have been
 * called before any escalation.
 */
package pearson.exam;

import com.dorlera.util.Validator;

import java.io.File;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import pearson.logging.LogConfig;
import vue.exam.core.resource.LanguageCode;

/**
 * Handles any critical exceptions that occur anywhere in the VM.
 */
public class CriticalFailureHandler2 implements FailureHandler {

    private static final Logger logger = Logger.getLogger(CriticalFailureHandler2.class);
    private ExamRunner driver;
    /**
     * Set as the first step of escalation, before anything that can throw, so hasHandledFailure
     * reports true even if logging or the dialog later fails.
     */
    private boolean failureHandled;
    /**
     * Stays false until setLanguageCode is called.
     */
    boolean languageLeftToRight;

    /**
     * Logs the failure, shows an error message to the user and stops the driver.
     */
    @Override
    public synchronized void escalateCriticalFailure(final Throwable cTx) {
        // Escalation is synchronized, so a second failure from another thread waits until the
        // first has run through to the driver stop.
        this.failureHandled = true;
        File logFile = null;
        // logFile takes the currently configured appender file. A fallback file is created only
        // when none is configured and user.home is set; otherwise logFile stays null, and both the
        // diagnostic report and the log path in the message are skipped.
        if ((logFile = LogConfig.getFileAppenderFile()) == null && (System.getProperty("user.home") != null)) {
            final String defaultAppLog = System.getProperty("user.home") + File.separator + "AthenaCritical." + "log";
            LogConfig.initFileAppender(new File(defaultAppLog));
            logFile = LogConfig.getFileAppenderFile();
        }

        try {
            // Each step has its own catch, so a failure here does not keep the dialog from showing
            // or the driver from stopping.
            logger.error(cTx);
        } catch (final Throwable ex) {
            // do nothing
        }
        try {
            if (logFile != null) {
                // attempt to get system information
                Runtime.getRuntime().exec(
                        new String[] {"dxdiag", "/x", "/whql:off",
                                new File(logFile.getParent(), "DirectX.log.xml").getAbsolutePath()});
            }
        } catch (Throwable ex) {
            // do nothing, unable to log system information
        }

        // Follows getCause down to the deepest cause; the self-reference check stops a throwable
        // whose cause is itself.
        try {
            Throwable rootException = cTx;
            while ((rootException.getCause() != null) && (rootException.getCause() != rootException)) {
                rootException = rootException.getCause();
            }

            String description = rootException.getMessage();
            String answer = null;
            if (description == null) {
                answer = "No message description available.";
            } else {
                // Keeps only the tail of a long message. For example, a 150-character message
                // keeps characters 51 to 149 behind an ellipsis, giving 100 characters.
                if (description.length() > 99) {
                    final int len = description.length();
                    answer = new StringBuilder().append("\u2026").append(description.substring(len - 99, len))
                            .toString();
                } else {
                    answer = description;
                }
            }

            final StringBuilder msgText = new StringBuilder();
            msgText.append("An application error has occurred.");
            msgText.append(" Please contact Acme Testing support services.");
            msgText.append("\n\n");
            msgText.append("Error Description:\n");
            msgText.append(answer);
            if (logFile != null) {
                msgText.append("\n\n");
                msgText.append("For more information, please refer to the following log file:\n");
                msgText.append(logFile.getAbsolutePath());
            }

            final Runnable task = new ErrorDialogTask(this, msgText);

            // invokeAndWait throws if called on the event dispatch thread itself, so the task runs
            // directly there; from any other thread the call blocks until the dialog task returns.
            if (SwingUtilities.isEventDispatchThread()) {
                task.run();
            } else {
                SwingUtilities.invokeAndWait(task);
            }
        } catch (final Throwable ex) {
            // do nothing
        }

        // Sits outside every try block, so it runs after all earlier steps, whether they succeeded
        // or threw.
        this.driver.stop(ExitReason.EXCEPTION_OCCURRED);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasHandledFailure() {
        return this.failureHandled;
    }

    /**
     * Sets the driver for this failure handler.
     * 
     * @param newDriver
     *            the driver to set
     */
    public synchronized void setDriver(final ExamRunner newDriver) {
        this.driver = newDriver;
    }

    /**
     * Sets the language code to use when formatting text.
     * 
     * @param languageCode
     *            the languageCode to set
     */
    public synchronized void setLanguageCode(final LanguageCode languageCode) {
        // A null code is rejected before isLeftToRight is read.
        Validator.requireNonNull("languageCode", languageCode);
        this.languageLeftToRight = languageCode.isLeftToRight();
    }
}
