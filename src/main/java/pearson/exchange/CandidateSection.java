/*
 * Puts the candidate's name fields from the exam record into a key/value map and hands the map to
 * the table writer as one key/value table. A writer failure is rethrown unchecked, with the
 * section name in the message.
 */
package pearson.exchange;

import java.util.LinkedHashMap;
import java.util.Map;

import pearson.xmd.ExamRecordFile;
import pearson.results.ResultException;
import pearson.results.ResultTableWriter;

/**
 * Creates a section for candidate information 
 *
 */
public final class CandidateSection implements SectionWriter {
	private final ExamRecordFile candidate;

	public CandidateSection(ExamRecordFile source) {
		this.candidate = source;
	}
	
	@Override
	public final void build(ResultTableWriter sbn) {
		// LinkedHashMap keeps insertion order, so keys reach the writer as FirstName, Initial,
		// LastName, then the optional ID.
		Map<String, Object> values = new LinkedHashMap<>();

		try {
			values.put("FirstName", candidate.getFirstName());
			values.put("Initial", candidate.getInitial());
			values.put("LastName", candidate.getLastName());
			// The client ID key is added only when it is non-null and non-empty; the three name
			// keys are always put.
			if (candidate.getClientCandidateId() != null && !candidate.getClientCandidateId().isEmpty()) {
				values.put("ClientCandidateID", candidate.getClientCandidateId());
			}

			sbn.writeKeyValueTable(values);
		} catch (ResultException ex) {
			throw new RuntimeException("Failed writing ["+getSectionName()+"] section", ex);
		}
	}

	@Override
	public final String getSectionName() {
		return "Candidate";
	}

	@Override
	public final String getRecordCountField() {
		return null;
	}

}
