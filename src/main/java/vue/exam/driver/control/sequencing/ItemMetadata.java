/*
 * Reads an item's content areas and three numeric parameters from a MetadataProvider once, at
 * construction, and keeps them as final fields. The item-based constructor resolves the content
 * key and the provider from the item's descriptor and its section, then defers to the key-based
 * constructor.
 */
package vue.exam.driver.control.sequencing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import vue.exam.core.content.ContentKey;
import vue.exam.driver.control.providers.MetadataProvider;

public final class ItemMetadata {

	public static final String DIFFICULTY = "pearsonvue_IRTb";
	public static final String DISCRIMINATION = "pearsonvue_IRTa";
	public static final String GUESSING = "pearsonvue_IRTc";
	public static final String CONTENT_AREA = "content_area";

	private final List<String> contentAreas = new ArrayList<String>();
	private final Double difficulty;
	private final Double discrimination;
	private final Double guessing;

	public ItemMetadata(final SequenceItem item) {
		this(item.getItemDescriptor().getKey(),
		        item.getItemDescriptor().getSection().getServiceProvider(MetadataProvider.class));
	}

	public ItemMetadata(final ContentKey key, final MetadataProvider provider) {
		// The content-area value may be a single String or a List; any other type, or null, leaves
		// the list empty.
		final Object contentAreaValue = provider.getValue(key, CONTENT_AREA);
		if (contentAreaValue instanceof String) {
			this.contentAreas.add((String) contentAreaValue);
		} else if (contentAreaValue instanceof List) {
			this.contentAreas.addAll((Collection) contentAreaValue);
		}
		// Each numeric value must be a Double or null; another type makes the cast throw
		// ClassCastException.
		this.difficulty = (Double) provider.getValue(key, DIFFICULTY);
		this.discrimination = (Double) provider.getValue(key, DISCRIMINATION);
		this.guessing = (Double) provider.getValue(key, GUESSING);
	}

	public final Double getDifficulty() {
		return difficulty;
	}

	public final Double getDiscrimination() {
		return discrimination;
	}

	public final Double getGuessing() {
		return guessing;
	}

	/**
	 * Only the first area is returned, or null when none was supplied.
	 */
	public final String getContentArea() {
		if (this.contentAreas.isEmpty()) return null;
		return this.contentAreas.get(0);
	}

	public final List<String> getContentAreas() {
		return Collections.unmodifiableList(this.contentAreas);
	}
}
