package pearson.response;

import java.awt.Point;

import pearson.hotspot.Region;

/**
 * Comparable pairing of a hotspot region and a java.awt.Point, for use as keys in sorted collections.
 * The sort order is by region label, then x component, then y component.
 */
public final class ItemPosition implements Comparable<ItemPosition>
{
  private final Region item;
  private final Point position;

  /**
   * Constructor
   * @param 		a_item hotspot region
   * @param 		a_position location
   */
	public ItemPosition(final Region a_item, final Point a_position) {
	  this.item = a_item;
    this.position = a_position;
  }

  @Override
  public final int compareTo(final ItemPosition obj) {
    // A null region sorts before any non-null region. The reverse case, where this region is
    // non-null and the other is null, throws NullPointerException.
    if (this.item == null) {
      if (obj.item == null)
        return 0;

      return -1;
    }

    // When the labels are equal, order is by x and then by y. For example, (3,9) sorts before
    // (4,1).
    if (this.item.getLabel().equals(obj.item.getLabel())) {
      if (this.position.x == obj.position.x) {
        return Integer.valueOf(this.position.y).compareTo(Integer.valueOf(obj.position.y));
      } else {
        if (this.position.x > obj.position.x)
          return 1;

        return -1;
      }
    }

    return this.item.getLabel().compareTo(obj.item.getLabel());
  }

  /**
   * @return 	the label for the item
   */
  final String getLabel() {
    // Throws NullPointerException when the region is null.
    return (item.getLabel());
  }

  /**
   * @return 	the position
   */
  final Point getPosition() {
    return (position);
  }
}
