package pearson.buffers;

import java.util.List;

/**
 * Builds a sequence of characters from a single item or a list of items.
 */
public interface Formatter<T> {

  /**
   * Formats a single item.
   */
  StringBuilder format(T item);

  /**
   * Formats a list of items in order.
   */
  StringBuilder format(List<? extends T> items);
}
