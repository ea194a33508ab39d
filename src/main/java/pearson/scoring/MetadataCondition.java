/*
 * Abstract base for item conditions that test one metadata key. It holds the key, which is
 * rejected when null, and finds the MetadataProvider of a journal entry's owning node.
 */
package pearson.scoring;

import com.dorlera.util.Validator;

import vue.exam.driver.control.providers.MetadataProvider;
import vue.exam.driver.control.sequencing.JournalEntry;

abstract class MetadataCondition implements Condition {
  private final String metadataKey;

  protected MetadataCondition(String metadataKey) {
    Validator.requireNonNull("metadataKey", metadataKey);
    this.metadataKey = metadataKey;
  }

  protected final String getMetadataKey() {
    return this.metadataKey;
  }

  protected static MetadataProvider getProviderFor(JournalEntry journalEntry) {
    return journalEntry.getOwner().getServiceProvider(MetadataProvider.class);
  }
}
