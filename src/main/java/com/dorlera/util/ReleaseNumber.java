package com.dorlera.util;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;

/**
 * VUE Release Number. A VUE release number consists of dot separated unsigned
 * integer values, for example F[.I[.P[.R]]].
 *
 */
public final class ReleaseNumber
		implements Serializable, Comparable {
	private static final long serialVersionUID = 0L;

	private final Map<ReleaseComponent, Integer> components =
			new EnumMap<ReleaseComponent, Integer>(ReleaseComponent.class);
	private final boolean extended;

	/**
	 * Creates a new ReleaseNumber instance.
	 *
	 * @param releaseNumber the release number
	 */
	public ReleaseNumber(final String releaseNumber) {
		if (releaseNumber == null)
			throw new IllegalArgumentException("No string.");

		// Rejects signs, spaces and empty segments such as "1..2"; a segment too large for int
		// still throws NumberFormatException from Integer.valueOf.
		if (!releaseNumber.matches("^((\\d+)(\\.\\d+)*)?$"))
			throw new IllegalArgumentException(String.format("Not a release number: \"%s\".", releaseNumber));

		final String versionString =
				releaseNumber.length() == 0
						? "0"
						: releaseNumber;
		final String[] rxValues =
				versionString.split("\\.");
		int valueIndex = 0;
		extended = rxValues.length > ReleaseComponent.EXTENDED.ordinal();

		for (final ReleaseComponent component : ReleaseComponent.values()) {
			final Integer value =
					valueIndex >= rxValues.length
							? 0
							: Integer.valueOf(rxValues[valueIndex++]);
			components.put(component, component.encode(value.intValue()));
		}

	}
	/**
	 * Compares this release number with another. Version numbers are compared
	 * by compare each successive version component.
	 *
	 * @param releaseNumber the other version
	 * @return if this version is less then, equal to, or greater than the
	 *         specified version
	 */
	public final int compareVersions(final ReleaseNumber releaseNumber) {
		// Compares the encoded values component by component in declaration order; the first
		// difference decides.
		for (final ReleaseComponent component : ReleaseComponent.values()) {
			final int c1 =
					components.get(component).intValue();
			final int c2 =
					releaseNumber.components.get(component).intValue();
			if (c1 != c2)
				return c1 < c2
						? -1
						: 1;
		}

		return 0;
	}

	@Override
	public final boolean equals(final Object obj) {
		return obj == this || obj != null && obj instanceof ReleaseNumber && compareVersions((ReleaseNumber) obj) == 0;
	}

	@Override
	public final int hashCode() {
		int hc = 17;
		for (final ReleaseComponent component : ReleaseComponent.values())
			hc = hc * 31 + components.get(component).intValue();
		return hc;
	}

	/*
	 * (non&minus;Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString() {
		return format(ReleaseComponent.EXTENDED, Padding.NORMAL);
	}
	/**
	 * Formats the components that precede {@code unit}, each padded by
	 * {@code padding} and joined with dots.
	 */
	public final String format(final ReleaseComponent unit, final Padding padding) {
		final boolean strip;
		final Padding format;
		final ReleaseComponent endUnit;
		if (padding == null)
			throw new IllegalArgumentException("No format");

		format = padding;
		strip = true;
		endUnit = unit;

		final StringBuilder sb =
				new StringBuilder();
		for (final Iterator iterator =
				components.entrySet().iterator(); iterator.hasNext();) {
			final Map.Entry<ReleaseComponent, Integer> entry =
					(Map.Entry<ReleaseComponent, Integer>) iterator.next();
			final ReleaseComponent component =
					entry.getKey();
			if (component == endUnit)
				break;
			final Integer value =
					Integer.valueOf(strip
							? entry.getValue().intValue()
							: component.decode(entry.getValue().intValue()));
			sb.append(format.padTo(component, value)).append('.');
		}

		// Drops the final dot.
		sb.setLength(sb.length() - 1);
		return sb.toString();
	}
	@Override
	public final int compareTo(final Object obj) {
		return compareVersions((ReleaseNumber) obj);
	}
}
