package pearson.results;

import java.io.File;
import java.util.List;

import pearson.delivery.Delivery;
import pearson.exam.ExamMode;
import pearson.history.EventHistory;
import pearson.exchange.SectionWriter;
import pearson.transaction.TransactionalSystem;
import pearson.xmd.ExamRecordFile;

import vue.exam.driver.control.providers.ExamState;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.components.legacyexternalitem.com.archive.ResponseFileManifest;

/**
 * Works out the result file name, writes the results in the format chosen by the factory, and then
 * writes the manifest.
 */
public final class ResultFileWriter implements Writable
{
    //
    // Variables ===========================================================================
    //

    /**
     * The {@link ExamState} passed to the result writer.
     */
    private final ExamState examState;

    /**
     * The {@link ResponseFileManifest} passed to the manifest writer.
     */
    private final ResponseFileManifest archive;

    /**
     * The {@link Delivery} in which to operate.
     */
    private final Delivery operatingContext;

    /**
     * The {@link EventHistory} passed to the result writer.
     */
    private final EventHistory eventHistory;

    /**
     * A {@link List} of {@link SectionWriter}s for writing the result sections.
     */
    private final List<SectionWriter> sections;

    /**
     * The {@link FileAccess} facade for accessing file data for the exam.
     */
    private final FileAccess fileAccess;

    /**
     * The {@link DeliveryLogWriter} passed to the manifest writer.
     */
    private final DeliveryLogWriter resultSink;

    /**
     * The result file; built from the startup file when <code>null</code>.
     */
    private File resultFile;

    /**
     * The {@link Sequencer}.
     */
    private final Sequencer sequencer;

    /**
     * The {@link ExamRecordFile} the result writer was initialized with.
     */
    private final ExamRecordFile startupFile;

    /**
     * The {@link ExamMode} passed to the manifest writer.
     */
    private final ExamMode timingSource;

    /**
     * The {@link TransactionalSystem} from which the resume count is obtained.
     */
    private final TransactionalSystem transactor;

    //
    // Initializers ========================================================================
    //

    /**
     * Builds a new {@link ResultFileWriter}.
     * 
     * @param startupFile
     *            the {@link ExamRecordFile} the result writer was initialized with; may
     *            not be <code>null</code>
     * @param resultFile
     *            the result file; may be <code>null</code>
     * @param transactor
     *            the {@link TransactionalSystem} from which the resume count is
     *            obtained
     * @param sequencer
     *            the {@link Sequencer}
     * @param examState
     *            the {@link ExamState}
     * @param operatingContext
     *            the {@link Delivery} in which to operate
     * @param eventHistory
     *            the {@link EventHistory}
     * @param sections
     *            {@link List} of {@link SectionWriter}s for writing the result sections
     * @param archive
     *            the archive
     * @param fileAccess
     *            the {@link FileAccess} facade for accessing file data for the exam
     * @param resultSink
     *            the {@link DeliveryLogWriter} passed to the manifest writer
     * @param timingSource
     *            the {@link ExamMode} passed to the manifest writer
     */
    public ResultFileWriter(final ExamRecordFile startupFile, final File resultFile,
            TransactionalSystem transactor, Sequencer sequencer,
            ExamState examState, Delivery operatingContext,
            EventHistory eventHistory, final List<SectionWriter> sections,
            final ResponseFileManifest archive, FileAccess fileAccess,
            DeliveryLogWriter resultSink, ExamMode timingSource)
    {
        // Only startupFile is checked; the other arguments are stored as given.
        if (startupFile == null)
        {
            throw new IllegalArgumentException("Null: startupFile");
        }
        this.startupFile = startupFile;
        this.resultFile = resultFile;
        this.transactor = transactor;
        this.sequencer = sequencer;
        this.examState = examState;
        this.operatingContext = operatingContext;
        this.eventHistory = eventHistory;
        this.sections = sections;
        this.archive = archive;
        this.fileAccess = fileAccess;
        this.resultSink = resultSink;
        this.timingSource = timingSource;
    }

    //
    // Methods =============================================================================
    //

    /**
     * @see pearson.results.Writable#write()
     */
    @Override
    public final void write()
    {
        // if no result file was given build it from the startup file
        if (resultFile == null)
        {
            // A result file built here is stored in the field, so later calls reuse the same name
            // even if the resume count changes.
            String resultFileName = startupFile.getResultsFile();
            // if we have resumed use an alternate result file name if it can be derived
            if (transactor.getResumeCount() > 0)
            {
                // After a resume the count goes before the extension, for example results.xml with
                // 2 resumes becomes results-2.xml.
                int dotIndex = resultFileName.lastIndexOf('.');
                // Greater than zero skips names with no dot and names that begin with their only
                // dot, such as .xml, which keep the plain name.
                if (dotIndex > 0)
                {
                    resultFileName = resultFileName.substring(0, dotIndex)
                            + '-' + transactor.getResumeCount()
                            + resultFileName.substring(dotIndex);
                }
            }
            resultFile = new File(startupFile.getResultsDir(), resultFileName);
        }

        // build the result writer for the file format
        final Writable resultWriter = ResultWriterFactory.make(startupFile, resultFile,
                operatingContext, examState, sequencer, eventHistory, sections,
                fileAccess);

        // Results are written before the manifest, which is built from the same resultFile.
        resultWriter.write();

        final ManifestWriter manifestWriter = new ManifestWriter(startupFile, resultFile,
                archive, fileAccess, resultSink, timingSource);

        // write the manifest file
        manifestWriter.write();
    }
}
