package vue.exam.core.resource.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides a model of what a {@link javax.swing.border.CompoundBorder} looks
 * like and is composed, at its turn, from two
 * {@link BorderLineResource line} border models.
 * 
 * @see BorderLineResource
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class BorderResource {
	private final BorderLineResource inner;
	private final BorderLineResource outer;

	/**
	 * Constructs a new compound border model.
	 * 
	 * @param inner
	 *            the inner line border
	 * @param outer
	 *            the outer line border, may be {@code null}
	 */
	public BorderResource(@NotNull BorderLineResource inner, @Nullable BorderLineResource outer) {
		this.inner = inner;
		this.outer = outer;
	}

	@Override
    public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		BorderResource that = (BorderResource) o;
		// A null outer equals only another null outer.
		if (inner != null ? !inner.equals(that.inner) : that.inner != null) return false;
		//noinspection RedundantIfStatement
		if (outer != null ? !outer.equals(that.outer) : that.outer != null) return false;

		return true;
	}

	@Override
    public int hashCode() {
		int result = inner != null ? inner.hashCode() : 0;
		result = 31 * result + (outer != null ? outer.hashCode() : 0);
		return result;
	}

	public BorderLineResource getInner() {
		return inner;
	}

	public BorderLineResource getOuter() {
		return outer;
	}
}
