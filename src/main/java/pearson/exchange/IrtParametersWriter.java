/*
 * Writes the IRTParameters result section with one row per item in the sequencer journal that has
 * at least one of discrimination, difficulty or guessing set. Each build re-reads the journal
 * through a JournalIndex held by the writer and then fills a row keyed by item identity. A missing
 * statistic is written as the text "0.0", the content areas are joined with semicolons, and the
 * item version is written as well. Items with none of the three statistics are skipped.
 */
package pearson.exchange;

import java.util.Arrays;
import java.util.List;

import pearson.results.ExchangeRow;
import pearson.results.ResultException;
import pearson.results.ResultTableWriter;
import vue.exam.driver.control.sequencing.ItemMetadata;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * <p/>
 * Utility class that writes the section containing IRT information of the
 * assessment.<br>
 *
 */
public class IrtParametersWriter implements SectionWriter {
  /**
   * Lowercased once, so the column names are discrimination, difficulty and guessing.
   */
  private static final String DISCRIMINATION_KEY = "Discrimination".toLowerCase();
  private static final String DIFFICULTY_KEY = "Difficulty".toLowerCase();
  private static final String GUESSING_KEY = "Guessing".toLowerCase();

  public static final String IRT_CONTENT_AREA = "content_area"; // Primary
  public static final String IRT_CONTENT_AREAS = "content_areas"; // Semicolon-delimited String of all content areas
  public static final String ITEM_VERSION = "X-ItemVersion";

  /**
   * Shared across builds; build initializes it again from the journal each time.
   */
  private final JournalIndex itemDataSet = new JournalIndex();
  private final Sequencer sequencer;

  /**
   * Creates a writer for the given sequencer.
   *
   * @param sequencer
   *          The sequencer for an assessment.
   */
  public IrtParametersWriter(final Sequencer sequencer) {
    this.sequencer = sequencer;
  }

  /** {@inheritDoc} */
  @Override
  public void build(final ResultTableWriter table) {
    // Rebuilding from the current journal means a later build also reflects items added since the
    // previous one.
    this.itemDataSet.initializeDataSet(this.sequencer.getJournal());
    table.setColumns(Arrays.asList(IRT_CONTENT_AREA,
                                   IrtParametersWriter.DISCRIMINATION_KEY,
                                   IrtParametersWriter.DIFFICULTY_KEY,
                                   IrtParametersWriter.GUESSING_KEY,
                                   IRT_CONTENT_AREAS,
                                   ITEM_VERSION));
    for (final SequenceItem item : this.itemDataSet.getItemEntries()) {

      final ItemMetadata irtData = item.getIRTStatistics();

      final Double discrimination = irtData.getDiscrimination();
      final Double difficulty = irtData.getDifficulty();
      final Double guessing = irtData.getGuessing();
      final String primaryContentArea = irtData.getContentArea();

      final List<String> contentAreas = irtData.getContentAreas();
      String contentStr = null;
      // No areas leaves the value null; one area is used as is; ["Algebra", "Geometry"] becomes
      // "Algebra;Geometry".
      if (!contentAreas.isEmpty()) {
        if (contentAreas.size() == 1) {
          contentStr = contentAreas.get(0);
        } else {
          StringBuilder sb = new StringBuilder();
          for (String contentArea : contentAreas) {
            if (sb.length() > 0) {
              sb.append(";");
            }
            sb.append(contentArea);
          }
          contentStr = sb.toString();
        }
      }

      // An item is skipped only when all three statistics are missing; the content areas alone
      // never produce a row.
      final boolean emptyIrtParams = ((discrimination == null) && (difficulty == null) && (guessing == null));
      if (emptyIrtParams) {
        continue;
      }

      /* Only process items with IRT data */
      try {
        final ExchangeRow row = new ExchangeRow(table);
        // Missing values become the string "0.0" next to real Double values; for example,
        // difficulty 1.2 with nothing else set writes 0.0, 1.2 and 0.0.
        row.setField(IrtParametersWriter.DISCRIMINATION_KEY, discrimination == null ? "0.0" : discrimination);
        row.setField(IrtParametersWriter.DIFFICULTY_KEY, difficulty == null ? "0.0" : difficulty);
        row.setField(IrtParametersWriter.GUESSING_KEY, guessing == null ? "0.0" : guessing);
        row.setField(IRT_CONTENT_AREA, primaryContentArea);
        row.setField(IRT_CONTENT_AREAS, contentStr);
        row.setField(ITEM_VERSION, item.getVersion());
        // The row key is the item identity, so the section has one row per item that passes the
        // check above.
        table.addRow(item.getIdentity(), row);
      } catch (final ResultException e) {
        // Wraps the failure with the section name so the item loop stops with an unchecked
        // exception.
        throw new RuntimeException("Failed writing [" + this.getSectionName() + "] section", e);
      }
    }
  }

  /** {@inheritDoc} */
  @Override
  public String getRecordCountField() {
    // Name of the field that holds this section's row count.
    return "NItems";
  }

  /** {@inheritDoc} */
  @Override
  public String getSectionName() {
    return "IRTParameters";
  }
}
