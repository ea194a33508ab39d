/*
 * Writes item metadata as one row per metadata key of each journal item, with item name, key and
 * value in three fixed columns. For each item entry it asks the item's section for its metadata
 * provider and looks up the item's content key. Row keys come from one counter that runs across
 * all items, so they stay unique within the section.
 */
package pearson.exchange;

import java.util.Arrays;
import java.util.List;

import pearson.results.ExchangeRow;
import pearson.results.ResultException;
import pearson.results.ResultTableWriter;

import vue.exam.core.content.ContentKey;
import vue.exam.driver.control.providers.MetadataProvider;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Handles metadata for items. 
 * Sequential item entries are combined with information extracted 
 * from metadata providers to produce this section. 
 *  
 */
public class ItemMetadataSection implements SectionWriter {
	/**
	 * provider of item entries
	 */
	private final Sequencer sequencer;
	
	/**
	 * @param sequencerProvider source of the item journal
	 */
	public ItemMetadataSection(Sequencer sequencerProvider) {
		this.sequencer = sequencerProvider;
	}

	public void build(ResultTableWriter sbn) {
		sbn.setColumns(Arrays.asList("Ident", "FieldLabel", "FieldEntry"));
		int index = 0;
		// Every journal item entry is included here, not only the recorded ones chosen by a
		// JournalIndex.
		List<SequenceItem> itemEntries = Arrays.asList(sequencer.getJournal().getItemEntries());
		for (SequenceItem entry : itemEntries) {
			MetadataProvider md = entry.getItemDescriptor().getSection().getServiceProvider(MetadataProvider.class);
			ContentKey identity = entry.getItemDescriptor().getKey();
			
			// An item with an empty metadata map writes no rows and does not advance the counter.
			for (String key: md.getMetadata(identity).keySet()) {
				ExchangeRow rc = new ExchangeRow(sbn);
				rc.setField(0, entry.getName());
				rc.setField(1, key);
				rc.setField(2, md.getMetadata(identity).get(key));
				try {
					sbn.addRow(String.valueOf(index++), rc);
				} catch (ResultException ex) {
					throw new RuntimeException("Failed writing ["+getSectionName()+"] section"+ex.getMessage(), ex);
				}
			}
		}
	}

	public String getSectionName() {
		return "ItemMetadata";
	}

	public String getRecordCountField() {
		return "NEntries";
	}

}
