/*
 * Reports each custom component known to the registry and the response types it produced. build
 * first seeds a map with every registered descriptor. It then scans the journal's response models
 * to collect reported types for each descriptor. Last, it writes one row per descriptor with
 * organization, name, version and the joined types. A descriptor with no responses still gets a
 * row, with an empty type field, and rows are keyed by a running counter from 0.
 */
package pearson.exchange;

import com.dorlera.util.Validator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

import pearson.module.ComponentDescriptor;
import pearson.xmd.ResultFile;
import pearson.response.ResponseModel;
import pearson.response.ExamComponentResponseModel;
import pearson.results.ExchangeRow;
import pearson.results.ResultException;
import pearson.results.ResultTableWriter;

import vue.exam.core.module.ComponentRegistry;
import vue.exam.driver.control.sequencing.Journal;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Write out custom components
 *
 */
public class CustomComponentSection implements SectionWriter {
	private static final Logger logger = Logger.getLogger(CustomComponentSection.class);
	private final vue.exam.core.module.ComponentRegistry registrar;
	private final Sequencer sequencer;
	
	public CustomComponentSection(Sequencer sequencer, ComponentRegistry registrar) {
		Validator.requireNonNull("sequencer", sequencer);
		Validator.requireNonNull("registrar", registrar);
		
		this.sequencer = sequencer;
		this.registrar = registrar;
	}
	
	public void build(ResultTableWriter sbn) {
		// Seeding from the registry first means only registered descriptors can receive types;
		// each HashSet drops repeated types.
		Map<ComponentDescriptor, Set<String>> componentUse = new HashMap<>();
		
		for (ComponentDescriptor key : registrar.getDescriptors()) {
			componentUse.put(key, new HashSet<String>());
		}
	
		final Journal journal = sequencer.getJournal();
		for (SequenceItem entry : journal.getItemEntries()) {
			for (ResponseModel model : entry.getResponseModels()) {
				if (model instanceof ExamComponentResponseModel) {
					ComponentDescriptor identity = ((ExamComponentResponseModel) model).getModelSourceDescriptor();
					
					// A model whose descriptor was not registered is logged and skipped rather
					// than adding a new row.
					if (!componentUse.containsKey(identity)) {
						logger.error(String.format("Registrar did not contain [%s]", identity));
					} else {
						componentUse.get(identity).add(model.getReportedType(false)); 
					}
				}
			}
		}
		
		sbn.setColumns(Arrays.asList(ResultFile.ORGANIZATION_KEYS));
		int j = 0;
		
		// Rows follow HashMap iteration order, so row numbers are not tied to registry order.
		for (ComponentDescriptor d : componentUse.keySet()) { 
			ExchangeRow row = new ExchangeRow(sbn);
			row.setField(0, d.getOrganization());
			row.setField(1, d.getName());
			row.setField(2, d.getVersion());
			row.setField(3, joinValues(componentUse.get(d), "*"));
			
			try {
				sbn.addRow(String.valueOf(j++), row);
			} catch (ResultException ex) {
				throw new RuntimeException("Failed writing [CustomComponent] section", ex);
			}
		}
	}

	public String getRecordCountField() {
		return "NCustomComponents";
	}

	public String getSectionName() {
		return "CustomComponent";
	}

	/**
	 * Puts the separator only between elements: for {a, b} and "*" the result is a*b or b*a,
	 * depending on set order. An empty set gives an empty string.
	 */
	protected static String joinValues(Set<String> values, String conjunction) {
		Validator.requireNonNull("s", (Object) values);
		
		StringBuilder sb = new StringBuilder();
		
		final String[] source = values.toArray(new String[values.size()]);
		
		if (source.length > 0) { sb.append(source[0]); }
		for(int i = 1; i < source.length; i++) {
			sb.append(conjunction).append(source[i]);
		}
		
		return sb.toString();
	}
}
