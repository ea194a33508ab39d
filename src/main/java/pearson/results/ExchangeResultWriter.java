/*
 * Assembles a results file as a set of INI data sections and writes it to the output path. write()
 * first walks the journal's item entries, keeping those whose ItemState has a recorded outcome and
 * giving their owner nodes and non-root ancestors sequential indices. The user comment and time
 * adjustment builders read that state, so they must run after that walk. Caller-supplied section
 * writers, plus five built from the startup file, each fill an ExchangeFile wrapper; a wrapper's
 * section is added only if it has rows. An existing output file is archived first, and the archive
 * is removed only after the write and close succeed.
 */
package pearson.results;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.exchange.CandidateSection;
import pearson.exchange.CustomDefinitionBuilder;
import pearson.exchange.DefinitionDataWriter;
import pearson.exchange.ExamSectionBuilder;
import pearson.exchange.PrimaryAddressSection;
import pearson.exchange.SectionWriter;
import pearson.ini.DataSection;
import pearson.ini.FormatException;
import pearson.ini.IniFile;
import pearson.navigation.ItemState;
import pearson.timing.TimeAdjustment;
import pearson.timing.TimingProvider;
import pearson.xmd.ExamRecordFile;
import pearson.xmd.ResultFile;

import vue.exam.core.util.FileUtil2;
import vue.exam.driver.control.providers.ExamState;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.Journal;
import vue.exam.driver.control.sequencing.SequenceItem;

/** Writes the result file as a file of data sections. */
final class ExchangeResultWriter implements Writable
{
    //
    // Constants ===========================================================================
    //
    private static final Category logger = Logger.getLogger(ExchangeResultWriter.class);

    //
    // Variables ===========================================================================
    //
    private final FileAccess resultsFile;

    /**
     * Source of the runtime exam, from which the TimingProvider for the time adjustment section is
     * looked up.
     */
    private final ExamState runtime;

    /**
     * Journal entries with a recorded outcome, in journal order; filled only by write() and read
     * by buildUserCommentSection.
     */
    private final List<SequenceItem> recordedItems = new LinkedList<SequenceItem>();

    /**
     * The journal whose item entries write() walks to find recorded items.
     */
    private final Journal sequence;

    /**
     * Maps each recorded item's owner, and every ancestor of it except the root, to a sequential
     * index; the time adjustment section uses this index for its section column.
     */
    private final Map<RuntimeNode, IndexCounter> ownerIndices = new HashMap<RuntimeNode, IndexCounter>();

    /**
     * The INI model that receives every non-empty section and that write() serialises; it is named
     * after the output file.
     */
    private final IniFile exchangeFile;

    /**
     * Target path; if a file already exists here, it is archived before being overwritten.
     */
    private final File outputFile;

    private final List<SectionWriter> sections;

    //
    // Initializers ========================================================================
    //
    /**
     * Initializes a new instance of the {@link ExchangeResultWriter} class.
     * 
     * @param startupFile the {@link ExamRecordFile} used to start the exam
     * @param outputFile the results file
     * @param provider the {@link ExamState} instance
     * @param sequence the original exam sequence used
     * @param sections a {@link List} of {@link SectionWriter}s
     * @param results the {@link FileAccess} used to open the result file writer
     */
    ExchangeResultWriter(ExamRecordFile startupFile, File outputFile, ExamState provider, Journal sequence,
            List<SectionWriter> sections, FileAccess results)
    {
        this.outputFile = outputFile;
        this.runtime = provider;
        this.sequence = sequence;
        this.resultsFile = results;

        // Copies the caller's list so the five startup-file sections can be appended without
        // changing the list that was passed in; these five run after the caller's writers.
        List<SectionWriter> internalSections = new ArrayList<SectionWriter>(sections);

        internalSections.add(new CandidateSection(startupFile));
        internalSections.add(new CustomDefinitionBuilder(startupFile));
        internalSections.add(new DefinitionDataWriter(startupFile));
        internalSections.add(new ExamSectionBuilder(startupFile));
        internalSections.add(new PrimaryAddressSection(startupFile));

        this.sections = internalSections;

        this.exchangeFile = new IniFile(outputFile.getName(), "xmd-results", ResultFile.RESULT_STRUCTURE);
    }

    //
    // Methods =============================================================================
    //

