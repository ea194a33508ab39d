/*
 * Writes reporting-group variables and section variables into one table that has a column for
 * every variable name seen in either. build first evaluates every reporting group flagged as
 * evaluated. It then evaluates every indexed section that offers an evaluation context, gathering
 * name and name.sub values and building the union of keys. Finally it sets the prefixed columns
 * and writes group rows, then section rows, through writeVariableRow.
 */
package pearson.exchange;

import com.dorlera.util.StringUtils2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pearson.results.ExchangeRow;
import pearson.results.ResultException;
import pearson.results.ResultTableWriter;
import pearson.scoring.EvaluationContext;

import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ExamState;
import vue.exam.driver.control.providers.ResultSource;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Writes the SectionVariables section out to a provided buffer. 
 * 
 */
public class SectionVariablesSection implements SectionWriter {
	private final ExamState examProvider;
	private final Sequencer sequencer;
	private final JournalIndex journalIndex;

	public SectionVariablesSection(ExamState examProvider, Sequencer sequencer) {
		this.journalIndex = new JournalIndex();
		this.examProvider = examProvider;
		this.sequencer = sequencer;
	}

	@Override
	public void build(ResultTableWriter sbn) {
		// create an index of items and sections with completed outcomes
		journalIndex.initializeDataSet(sequencer.getJournal());
		
		// figure out what variables we need to write
		final Set<String> definedKeys = new HashSet<>();

		// The same collection is walked here and again when writing, so row numbers follow its
		// iteration order.
		final Collection<ResultSource> sources = examProvider.getAllReportingGroups();

		Map<ResultSource, Map<String,String>> sourceValues = new HashMap<>(sources.size());
		for (ResultSource source : sources) {
			// A group that is not evaluated gets no map, so writeVariableRow skips it, but its row
			// number is still used up.
			if (source.isEvaluated()) {
				Collection<? extends Variable2> variables = source.evaluateAll();
				final Map<String, String> rowValues = new HashMap<>(variables.size());
				
				for(Variable2 v : variables) {
					definedKeys.add(v.getName());
					rowValues.put(v.getName(), v.valueAsString());
					for(Variable2 sub : v.getSubVariables()) {
						definedKeys.add(v.getName()+'.'+sub.getName());
						rowValues.put(v.getName()+'.'+sub.getName(), sub.valueAsString());
					}
				}
				
				sourceValues.put(source, rowValues);
			}
		}
		
		Map<RuntimeNode, Map<String, String>> evaluations = new HashMap<>();
		for (RuntimeNode section : journalIndex.getSections()) {
			EvaluationContext ctx = section.getServiceProvider(EvaluationContext.class);
			
			// A section without an evaluation context produces no map and therefore no row.
			if (ctx != null) {
				Collection<? extends Variable2> variables = ctx.evaluateAll();
				
				final Map<String, String> rowValues = new HashMap<>(variables.size());
				
				for(Variable2 v : variables) {
					definedKeys.add(v.getName());
					rowValues.put(v.getName(), v.valueAsString());
					
					for(Variable2 sub : v.getSubVariables()) {
						definedKeys.add(v.getName()+'.'+sub.getName());
						rowValues.put(v.getName()+'.'+sub.getName(), sub.valueAsString());
					}
				}
				
				evaluations.put(section, rowValues);
			}
		}
		
		// prefix the column names
		List<String> columnNames  = new ArrayList<>();
		for(String name : definedKeys) {
			columnNames.add("X-"+name);
		}
		
		sbn.setColumns(columnNames);

		// write the values in the correct rows. 
		try {
			int ridx = 0;

			// Group rows are numbered from 0 upward, one number per group whether or not a row is
			// written.
			for (ResultSource source : sources) {
				Map<String, String> values = sourceValues.get(source);
				writeVariableRow(ridx++, sbn, definedKeys, values);
			}

			for (RuntimeNode source : journalIndex.getSections()) {
				Map<String, String> values = evaluations.get(source);
				// Section rows start after the groups: with 3 groups ridx is 3, so the section at
				// index 1 of the journal index is keyed 4.
				writeVariableRow(ridx + journalIndex.getSectionIndex(source), sbn, definedKeys, values);
			}
		} catch (ResultException ex) {
			throw new RuntimeException("Failed writing [SectionVariables] section", ex);
		}
	}

	/**
	 * Writes a row only when a map exists and at least one defined key has a non-null value in it.
	 * Keys this source lacks are still set, through nullToEmpty, so the row covers every column.
	 */
	private static void writeVariableRow(int index, ResultTableWriter sbn, Collection<String> definedKeys, Map<String, String> values) throws ResultException {
		if (values != null) {
			ExchangeRow row = new ExchangeRow(sbn);
			boolean isEmpty = true;

			for (String var : definedKeys) {
				String found = values.get(var);
				if (found != null) {
					isEmpty = false;
				}
				row.setField("X-"+var, StringUtils2.nullToEmpty((Object) found));
			}

			if (!isEmpty) {
				sbn.addRow(String.valueOf(index), row);
			}
		}
	}

	@Override
	public String getRecordCountField() {
		return "NSections";
	}

	@Override
	public String getSectionName() {
		return "SectionVariables";
	}

}
