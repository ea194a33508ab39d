package vue.exam.core.resource.model;

import java.util.Locale;

/**
 * The supported border styles includes an uniform thickness line, a beveled
 * line or no line, but simply an empty space around the component.
 */
public enum BorderLineResource$BorderStyle {
	LINE("line"),
	BEVEL("bevel"),
	EMPTY("empty");
	
	private final String name;
	
	private BorderLineResource$BorderStyle(String name) {
		this.name = name;
	}
	
	public final String getName() {
		return this.name;
	}
	
	/**
	 * Matching ignores case by lowercasing with the English locale; null or unknown names throw
	 * rather than return null.
	 */
	public static BorderLineResource$BorderStyle forName(String name) {
		String lowerName = name == null ? null : name.toLowerCase(Locale.ENGLISH);
		for (BorderLineResource$BorderStyle style : values()) {
			if (style.name.equals(lowerName))
				return style;
		}
		throw new RuntimeException(String.format("No such border style named '%s'", name));
	}
}