    /** @return the time adjustment section, or <code>null</code> if there are no adjustments */
    private DataSection buildTimeAdjustmentSection()
    {
        // Twelve columns filled by position below, so values[i] must match the i-th name here; for
        // example, values[3] is the section index.
        final DataSection exchangeSection = new DataSection(exchangeFile, "TimeAdjustmentData", "NAdjustments",
                new String[] { "timeStamp", "type", "source", "section", "adjustment", "actualAdjustment", "pageTime", "reviewTime", "commentTime",
                        "durationAdjustment", "elapsedTimeAdjustment", "durationAdjustmentPool" });

        final TimingProvider timingProvider = runtime.getRuntimeExam().getServiceProvider(TimingProvider.class);

        List<TimeAdjustment> adjustments = timingProvider.getAdjustments();
        try
        {
            for (TimeAdjustment adjustment : adjustments)
            {
                String[] values = new String[exchangeSection.fieldCount()];

                // Adjustments belonging to the timing provider's own owner get no section index.
                // For any other owner, the index comes from ownerIndices, which is null for an
                // owner with no recorded item under it or for the root, and the column is then
                // left empty.
                IndexCounter counter = timingProvider.getOwner().equals(adjustment.getOwner()) ? null : ownerIndices.get(adjustment.getOwner());

                values[0] = String.valueOf(adjustment.getTimeStamp());
                values[1] = adjustment.getType().toString();
                values[2] = adjustment.getSource().toString();
                values[3] = counter != null ? Integer.toString(counter.index) : "";
                values[4] = Long.toString(adjustment.getAdjustment());
                values[5] = Long.toString(adjustment.getActualAdjustment());
                values[6] = Long.toString(adjustment.getItemTime());
                values[7] = Long.toString(adjustment.getPreScoreReviewTime());
                values[8] = Long.toString(adjustment.getCommentTime());
                values[9] = Long.toString(adjustment.getDurationAdjustment());
                values[10] = Long.toString(adjustment.getElapsedTimeAdjustment());
                values[11] = Long.toString(adjustment.getDurationAdjustmentPool());

                // The key is the record count before the add, so the first adjustment is keyed
                // "0", the second "1", and so on.
                exchangeSection.addRecord(String.valueOf(exchangeSection.recordCount()), values);

            }
        }
        catch (FormatException e)
        {
            throw new RuntimeException("Failed writing [SectionData] section", e);
        }

        // If we have any records we return the section.
        if (exchangeSection.recordCount() > 0)
        {
            // Returning null lets write() leave out an empty section instead of adding a header
            // with no records.
            return exchangeSection;
        }
        else
        {
            return null;
        }
    }

    /** @return the user comment section, or <code>null</code> if there are no comments */
    private DataSection buildUserCommentSection()
    {
        DataSection exchangeSection = new DataSection(exchangeFile, "UserComments", "NComments", new String[] { "Source", "Item", "Comment" });

        try
        {
            // Depends on recordedItems, which write() fills; called before that walk, it produces
            // no records.
            for (SequenceItem recordedItem : recordedItems)
            {
                SequenceItem sequenceItem = recordedItem;
                String comment = sequenceItem.getComment();
                // Null and empty comments are skipped, so only items whose comment has text
                // produce a record.
                if ((comment != null) && !comment.isEmpty())
                {
                    String[] values = new String[exchangeSection.fieldCount()];

                    values[0] = "Item";
                    values[1] = sequenceItem.getIdentity();
                    values[2] = sequenceItem.getComment();
                    // Records are keyed by item identity, and the Source column always holds the
                    // literal "Item".
                    exchangeSection.addRecord(sequenceItem.getIdentity(), values);
                }
            }
        }
        catch (FormatException e)
        {
            throw new RuntimeException("Failed writing [UserComments] section", e);
        }

        if (exchangeSection.recordCount() > 0)
        {
            return exchangeSection;
        }
        else
        {
            return null;
        }
    }

