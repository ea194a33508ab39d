/*
 * Copies the candidate's postal address fields from the exam record into an ordered key/value
 * table for the result writer. A writer failure is wrapped in an unchecked exception that names
 * the section.
 */
package pearson.exchange;

import java.util.LinkedHashMap;
import java.util.Map;

import pearson.xmd.ExamRecordFile;
import pearson.results.ResultException;
import pearson.results.ResultTableWriter;

/**
 * Creates a section for address information 
 *
 */
public final class PrimaryAddressSection implements SectionWriter {
	private final ExamRecordFile candidate;
	
	public PrimaryAddressSection(ExamRecordFile source) {
		this.candidate = source;
	}
	
	@Override
	public final void build(ResultTableWriter sbn) {	
		// Insertion order fixes the key order Line1, Line2, Line3, City, State, CountryCode,
		// PostalCode. Every key is put, with no check for null or empty values.
		Map<String,Object> values = new LinkedHashMap<>();
		
		try {
			values.put("Line1", candidate.getAddress1());
			values.put("Line2", candidate.getAddress2());
			values.put("Line3", candidate.getAddress3()); 
			values.put("City", candidate.getCity());
			values.put("State", candidate.getState());
			values.put("CountryCode", candidate.getCountry());
			values.put("PostalCode", candidate.getPostalCode());
			
			sbn.writeKeyValueTable(values);
		} catch (ResultException ex) {
			throw new RuntimeException("Failed writing ["+getSectionName()+"] section", ex);
		}
	}

	@Override
	public final String getSectionName() {
		return "PrimaryAddress";
	}

	@Override
	public final String getRecordCountField() {
		return null;
	}

}
