/*
 * Icon sizes with their resource names. forName needs an exact, case-sensitive match and returns
 * null for an unknown name or for null.
 */
package vue.exam.core.resource.model;

public enum FrameDecoration$IconSize {
	ICON_16("Icon16"),
	ICON_32("Icon32"),
	ICON_40("Icon40"),
	ICON_48("Icon48"),
	ICON_256("Icon256");
	private final String name;
	
	private FrameDecoration$IconSize(String name) {
		this.name = name;
	}
	
	public static FrameDecoration$IconSize forName(String name) {
		for (FrameDecoration$IconSize size : values()) {
			if (size.getName().equals(name))
				return size;
		}
		return null;
	}
	
	public final String getName() {
		return this.name;
	}
}
