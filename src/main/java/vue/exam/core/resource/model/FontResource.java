/*
 * Value object for a font, built either from enum constants or from strings that must spell a
 * constant exactly, such as "italic" or "bold". equals and hashCode both use family, size, style
 * and weight, so fonts built either way from the same values are equal.
 */
package vue.exam.core.resource.model;

import org.jetbrains.annotations.NotNull;

/**
 * Stores a font model: family, size, style (normal or italic) and weight
 * (normal or bold).
 */
@SuppressWarnings("unused")
public class FontResource {
	private final String fontFamily;
	private final int fontSize;
	private final FontResource$FontStyle fontStyle;
	private final FontResource$FontWeight fontWeight;

	public FontResource(@NotNull String fontFamily, @NotNull String fontStyle,
			@NotNull String fontWeight, int fontSize) {
		this.fontFamily = fontFamily;
		// valueOf is case-sensitive: "Italic" throws IllegalArgumentException, and a null string
		// throws NullPointerException.
		this.fontStyle = FontResource$FontStyle.valueOf(fontStyle);
		this.fontWeight = FontResource$FontWeight.valueOf(fontWeight);
		this.fontSize = fontSize;
	}

	public FontResource(@NotNull String name, @NotNull FontResource$FontStyle style, 
			@NotNull FontResource$FontWeight weight, int size) {
		this.fontFamily = name;
		this.fontStyle = style;
		this.fontSize = size;
		this.fontWeight = weight;
	}

	@Override
    public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		FontResource that = (FontResource) o;
		if (this.fontSize != that.fontSize) return false;
		if (this.fontFamily != null ? !this.fontFamily.equals(that.fontFamily) : that.fontFamily != null) return false;
		if (this.fontStyle != that.fontStyle) return false;
		return this.fontWeight == that.fontWeight;

	}

	public String getFontFamily() {
		return this.fontFamily;
	}

	public int getFontSize() {
		return this.fontSize;
	}

	public FontResource$FontStyle getFontStyle() {
		return this.fontStyle;
	}

	public FontResource$FontWeight getFontWeight() {
		return this.fontWeight;
	}

	@Override
    public int hashCode() {
		// Enum hash codes are based on identity, so these hashes may differ between JVM runs,
		// though they stay consistent with equals within one run.
		int result = (this.fontFamily != null ? this.fontFamily.hashCode() : 0);
		result = 31*result + this.fontSize;
		result = 31*result + (this.fontStyle != null ? this.fontStyle.hashCode() : 0);
		result = 31*result + (this.fontWeight != null ? this.fontWeight.hashCode() : 0);
		return result;
	}
}
