/*
 * Wraps a colour string, stored exactly as given with no parsing or case folding, so "#FFF" and
 * "#fff" are unequal; equals and hashCode depend only on that string.
 */
package vue.exam.core.resource.model;

import org.jetbrains.annotations.NotNull;

/**
 * An HTML color value.
 */
@SuppressWarnings("unused")
public class ColorResource {
	private final String htmlColor;

	public ColorResource(@NotNull String color) {
		this.htmlColor = color;
	}

	@Override
    public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		ColorResource that = (ColorResource) o;
		//noinspection RedundantIfStatement
		if (htmlColor != null ? !htmlColor.equals(that.htmlColor) : that.htmlColor != null) return false;

		return true;
	}

	public String getHtmlColor() {
		return htmlColor;
	}

	@Override
    public int hashCode() {
		return htmlColor != null ? htmlColor.hashCode() : 0;
	}
}
