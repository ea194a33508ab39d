package com.dorlera.util;

import java.util.EnumMap;
import java.util.Map;

/** Standardizes an enumeration of zero padding patterns. Padding for each type
 * of release component is standardized to these three scales.
 */
public enum
  Padding
{
  /**
   * Counts follow the declaration order of ReleaseComponent; changing that order changes which
   * component each count pads.
   */
  PADDED (
    3, 3, 3, 3,
    0, 0, 0, 2
  ),

  NORMAL (
    0, 0, 0, 3,
    0, 0, 0, 0
  ),

  UNPADDED (
    0, 0, 0, 0,
    0, 0, 0, 0
  );

  /**
   * Semantic transposition of data. Connects each padding operation with an
   * ordinal constant in the {@link com.dorlera.util.ReleaseComponent} enumeration.
   */
  private final transient Map<ReleaseComponent, Integer>
    countsByPart;


  /**
   * Master constructor for all enumeration values. Obtains the extent of
   * padding as a variable argument. Components beyond the number of counts
   * given are assigned no padding.
   * 
   * @param        counts Series of integer counts that specify the order of
   *               components. These are meant to be "transposed" with the
   *               names of components assigned to the ordered enumeration
   *               defined by {@link com.dorlera.util.ReleaseComponent}.
   */
  private
    Padding(final int... counts)
  {
    countsByPart = new EnumMap<>(ReleaseComponent.class);

    int count = 0;

    for (final ReleaseComponent component : ReleaseComponent.values()) {
      // Extra components get 0; surplus counts are ignored.
      countsByPart.put(component, (count < counts.length ? counts[count++] : 0));
    }
  }

  /** Applies a zero pad to the value provided based on that configured for a
   * type of release component.
   *
   * @param        component Instance of
   *               {@link com.dorlera.util.ReleaseComponent} used to determine
   *               padding width (in number of digits).
   * @param        value Magnitude of the integer value to be padded.
   * @return       String containing {@code value} with padding (zeroes added
   *               to the left) in the quantity defined by the padding
   *               specifier indicated by {@code component}.
   */
  final String
    padTo(final ReleaseComponent component, final int value)
  {
    return StringUtils2.zeroPad(value, countsByPart.get(component));
  }
}
