package pearson.exchange;

import java.util.Arrays;
import java.util.Map;

import pearson.ini.DataSection;
import pearson.ini.FormatException;
import pearson.results.ResultTableWriter;
import pearson.xmd.ExamRecordFile;

/**
 * Utility class that copies the <code>DefinitionData</code> section from the
 * start-up file to the final result file.
 */
public final class DefinitionDataWriter implements SectionWriter {
  private final ExamRecordFile reader;

  /**
   * Creates a new copy helper for the specified start-up file reader.
   *
   * @param reader
   *          The start-up file reader.
   */
  public DefinitionDataWriter(final ExamRecordFile reader) {
    this.reader = reader;
  }

  /** {@inheritDoc} */
  @Override
  public final void build(final ResultTableWriter table) {
    DataSection updateSection = null;

    try {
      // A section that cannot be parsed is fatal; a missing or empty section is not.
      updateSection = this.reader.findSection(this.getSectionName());
    } catch (final FormatException e) {
      throw new RuntimeException("Cannot read start-up file " + "definition data section", e);
    }
    // When there is nothing to copy, no columns are set and the section stays empty.
    if (updateSection == null || updateSection.recordCount() == 0) {
      return;
    }
    table.setColumns(Arrays.asList(ExamRecordFile.EXAM_KEYS));
    // Maps each EXAM_KEYS column to its position in the source section so the copy can reorder
    // fields to match the table columns.
    final int[] sectionColumns = JournalIndex.fieldIndexMap(updateSection, ExamRecordFile.EXAM_KEYS);
    JournalIndex.copySection(updateSection, table, sectionColumns);
  }

  /** {@inheritDoc} */
  @Override
  public final String getRecordCountField() {
    return "NDefinitions";
  }

  /** {@inheritDoc} */
  @Override
  public final String getSectionName() {
    return "DefinitionData";
  }
}
