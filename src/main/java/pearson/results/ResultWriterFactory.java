package pearson.results;

import java.io.File;
import java.util.List;

import pearson.delivery.Delivery;
import pearson.history.EventHistory;
import pearson.exchange.SectionWriter;
import pearson.xmd.ExamRecordFile;

import vue.exam.driver.control.providers.ExamState;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Static factory only; the private constructor stops instances.
 */
public final class ResultWriterFactory
{
	//
	// Constructors ===========================================================================
	//
	
	private ResultWriterFactory(){
		
	}

    //
    // Methods =============================================================================
    //

    /**
     * Creates and returns a proper {@link Writable}.
     * 
     * @param startupFile
     *            the {@link ExamRecordFile}
     * @param fileName
     *            the result file
     * @param operatingContext
     *            the {@link Delivery} in which to operate
     * @param examState
     *            the {@link ExamState}
     * @param sequencer
     *            the {@link Sequencer}
     * @param eventHistory
     *            the {@link EventHistory}
     * @param sections
     *            {@link List} of {@link SectionWriter}s for writing the result sections
     * @param fileAccess
     *            the {@link FileAccess} facade for accessing file data for the exam
     * @return the proper {@link Writable}; never <code>null</code>
     */
    public static Writable make(final ExamRecordFile startupFile, final File fileName,
            Delivery operatingContext, ExamState examState,
            Sequencer sequencer, EventHistory eventHistory,
            final List<SectionWriter> sections, final FileAccess fileAccess)
    {
        // Replay mode writes the section-based format; every other mode uses ResultFileWriter2.
        if (operatingContext.getOperatingMode().isReplay())
        {
            // The event history is not passed to the replay writer.
            return new ExchangeResultWriter(startupFile, fileName,
                    examState, sequencer.getJournal(), sections, fileAccess);
        }
        else
        {
            return new ResultFileWriter2(startupFile, fileName, operatingContext,
                    examState, sequencer.getJournal(), eventHistory, sections,
                    fileAccess);
        }
    }
}
