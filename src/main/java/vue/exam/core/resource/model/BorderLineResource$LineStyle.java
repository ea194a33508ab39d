/*
 * Line styles keyed by a lowercase name. forName lowercases its input, so matching ignores case,
 * and it throws a RuntimeException for a null or unknown name.
 */
package vue.exam.core.resource.model;

import java.util.Locale;

/**
 * The supported styles of border line.
 */
public enum BorderLineResource$LineStyle {
	SOLID("solid"),
	DASHED("dashed");
	
	private final String name;
	
	private BorderLineResource$LineStyle(String name) {
		this.name = name;
	}
	
	public final String getName() {
		return this.name;
	}
	
	public static BorderLineResource$LineStyle forName(String name) {
		// The English locale keeps lowercasing the same under locales such as Turkish.
		String lowerName = name == null ? null : name.toLowerCase(Locale.ENGLISH);
		for (BorderLineResource$LineStyle style : values()) {
			if (style.name.equals(lowerName))
				return style;
		}
		throw new RuntimeException(String.format("No such line style named '%s'", name));
	}
}
