/*
 * Frame title plus at most one image per icon size, kept in an EnumMap so getImages lists them in
 * declaration order, ICON_16 first, as a new list the caller may change.
 */
package vue.exam.core.resource.model;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Holds a frame's title and its icons by size.
 */
@SuppressWarnings("unused")
public final class FrameDecoration {
	private final Map<FrameDecoration$IconSize, ResourceData> imagesBySize;
	private final String title;

	public FrameDecoration(String title) {
		this.imagesBySize = new EnumMap<>(FrameDecoration$IconSize.class);
		this.title = title;
	}

	public final void addImage(FrameDecoration$IconSize size, ResourceData image) {
		// A second image for the same size replaces the first; a null size throws
		// NullPointerException.
		this.imagesBySize.put(size, image);
	}

	public final List<ResourceData> getImages() {
		return new ArrayList<>(this.imagesBySize.values());
	}

	public final ResourceData getImage(FrameDecoration$IconSize size) {
		return this.imagesBySize.get(size);
	}

	public final String getTitle() {
		return title;
	}

}
