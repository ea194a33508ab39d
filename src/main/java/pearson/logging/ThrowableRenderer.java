/*
 * Renders a throwable and each of its causes as log text: class name and message, then one
 * indented "at class.method(file:line)" line per stack frame, with a "...caused by" line before
 * every cause. Any other object is rendered by its toString.
 */
package pearson.logging;

import org.apache.log4j.or.ObjectRenderer;

/**
 * A facility to render thrown objects, with their causes and stack traces.
 */
public final class ThrowableRenderer implements ObjectRenderer {

  /**
   * Used for every break, so the output follows the platform's line ending.
   */
  private static final String lineSeparator = System.getProperty(
      "line.separator", "\r\n");

  /**
   * Converts an object to a readable string.
   */
  public final String doRender(Object obj) {
    if (obj instanceof Throwable) {
      final Throwable topLevel = (Throwable) obj;
      final StringBuilder buffer = new StringBuilder();
      for (Throwable t = topLevel; t != null; t = t.getCause()) {
        // Only the top throwable starts without the cause header, so the text opens with its class
        // name.
        if (!t.equals(topLevel)) {
          buffer.append(lineSeparator);
          buffer.append("                            ");
          buffer.append("   ...caused by");
          buffer.append(lineSeparator);
          buffer.append("                            ");
          buffer.append("  ");
        }
        buffer.append(' ');
        buffer.append(t.getClass().getName());
        buffer.append(": ");
        // A null message is appended as the text "null".
        buffer.append(t.getMessage());
        for (final StackTraceElement element : t.getStackTrace()) {
          buffer.append(lineSeparator);
          buffer.append("                            ");
          buffer.append("at ");
          buffer.append(element.getClassName());
          buffer.append('.');
          buffer.append(element.getMethodName());
          buffer.append('(');
          buffer.append(element.getFileName());
          buffer.append(':');
          buffer.append(element.getLineNumber());
          buffer.append(')');
        }
      }
      return buffer.toString();
    }
    return obj.toString();
  }
}
