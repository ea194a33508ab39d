/*
 * A color scheme identified only by its name: equality, hash code and string form all use the
 * name. The default flag is ignored by equals, so a default and a non-default scheme with the same
 * name are equal. Only subclasses can set the flag, through the protected constructor.
 */
package vue.exam.driver.ui.controller;

import com.dorlera.util.Validator;

import java.io.Serializable;

import vue.exam.core.resource.model.ColorScheme;

public class NamedColorScheme implements Serializable, ColorScheme {

	private static final long serialVersionUID = 1L;

	private final String name;
	private final boolean defaultFlag;

	public NamedColorScheme(final String name) {

		this(name, false);
	}

	protected NamedColorScheme(final String name, final boolean defaultFlag) {

		super();

		Validator.requireNonNull("name", (Object) name);

		this.name = name;
		this.defaultFlag = defaultFlag;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		// Comparing getClass means a subclass instance never equals a plain NamedColorScheme, even
		// with the same name.
		if ((obj == null) || (getClass() != obj.getClass())) {
			return false;
		}
		final NamedColorScheme other = (NamedColorScheme) obj;
		if (this.name == null) {
			return other.name == null;
		}
		return this.name.equals(other.name);
	}

	@Override
	public String getName() {

		return this.name;
	}

	@Override
	public int hashCode() {

		return this.name.hashCode();
	}

	@Override
	public boolean isDefault() {

		return this.defaultFlag;
	}

	@Override
	public String toString() {

		return this.name;
	}
}
