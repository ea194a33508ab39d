/*
 * Writes the AssessmentMetadata result section: one row for each metadata entry of the running
 * exam, in the order the provider's map returns its keys. Rows are keyed by a running counter from
 * 0, and every row repeats the exam name in the Ident column next to the field label and value.
 * The section name and the record count field name are fixed strings.
 */
package pearson.exchange;

import java.util.Arrays;

import pearson.results.ExchangeRow;
import pearson.results.ResultException;
import pearson.results.ResultTableWriter;
import vue.exam.core.content.ContentKey;
import vue.exam.driver.control.providers.ExamState;
import vue.exam.driver.control.providers.MetadataProvider;

/**
 * Utility class that writes the section containing the metadata of the running
 * assessment.<br>
 * Result columns:<br>
 * <code>Ident</code>, <code>FieldLabel</code>, <code>FieldEntry</code>
 */
public class AssessmentMetadataWriter implements SectionWriter {
  private final ExamState assessment;

  /**
   * Creates a writer for the given assessment.
   *
   * @param assessment
   *          The running assessment.
   */
  public AssessmentMetadataWriter(final ExamState assessment) {
    this.assessment = assessment;
  }

  /** {@inheritDoc} */
  @Override
  public void build(final ResultTableWriter table) {
    // Row keys are "0", "1", "2" and so on, in the order the rows are added.
    int index = 0;
    table.setColumns(Arrays.asList("Ident", "FieldLabel", "FieldEntry"));
    final MetadataProvider metadataProvider = this.assessment.getRuntimeExam().getServiceProvider(MetadataProvider.class);
    final ContentKey contentKey = this.assessment.getRuntimeExam().getSourceNode().getContentKey();
    // The metadata map is fetched again for each key, so each value is looked up in a freshly
    // obtained map.
    for (final String key : metadataProvider.getMetadata(contentKey).keySet()) {
      final String metadataLabel = key;
      final Object metadataValue = metadataProvider.getMetadata(contentKey).get(metadataLabel);
      final ExchangeRow row = new ExchangeRow(table);
      // Every row carries the same exam name; only label and value change from row to row.
      row.setField(0, this.assessment.getRuntimeExam().getName());
      row.setField(1, metadataLabel);
      row.setField(2, metadataValue);
      try {
        // A ResultException on any row stops the build with an unchecked exception, leaving the
        // rows added so far in the table.
        table.addRow(String.valueOf(index++), row);
      } catch (final ResultException e) {
        throw new RuntimeException("Failed writing [" + this.getSectionName() + "] section" + e.getMessage(), e);
      }
    }
  }

  /** {@inheritDoc} */
  @Override
  public String getRecordCountField() {
    // Name of the field that holds this section's row count.
    return "NEntries";
  }

  /** {@inheritDoc} */
  @Override
  public String getSectionName() {
    return "AssessmentMetadata";
  }
}
