/*
 * Writes the exam-level runtime variables as one key/value table. It takes the evaluation context
 * from the running exam and evaluates every variable. Each value is stored under "X-" plus its
 * name, and each sub-variable under "X-name.sub".
 */
package pearson.exchange;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

import pearson.results.ResultException;
import pearson.results.ResultTableWriter;
import pearson.scoring.EvaluationContext;

import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ExamState;

/**
 * Section writer for an exams runtime variables. 
 * 
 */
public class ExamVariablesSection implements SectionWriter {
	private final ExamState examProvider;
	
	public ExamVariablesSection(ExamState examProvider) {
		this.examProvider = examProvider;
	}
	
	public void build(ResultTableWriter sbn) {
		final EvaluationContext context = examProvider.getRuntimeExam().getServiceProvider(EvaluationContext.class);
		// TreeMap sorts the keys, so the table comes out in alphabetical key order. A later put
		// with an existing key replaces the earlier value.
		final Map<String, Object> rowValues = new TreeMap<>();

		final Collection<? extends Variable2> variables = context.evaluateAll();
		for (Variable2 v: variables) {
			rowValues.put("X-"+v.getName(), v.valueAsString());
			for (Variable2 sub : v.getSubVariables()) {
				rowValues.put("X-"+v.getName()+'.'+sub.getName(), sub.valueAsString());
			}
		}
		
		try {
			sbn.writeKeyValueTable(rowValues);
		} catch (ResultException ex) {
			throw new RuntimeException("Failed writing ["+getSectionName()+"] section", ex);
		}
	}

	public String getRecordCountField() {
		// no count
		return null;
	}

	public String getSectionName() {
		return "ExamVariables";
	}

}
