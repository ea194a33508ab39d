/*
 * Writes metadata for each section that holds a recorded item, one row per metadata key with
 * section name, key and value. Sections come from a JournalIndex rebuilt on each call. Each
 * section's metadata is read through its parent's metadata provider, using the section's own
 * content key.
 */
package pearson.exchange;

import java.util.Arrays;
import java.util.List;

import pearson.results.ExchangeRow;
import pearson.results.ResultException;
import pearson.results.ResultTableWriter;

import vue.exam.core.content.ContentKey;
import vue.exam.driver.control.providers.MetadataProvider;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.Sequencer;

public class SectionMetadataSection implements SectionWriter {
	private final JournalIndex journalIndex; 
	private final Sequencer sequencer;
	
	public SectionMetadataSection(Sequencer sequencer) {
		this.journalIndex = new JournalIndex();
		this.sequencer = sequencer;
	}

	public void build(ResultTableWriter sbn) {
		journalIndex.initializeDataSet(sequencer.getJournal());
		sbn.setColumns(Arrays.asList("Ident", "FieldLabel", "FieldEntry")); 
		int index = 0;
		
		// Sections are listed in the order they were first reached while walking upward from each
		// recorded item.
		List<RuntimeNode> sectionList = journalIndex.getSections();
		for (RuntimeNode section : sectionList) {
			// A node with no parent has no provider to ask, so it is skipped; rows keep a single
			// running counter across all sections.
			if (section.getParent() != null) {
				MetadataProvider md = section.getParent().getServiceProvider(MetadataProvider.class);
				ContentKey identity = section.getSourceNode().getContentKey();
				
				for (String key: md.getMetadata(identity).keySet()) {
					ExchangeRow rc = new ExchangeRow(sbn);
					rc.setField(0, section.getName());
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
		
	}

	public String getSectionName() {
		return "SectionMetadata";
	}
	
	public String getRecordCountField() {
		return "NEntries";
	}

	
}
