/*
 * Renders items as plain text blocks. Each block has a bracketed identity line, a
 * contentAreaMemberships line with the item's areas joined by commas, one key=value line per
 * metadata entry, and a blank line that ends it. List formatting concatenates the per-item blocks.
 */
package pearson.buffers;

import java.util.List;
import java.util.Set;

import pearson.selection.ContentArea;
import pearson.selection.Item;

public class TextFormatter implements Formatter<Item> {
  /**
   * Holds the same text that CountKeyValidator rejects as a count key.
   */
  public static final String CONTENT_AREA_MEMBERSHIPS_KEY = "contentAreaMemberships";
  private static final String LINE_SEPARATOR = System.getProperty("line.separator");

  @Override
  public StringBuilder format(Item item) {
    return formatHeader(item).append(formatMemberships(item));
  }

  public static StringBuilder formatHeader(Item item) {
    // For example, an item with identity Q7 yields "[Q7]" followed by the platform line separator.
    return new StringBuilder("[").append(item.getIdentity()).append("]").append(LINE_SEPARATOR);
  }

  @Override
  public StringBuilder format(List<? extends Item> items) {
    StringBuilder sb = new StringBuilder();
    for (Item item: items) {
      sb.append(format(item));
    }
    return sb;
  }

  public static StringBuilder formatMemberships(Item item) {
    StringBuilder sb = new StringBuilder();
    sb.append(CONTENT_AREA_MEMBERSHIPS_KEY + "=");
    List<ContentArea> cas = item.getContentAreas();
    // With no content areas the loop does not run, so the line separator is appended after it.
    for (int i = 0; i < cas.size(); i++) {
      sb.append(cas.get(i));
      // Commas go only between areas, and the last area ends the line instead, so areas printing
      // as A and B give "contentAreaMemberships=A, B".
      if (i < cas.size() - 1) {
        sb.append(", ");
      } else {
        sb.append(LINE_SEPARATOR);
      }
    }
    if (cas.isEmpty()) {
      sb.append(LINE_SEPARATOR);
    }
    Set<String> keys = item.getMetadataKeys();
    for (String key: keys) {
      String value = item.getMetadata(key);
      sb.append(key).append("=").append(value).append(LINE_SEPARATOR);
    }
    // The trailing empty line keeps consecutive item blocks apart when a list is formatted.
    sb.append(LINE_SEPARATOR);
    return sb;
  }
}
