/*
 * Implements a selector builder that ignores items, filters, random sources, selection numbers and
 * fixing, returning itself from each of those calls. It keeps only the stream passed to
 * setConstraints. Its selection source is a StreamContext created on first request, which builds
 * its validator from that stream.
 */
package pearson.cli;

import java.io.InputStream;
import java.util.Random;
import java.util.Set;

import pearson.selection.ExclusionFilter;
import pearson.selection.Item;

public class StreamSelectionBuilder extends SelectorContextImpl {
	private StreamContext context;
	/**
	 * Package-private so StreamContext can read it when building a validator.
	 */
	InputStream input;
	
	@Override public SelectorBuilder addItem(Item item) { return this; }
	@Override public SelectorBuilder addItems(Set<Item> items) { return this; }
	@Override public SelectorBuilder setSelectionConstraint(SelectionConstraint cons) { return this; }
	@Override public SelectorBuilder makeFixed() { return this; }
	/**
	 * The only setter that changes state; StreamContext reads this stream later, in getValidator.
	 */
	@Override public SelectorBuilder setConstraints(InputStream stream) { this.input = stream; return this; }
	@Override public SelectorBuilder setEligibilityFilter(ExclusionFilter filter) { return this; }
	@Override public SelectorBuilder setSelectionNumber(int newSeed) { return this; }
	@Override public SelectorBuilder setRandom(Random random) { return this; }
	@Override public SelectorBuilder setItems(Set<Item> exclusions) { return this; }
	
	@Override
	public SelectionSource getSelectionSource() {
		// Created once and reused on later calls. Because the context reads input only when asked
		// for a validator, a later setConstraints still takes effect.
		if (this.context == null) {
			this.context = new StreamContext(this);
		}
		return this.context;
	}
}
