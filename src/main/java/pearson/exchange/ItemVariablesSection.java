/*
 * Writes the evaluated variables of each recorded item as one row per item, with a column for
 * every variable name found across all items. A JournalIndex selects the items whose outcomes are
 * recorded. Each item is evaluated and its variables are flattened into name and name.sub keys.
 * The union of those keys becomes the column list, and rows are keyed by the item's position in
 * the index.
 */
package pearson.exchange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pearson.results.ExchangeRow;
import pearson.results.ResultException;
import pearson.results.ResultTableWriter;

import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Writer for the ItemVariables section
 * 
 */
public class ItemVariablesSection implements SectionWriter {
	/** source of sequential item entries. */
	private final Sequencer sequencer;
	/**
	 * The index is cleared and rebuilt from the journal on every build call.
	 */
	private final JournalIndex journalIndex;
	
	public ItemVariablesSection(Sequencer sequencer) {
		this.journalIndex = new JournalIndex();
		this.sequencer = sequencer;
	}

	public void build(ResultTableWriter sbn) {
		// establish the indexes
		journalIndex.initializeDataSet(sequencer.getJournal());
		
		// figure out what variables we need to write
		Map<Integer, Set<Variable2>> itemVariables = new HashMap<Integer,Set<Variable2>>();
		for (SequenceItem entry : journalIndex.getItemEntries()) {
			entry.evaluate();
			itemVariables.put(journalIndex.getItemPosition(entry), entry.getVariables());
		}
		
		Set<String> definedKeys = new HashSet<>();
		Map<Integer, Map<String,Object>> items = new HashMap<>();
		for (Integer item : itemVariables.keySet()) {
			Map<String, Object> variableMap = new HashMap<>();
			for(Variable2 v : itemVariables.get(item)) {
				definedKeys.add(v.getName());
				variableMap.put(v.getName(), v.valueAsString());
				for(Variable2 sub : v.getSubVariables()) {
					definedKeys.add(v.getName()+'.'+sub.getName());
					variableMap.put(v.getName()+'.'+sub.getName(), sub.valueAsString());
				}
			}
			items.put(item, variableMap);
		}
	
		// prefix the column names
		List<String> columnNames  = new ArrayList<>();
		// HashSet iteration gives the columns no fixed order; the same "X-" prefix is passed to
		// addMap below so the row keys match these columns.
		for(String name : definedKeys) {
			columnNames.add("X-"+name);
		}
		
		sbn.setColumns(columnNames);
		
		for (Integer idx : itemVariables.keySet()) {
			final Map<String, Object> item = items.get(idx);
			if (item != null) {
				ExchangeRow row = new ExchangeRow(sbn);
				row.addMap("X-", item);
				
				// ignore blank rows
				if (!row.isBlank()) {
					try {
						sbn.addRow(String.valueOf(idx), row);
					} catch (ResultException ex) {
						throw new RuntimeException("Failed writing ["+getSectionName()+"] section", ex);
					}
				}
			}
			
		}
    
	}

	public String getRecordCountField() {
		return "NItems";
	}

	public String getSectionName() {
		return "ItemVariables";
	}

}