    /**
     * @see pearson.results.Writable#write()
     */
    @Override
    @SuppressWarnings("unchecked")
    public final void write()
    {
        // resolve the interesting item entries in the sequence
        int indexValue = 0;
        // Indices come from one counter in visiting order. Example: the first recorded item has
        // owner O under S under root T; O gets 0, S gets 1, and T stays unindexed. A later item
        // whose owner O2 is also under S gets 2, and the climb stops at S.
        for (SequenceItem journalEntry : sequence.getItemEntries())
        {
            RuntimeNode owner = journalEntry.getOwner();

            // The outcome flag is read from the entry's owner node, so all entries sharing that
            // owner are treated the same.
            ItemState itemState = owner.getServiceProvider(ItemState.class);
            // only items with a recorded outcome are written
            if (itemState.isOutcomeRecorded())
            {
                // Add the item to the list.
                this.recordedItems.add(journalEntry);

                // Only add the node if it isn't indexed yet.
                if (!this.ownerIndices.containsKey(owner))
                {
                    IndexCounter childCounter = new IndexCounter(indexValue++);

                    this.ownerIndices.put(owner, childCounter);

                    // Walk the owners up the tree.
                    RuntimeNode currentOwner = owner.getParent();

                    while (currentOwner != null)
                    {
                        // Set owner index
                        if (!this.ownerIndices.containsKey(currentOwner))
                        {
                            // A node with no parent is the tree root; it is never indexed and it
                            // ends the climb.
                            if (currentOwner.getParent() != null)
                            {
                                IndexCounter ownerCounter = new IndexCounter(indexValue++);

                                ownerIndices.put(currentOwner, ownerCounter);

                                currentOwner = currentOwner.getParent();
                            }
                            else
                            {
                                currentOwner = null;
                            }
                        }
                        else
                        {
                            // An already indexed ancestor ends the climb, because each node above
                            // it, except the root, was indexed when it was.
                            currentOwner = null;
                        }
                    }
                }
            }
        }

        // Each SectionWriter builds into a wrapper around the result file.
        for (SectionWriter section : this.sections)
        {
            // Each writer gets a fresh wrapper named after its section and record-count field;
            // only a wrapper that received rows contributes a section, so empty sections are left
            // out of the file.
            ExchangeFile sectionFile = new ExchangeFile(this.exchangeFile, section.getSectionName(),
                    section.getRecordCountField());

            section.build(sectionFile);

            if (sectionFile.getRowCount() > 0)
            {
                this.exchangeFile.addSection(sectionFile.getExchangeFileSection());
            }
        }

        // User comments and then time adjustments are added after all section writers have run.
        DataSection userCommentSection = this.buildUserCommentSection();

        if (userCommentSection != null)
        {
            this.exchangeFile.addSection(userCommentSection);
        }

        DataSection timeAdjustmentSection = this.buildTimeAdjustmentSection();

        if (timeAdjustmentSection != null)
        {
            this.exchangeFile.addSection(timeAdjustmentSection);
        }

        File archive = null;

        // archive and then delete previous incarnation if it exists
        if (this.outputFile.exists())
        {
            logger.info("Result file already exists, attempting to archive");
            // The existing file is moved to an archive copy before writing; a null return means
            // that move failed, so writing stops and the old file is left as it was.
            archive = FileUtil2.renameAsArchiveWithPath(this.outputFile);
            if (archive == null)
            {
                // this means we couldn't successfully archive the results file
                throw new RuntimeException("Failed to write result file '" + this.outputFile + '\'');
            }
        }

        BufferedWriter writer = null;

        try
        {
            // open the writer for the results file
            writer = (BufferedWriter)this.resultsFile.getFileWriter(this.outputFile);

            logger.info("Writing result file to " + this.outputFile);

            // Serialises every added section; a format or I/O failure is rethrown unchecked before
            // the archive is deleted, so the archived copy remains.
            this.exchangeFile.writeTo(writer);
        }
        catch (FormatException e)
        {
            throw new RuntimeException("Failed writing result file", e);
        }
        catch (FileNotFoundException e)
        {
            throw new RuntimeException("Failed to write result file '" + this.outputFile + '\'', e);
        }
        catch (IOException e)
        {
            throw new RuntimeException("Failed writing result file", e);
        }
        finally
        {
            // close buffered writer if open
            if (writer != null)
            {
                try
                {
                    writer.close();
                }
                catch (IOException e)
                {
                    // A failure to close means the file may be incomplete, so the write is
                    // treated as failed and the archive is kept.
                    logger.error("Failed to close buffered writer: " + e.getMessage());
                    throw new RuntimeException("Failed writing result file", e);
                }
            }
        }

        // delete the archive
        FileUtil2.deleteFileIfExists(archive);
    }
}
