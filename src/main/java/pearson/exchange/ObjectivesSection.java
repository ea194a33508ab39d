/*
 * Writes one row per distinct objective attached to recorded journal items. Each row holds the
 * exam version ID as its definition, plus the objective's identity and text. The JournalIndex
 * collects objectives in first-seen order without duplicates. Each row is keyed by the objective's
 * index in that list, so keys run 0, 1, 2 in list order.
 */
package pearson.exchange;

import java.util.Arrays;

import pearson.delivery.ExamInfo;
import pearson.response.IdentifiedText;
import pearson.results.ExchangeRow;
import pearson.results.ResultException;
import pearson.results.ResultTableWriter;

import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Write an objectives section into the provided buffer; 
 * uses a sequencer to scan the result list and the exam descriptor
 * to determine the definition string. 
 *  
 */
public class ObjectivesSection implements SectionWriter {
	/**
	 * Column names are stored in lower case, and the same constants address fields by name in each
	 * row, so setColumns and setField always agree.
	 */
	private static final String definitionKey = "Definition".toLowerCase();
	private static final String nameKey = "Name".toLowerCase();
	private static final String  textKey = "Text".toLowerCase();
		
	private final Sequencer sequencer;
	private final ExamInfo versionSource;
	private final JournalIndex journalIndex;
	
	/**
	 * @param sequencer
	 * @param versionSource
	 */
	public ObjectivesSection(Sequencer sequencer, ExamInfo versionSource) {
		this.sequencer = sequencer;
		this.versionSource = versionSource;
		this.journalIndex = new JournalIndex();
	}
	
	@Override
	public void build(ResultTableWriter sbn) {
		journalIndex.initializeDataSet(sequencer.getJournal());
		sbn.setColumns(Arrays.asList(definitionKey, nameKey, textKey));
		
		// The version ID is read once and shared by every row.
		final String definition = versionSource.getExamVersionID().toString();

		for (IdentifiedText objective : journalIndex.getObjectiveList()) {
			ExchangeRow row = new ExchangeRow(sbn);
			row.setField(definitionKey, definition);
			row.setField(nameKey, objective.getIdentity());
			row.setField(textKey, objective.getText());

			try {
				sbn.addRow(String.valueOf(journalIndex.getObjectiveIndex(objective)), row);
			} catch (ResultException ex) {
				throw new RuntimeException("Failed writing ["+getSectionName()+"] section", ex);
			}
		}
	}

	public String getRecordCountField() {
		return "NObjectives";
	}

	public String getSectionName() {
		return "Objectives1";
	}
	
}
