/*
 * Holds the settings of an input filter that is not bound to any page component: its ident,
 * source, filtering ident, filter type, filter index and the component indexes it covers. The
 * indexes are unboxed into a private int array, and getComponentIndexes returns a copy of it.
 * Input is kept in a field that starts as a TextInput built with null. Both setInput overloads
 * replace it without any binding, so isBound stays false, and containsComponent always throws.
 */
package pearson.response2;

import pearson.input.InputDescriptor;
import pearson.input.TextInput;

import vue.exam.core.util.FilterType;

final class FilteredInput implements InputComponent {
	private final int         [] componentIndexes;
	private pearson.input.InputDescriptor          input = new TextInput(null);	
	private final String ident;
    private final String source;
    private final FilterType filterType;
    private final String filteredBy;
    private final int filterIndex;

	/**
	 * Each Integer in indexes is unboxed, so a null array or null element throws
	 * NullPointerException.
	 */
	FilteredInput(String ident, int filterIndex, Integer[] indexes, String source, String filteredBy, FilterType filterType) {
		super();
		this.ident = ident;
		this.filterIndex = filterIndex;
		componentIndexes = new int[indexes.length];
		final int length = componentIndexes.length;
		for (int i = 0; i < length; i++) {
			componentIndexes[i] = indexes[i].intValue();
		}
		this.source = source;
		this.filteredBy = filteredBy;
		this.filterType = filterType;
	}
	
    @Override
    public final boolean containsComponent(Object pageComponent) {
		// An unbound filter has no page components to search.
		throw new IllegalStateException("Unbound filter");
    }

    public final FilterType getFilterType() {
		return filterType;
	}

    @Override
    public final String getFilteredBy() {
		return filteredBy;
	}

    @Override
    public final String getIdent() {
		return ident;
	}
	
	@Override
    public final InputDescriptor getInput() {
		return input;
	}
	final int getFilterIndex() {
		return filterIndex;
	}

	final int[] getComponentIndexes() {
		// A clone is returned so that callers cannot change the stored indexes.
		return componentIndexes.clone();
	}

	@Override
    public final String getSource() {
		return source;
	}

	@Override
    public final boolean isBound() {
		return false;
	}

	@Override
    public final void release() {}

	@Override
    public final void setInput(InputDescriptor newInput) {
		this.input = newInput;
	}

	@Override
    public final void setInput(InputDescriptor newInput, boolean bound) {
		this.input = newInput;
	}

	@Override
    public final void setInputEnabled(boolean enabled) {
	}
}
