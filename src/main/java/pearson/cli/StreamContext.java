/*
 * Serves as the selection source for a StreamSelectionBuilder. It supplies no statistical
 * constraints and a DefaultBlueprint built with 0. Its validator parses whatever stream the
 * builder currently holds.
 */
package pearson.cli;

import java.util.ArrayList;
import java.util.List;

import pearson.constraint.StatisticalConstraint;
import pearson.selection.Blueprint;
import pearson.selection.DefaultBlueprint;
import pearson.validation.FormValidator;
import pearson.validation.XmlFormParser;

class StreamContext implements SelectionSource {
	final StreamSelectionBuilder source;
	StreamContext(final StreamSelectionBuilder source) {
		this.source = source;
	}
	
	@Override public List<StatisticalConstraint> getConstraints() { return new ArrayList<>(); }
	@Override public FormValidator getValidator() {
		// A new XmlFormParser is built on each call from source.input, the stream last passed to
		// setConstraints; that field is null if setConstraints was never called.
		return new XmlFormParser(source.input);
	}
	
	@Override
	public Blueprint getBlueprint() {
		return new DefaultBlueprint(0);
	}
}
