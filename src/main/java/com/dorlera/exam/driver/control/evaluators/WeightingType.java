package com.dorlera.exam.driver.control.evaluators;

import java.util.Arrays;
import java.util.Collection;

import pearson.common.NamedSelectable;
import vue.exam.core.content.Encoder;
import vue.exam.core.content.Streamable;

/**
 * Closed set of weighting types; the private constructor means ITEM and NONE are the only
 * instances that can exist.
 */
public final class WeightingType extends NamedSelectable implements Streamable {
  /** Item weighting type. */
  public static final WeightingType ITEM;
  
  /** No weighting. */
  public static final WeightingType NONE;
  
  /** All weighting types. */
  private static final Collection<WeightingType> VALUES;
  
  static {
    ITEM = new WeightingType("item", "Item Weighting");
    NONE = new WeightingType("none", "No Weighting");
    // The list is fixed in size, so adding or removing elements throws, and its order is ITEM then
    // NONE.
    VALUES = Arrays.asList(new WeightingType[] { WeightingType.ITEM, WeightingType.NONE });
  }
  
  /**
   * Creates a new <code>WeightingType</code>.
   * 
   * @param label The weighting type label.
   * @param name The weighting type name.
   */
  private WeightingType(final String label, final String name) {
    super(label, name);
  }
  
  /** {@inheritDoc} */
  @Override
  public void stream(final Encoder encoder) {
    if (encoder == null) { throw new IllegalArgumentException("Null: encoder."); }
    // Writes the class tag with 0 and then the toString text; a null encoder is rejected before
    // anything is written.
    encoder.encodeType(getClass(), 0).encodeString(toString());
  }
}
