/*
 * Builds a plain-text error report from a description and an optional cause, capturing the cause's
 * stack trace and top method name at construction. toString prints labelled lines for id, event
 * code, method and description, then any items and trace frames, one per line. The first line of
 * each group is labelled and the rest are indented to the same column. Null fields print as empty
 * text.
 */
package pearson.report;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ErrorReport {

  /**
   * Falls back to CRLF when the line.separator property is unset.
   */
  public static final String NEWLINE = System.getProperty("line.separator", "\r\n");
  private final String id;
  private final String method;
  private final String description;
  private final StackTraceElement[] trace;
  private final Throwable cause;
  private final List<Object> items = new ArrayList<>();
  private final int eventCode;

  public ErrorReport(String description, Throwable cause) {

    // The public constructor leaves id null, event code 0 and items empty.
    this(null, 0, description, cause, null);
  }

  private ErrorReport(String id, int eventCode, String description, Throwable cause, Collection<?> items) {

    this.id = id;
    this.eventCode = eventCode;
    this.description = description;
    this.cause = cause;

    if (this.cause == null) {
      this.trace = null;
      this.method = null;

    } else {
      this.trace = this.cause.getStackTrace();
      // An empty trace gives an empty method name; no cause leaves it null, which toString also
      // prints as empty.
      this.method = (this.trace.length > 0 ? this.trace[0].getMethodName() : "");
    }

    if (items != null) {
      this.items.addAll(items);
    }
  }

  @Override
  public final String toString() {

    final StringBuilder buf = new StringBuilder();

    buf.append("ID ---------- ").append(this.id == null ? "" : this.id).append(NEWLINE);
    buf.append("Event Code -- ").append(this.eventCode).append(NEWLINE);
    buf.append("Method ------ ").append(this.method == null ? "" : this.method).append(NEWLINE);
    buf.append("Description - ").append(this.description == null ? "" : this.description).append(NEWLINE);

    if (!items.isEmpty()) {
      boolean first = true;

      for (final Object item : items) {
        if (first) {
          first = false;
          buf.append("Items ------- ");

        } else {
          // Fourteen spaces match the width of each label, such as "Items ------- ".
          buf.append("              ");
        }

        buf.append(item).append(NEWLINE);
      }
    }

    if (this.trace != null && this.trace.length > 0) {
      boolean first = true;

      for (final StackTraceElement element : this.trace) {
        if (first) {
          first = false;
          buf.append("Trace ------- ");

        } else {
          buf.append("              ");
        }

        buf.append(element).append(NEWLINE);
      }
    }

    return buf.toString();
  }
}
