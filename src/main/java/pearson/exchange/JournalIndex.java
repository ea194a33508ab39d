package pearson.exchange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pearson.ini.DataSection;
import pearson.ini.Record;
import pearson.navigation.ItemState;
import pearson.response.IdentifiedText;
import pearson.results.ExchangeRow;
import pearson.results.ResultException;
import pearson.results.ResultTableWriter;

import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.Journal;
import vue.exam.driver.control.sequencing.SequenceItem;

/**
 * Builds, per journal, the outcome-recorded items, their distinct objectives, and the tree of
 * runtime nodes that contain them, with list positions used as stable indexes.
 */
public class JournalIndex {
	private final List<SequenceItem> itemEntries;
	private final List<IdentifiedText> objectives;
	private final List<RuntimeNode> sections;
	private final Map<RuntimeNode, SectionNode> sectionByOwner;
	
	public JournalIndex() {
		this.itemEntries = new ArrayList<>();
		this.objectives = new ArrayList<>();
		this.sections = new ArrayList<>();
		this.sectionByOwner = new HashMap<>();
	}

	public List<SequenceItem> getItemEntries() { return itemEntries; }
	public int getItemPosition(SequenceItem item) { return this.itemEntries.indexOf(item);  }
	public int getObjectiveIndex(IdentifiedText objective) { return objectives.indexOf(objective); }
	public List<IdentifiedText> getObjectiveList() { return Collections.unmodifiableList(objectives); }
	public SectionNode getSection(RuntimeNode section) { return sectionByOwner.get(section); }
	public int getSectionIndex(RuntimeNode section) { return sections.indexOf(section); }
	public List<RuntimeNode> getSections() { return Collections.unmodifiableList(sections); }
	
	/**
	 * Clears all state first, so a reused index reflects only the latest journal.
	 */
	public void initializeDataSet(final Journal journal) {
		sections.clear();
		itemEntries.clear();
		sectionByOwner.clear();
		objectives.clear();
		
		// build a sequence of items with outcomes; it will contain all the item that will appear in the output.
		for (SequenceItem entry : journal.getItemEntries()) {
			RuntimeNode source = entry.getOwner();
				
			ItemState state = source.getServiceProvider(pearson.navigation.ItemState.class);
			// Only items with a recorded outcome enter any list; the others are invisible to every
			// section built from this index.
			if (state.isOutcomeRecorded()) {
				itemEntries.add(entry);
				// gather up objectives, skipping duplicates
				for (IdentifiedText objective : entry.getObjectives()) {
					if (!objectives.contains(objective)) { objectives.add(objective); }
				}
				
				// locate sections:
				RuntimeNode step = source;
				SectionNode head = null, tail;
				// Walks up from the item's owner, always taking the owner itself even if it has no
				// parent, and stops at the root (the node without a parent) or at the first node
				// already indexed, linking the new chain under that node.
				while (step != null && step.getParent() != null || step == source) {
					if (!sections.contains(step)) {
						sections.add(step);
						// The node's index equals its position in sections, so getSectionIndex and
						// SectionNode agree.
						tail = new SectionNode(step, sections.size()-1);
						sectionByOwner.put(step, tail);
						if (head != null) {
							tail.children.add(head);
							head.parent = tail;
						}
						head = tail;
						step = step.getParent();
					} else {
						if (head != null) {
							tail = sectionByOwner.get(step);
							tail.children.add(head);
							head.parent = tail;
						}
						break;
					}
				}
				
				// add items to their sections.
				sectionByOwner.get(source).items.add(entry);
			}
		}
	}
	
	/**
	 * Copies the indicated fields from a given data section to a new exchange row as a section of the current exchange buffer.
	 * The indx parameter is a list of integers that identify which fields in the source data section correspond with indexes
	 * in the column list of the current exchange buffer.  
	 * 
	 * @param source the DataSection with the values
	 * @param sbn the table writer receiving the copied rows
	 * @param indx A map of field indeces in the data section to field indeces in the exchange file
	 */
	public static void copySection(DataSection source, ResultTableWriter sbn, int[] indx) {
		// Each source record becomes one row named after the record, with field i taken from
		// source field indx[i].
		try {
			for (Iterator<Record> iter = source.recordIterator(); iter.hasNext(); ) {
				Record rc = iter.next();
				ExchangeRow buf = new ExchangeRow(sbn);
			
				for (int i = 0; i < indx.length; i++) {
					buf.setField(i, rc.getValue(indx[i]));
				}
				
				sbn.addRow(rc.getName(), buf);
			}
		} catch (ResultException ex) {
			throw new RuntimeException("Failed to copy exchange file section", ex);
		}
	}
	
	/**
	 * Maps each requested field name to its position in rf, keeping the order of fields; an
	 * unknown name throws instead of returning -1.
	 */
	public static int[] fieldIndexMap(DataSection rf, String[] fields) {
		int[] indexes = new int[fields.length];
		
		for (int i = 0; i < indexes.length; i++) {
			final int fieldIndex = rf.indexOfField(fields[i]);
			if (fieldIndex < 0) {
				throw new RuntimeException("Unavailable record field: "+fields[i]);
			} else {
				indexes[i] = fieldIndex;
			}
		}
		
		return indexes;
	}
}
