/*
 * A string-typed response model that keeps the candidate's results and a separate list of
 * alternate values. Both are filled from '*'-delimited strings and joined back with '*'. The
 * minimum response count is read from the content node, and the maximum is set equal to it. The
 * multiple-response and max-specified flags are therefore true only when that count is above one.
 * Completion state compares the number of results with the minimum.
 */
package pearson.response;

import static com.dorlera.util.Validator.requireNonNull;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

import pearson.response2.ResponseComponent2;
import pearson.results.ResponseType2;
import pearson.exam.ui.CellValuesSpreadsheet;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.sequencing.CompletionStatus2;

public class SpreadsheetResponse extends AbstractResponseModel {
	private static final Logger log = Logger.getLogger ( SpreadsheetResponse.class );

	public static final char RECORD_DELIMITER = '*';
	public static final String DEFAULT_SPREADSHEET_RESPONSE_FILE = "DEFAULT_SPREADSHEET_FILE_RESPONSE";
	/**
	 * Escaped because String.split takes a regular expression, in which a bare '*' is a
	 * quantifier.
	 */
	public static final String RECORD_DELIMITER_REGEX = "\\*";
	public static final String CELL_ID_VALUE_DELIMITER=":";	
	public static final String RESET_SPREADSHEET = "RESET";
	
	private final ResponseControllerFactory factory;
	private final List<String> results;
	private final List<String> alternateValues;
	private final int maxResponses;
	private final int minResponses;
	private CellValuesSpreadsheet spreadsheetComponent;
	
	public SpreadsheetResponse ( ContentNode src_, ResponseControllerFactory factory_ ) {
		super ( src_, DataType.STRING );
		requireNonNull ( "factory", factory_ );
		factory = factory_;		
		results = new ArrayList<String>();	
		alternateValues = new ArrayList<String>();
		// Unboxing throws NullPointerException if the node has no MIN_RESPONSES attribute.
		minResponses=(Integer)src_.getAttribute(AttributeKey.MIN_RESPONSES);
		maxResponses=minResponses; 
	}

	@Override public Map<String, String> getDiagnosticInfo() {
		return Collections.emptyMap ();
	}
	
	@Override
	public int getInputCount() {
		return 1;
	}

	@Override
	public int getMaxResponses() {
		return maxResponses;
	}

	@Override
	public int getMinResponses() {
		return minResponses;
	}
	
	@Override
	public String getAltValueAsString() {
		return org.apache.commons.lang.StringUtils.join(alternateValues,
				RECORD_DELIMITER);
	}
	
	@Override
	public void setAltValueAsString(String alternateValue_) {
		alternateValues.clear();
		// A null or empty string leaves the alternate values empty.
		if (alternateValue_ != null && !alternateValue_.isEmpty()) {
			// Commons-lang split treats its second argument as a set of separator characters, so
			// it splits on each '\\' and '*' and drops empty tokens: "a**b" gives [a, b].
			alternateValues.addAll(Arrays.asList(StringUtils.split(
					alternateValue_, SpreadsheetResponse.RECORD_DELIMITER_REGEX)));
		}
	}

	@Override
	List<String> getModelValues() {
		// Returns a copy, so callers cannot change the stored results.
		return ImmutableList.copyOf(results);
	}

	@Override
	public String getReportedType(Boolean useNewId) {
		return useNewId ? ResponseType2.SPREADSHEET_RESPONSE.getNewID() : ResponseType2.SPREADSHEET_RESPONSE.getID();
	}

	@Override
	public CompletionStatus2 getState() {
		CompletionStatus2
			rv = null;
		int
			size = results.size ();
		// With minResponses 3, three results give COMPLETE, one gives INCOMPLETE and none gives
		// SKIPPED.
		rv = size >= minResponses
			? CompletionStatus2.COMPLETE
			: size > 0
				? CompletionStatus2.INCOMPLETE
				: CompletionStatus2.SKIPPED;
		return rv;
	}
	
	public void setResults(List<String> elements_) {
		results.clear();
		results.addAll(elements_);
	}
	
	public void setSpreadsheetResponseComponent(CellValuesSpreadsheet component_) {
		spreadsheetComponent = component_;
	}

	@Override public String getValueAsString() {
		return org.apache.commons.lang.StringUtils.join(getResults(),
				RECORD_DELIMITER);
	}

	@Override public boolean isMaxResponsesSpecified() {
		// For example, a minimum of 1 gives false and a minimum of 2 gives true.
		return maxResponses > 1 ? true : false;
	}

	@Override
	public boolean isMultipleResponse() {
		return maxResponses > 1 ? true : false;
	}

	@Override public boolean isResponseValid ( String value_ ) 
	{
		return true; 
	}

	@Override
	public ResponseComponent2 makeResponseController(int index_, ContentNode src_) {
		requireNonNull ( "src", src_ );
		return factory.makeResponseController ( index_, src_, this );
	}
	
	@Override
	public void setValueAsString(String value_) {
		results.clear();
		
		if (StringUtils.isEmpty(value_))
			return;
		
		// String.split keeps inner empty tokens but drops trailing ones: "a**b*" gives [a, "", b].
		results.addAll(Arrays.asList(value_.split(RECORD_DELIMITER_REGEX)));
	}

	public List<String> getResults() {
		// Returns the live list, so callers' changes affect getValueAsString and getState.
		return results;
	}

	public ResponseControllerFactory getFactory() {
		return factory;
	}


}
