/*
 * Collects a frame title and at most one image per icon size in an EnumMap, so getImages lists
 * them in IconSize order, ICON_16 first.
 */
package vue.exam.core.resource;

import java.awt.Image;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class NativeFrameDecoration {
	private final Map<IconSize, Image> imagesBySize;
	private String title;
	
	public NativeFrameDecoration(String title) {
		this.imagesBySize = new EnumMap<>(IconSize.class);
		this.title = title;
	}
	
	public final void addImage(IconSize size, Image image) {
		// A second image for the same size replaces the first; a null size throws
		// NullPointerException from the EnumMap.
		this.imagesBySize.put(size, image);
	}
	
	public final List<Image> getImages() {
		// A fresh list each call, so editing it leaves the stored images untouched.
		return new ArrayList<>(this.imagesBySize.values());
	}
	
	public final Image getImage(IconSize size) {
		return this.imagesBySize.get(size);
	}
	
	public final String getTitle() {
		return this.title;
	}
	
	public enum IconSize {
		ICON_16("Icon16"),
		ICON_32("Icon32"),
		ICON_40("Icon40"),
		ICON_48("Icon48"),
		ICON_256("Icon256");
		
		private final String name;
		
		IconSize(String name) {
			this.name = name;
		}
		
		/**
		 * Matches the exact, case-sensitive name, such as "Icon32"; an unknown or null name
		 * returns null instead of throwing.
		 */
		public static IconSize forName(String name) {
			for (IconSize value : values()) {
				if (value.getName().equals(name)) {
					return value;
				}
			}
			
			return null;
		}
		
		public final String getName() {
	        return name;
	    }
	}
}
