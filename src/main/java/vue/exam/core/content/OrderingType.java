/*
 * Keeps a registry of named ordering types, each marked as delayed or not. A static block fills it
 * with eight built-in types, and addOrderingType can add more. Registration rejects any type that
 * duplicates one already present. Lookup, listing and iteration read the same registry map;
 * listing and iteration return copies of its values.
 */
package vue.exam.core.content;

import vue.exam.core.util.OrderedMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OrderingType {

  public static OrderingType addOrderingType(final String name, final boolean delayed) {

    if (name == null) {

      throw new IllegalArgumentException("Null: name");
    }

    OrderingType result = new OrderingType(name, delayed);

    // register throws on a duplicate before the put, so a rejected type is never stored.
    register(result);
    registry.put(name, result);

    return result;
  }

  private static void register(final OrderingType orderingType) {

    if (orderingType == null) {

      throw new IllegalArgumentException("Null: orderingType");
    }

    List<OrderingType> types = getOrderingTypes();

    for (final OrderingType type : types) {

      // A duplicate is an equal type or the exact same name. Thus "random" with delayed false is
      // rejected as equal to "Random", while "random" with delayed true passes.
      if (type.equals(orderingType) || type.getName().equals(orderingType.getName())) {

        throw new DuplicateOrderingTypeException(type, orderingType);
      }
    }
  }

  /**
   * Keyed by the name exactly as passed to addOrderingType.
   */
  private static final Map<String, OrderingType> registry;

  static {

    // Must be assigned before the addOrderingType calls below, because each call writes into it.
    registry = new OrderedMap<String, OrderingType>();

    addOrderingType("Random", false);
    addOrderingType("Random Weighted", false);
    addOrderingType("Sequential", false);
    addOrderingType("LOFT", false);
    addOrderingType("External", false);
    addOrderingType("ACT Adaptive", true);
    addOrderingType("Scripted", true);
    addOrderingType("VUE Adaptive", true);
  }

  private final boolean delayed;
  private final String name;

  private OrderingType(final String name, final boolean delayed) {

    super();

    if (name == null) {

      throw new IllegalArgumentException("Null: name");
    }

    this.name = name;
    this.delayed = delayed;
  }

  @Override
  public boolean equals(Object obj) {

    if (obj == null) {

      return false;
    }
    if (obj == this) {

      return true;
    }
    if (obj instanceof OrderingType) {

      final OrderingType type = (OrderingType) obj;

      // Names are compared ignoring case, and the delay flag must also match; hashCode lower-cases
      // the name to stay consistent.
      return ((getName().equalsIgnoreCase(type.getName())) && (delayed == ((OrderingType) obj).delayed));
    }
    return false;
  }

  public String getName() {
    return name;
  }

  public static List<OrderingType> getOrderingTypes() {
    return new ArrayList<OrderingType>(registry.values());
  }

  @Override
  public int hashCode() {

    int result = 17;

    result = 37 * result + getName().toLowerCase().hashCode();
    // Folds the delay flag in as 0 or 1, so types that are equal also have equal hash codes.
    result = 37 * result + (isDelayedOrdering() ? 0 : 1);

    return result;
  }

  public boolean isDelayedOrdering() {
    return delayed;
  }

  /**
   * The iterator runs over a snapshot list, so removing through it leaves the registry unchanged.
   */
  public static Iterator<OrderingType> iterator() {

    List<OrderingType> list = new ArrayList<OrderingType>(registry.size());

    list.addAll(registry.values());

    return list.iterator();
  }

  public static OrderingType orderingTypeFromString(String name) {

    if (name == null) {

      throw new IllegalArgumentException("Null: name");
    }

    // Returns null when no registry key equals the lower-cased name.
    return registry.get(name.toLowerCase());
  }

  @Override
  public String toString() {

    StringBuilder sb = new StringBuilder();

    sb.append('[').append(OrderingType.class.getName()).append(": ");
    sb.append("name=").append(name).append(", ");
    sb.append("isDelayedOrdering=").append(delayed).append("]");

    return sb.toString();
  }
}
