/*
 * Section writers implement this: build table, name, count field.
 */
package pearson.exchange;

import pearson.results.ResultTableWriter;

public interface SectionWriter {
	void build(ResultTableWriter sbn);

	String getSectionName();
	
	String getRecordCountField();
}
