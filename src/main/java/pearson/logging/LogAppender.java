package pearson.logging;

import java.sql.Date;
import java.text.Format;
import java.text.SimpleDateFormat;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;

/**
 * An {@code Appender} that passes timestamped log messages to a
 * {@code ListenerBroadcaster}.
 */
final class LogAppender extends AppenderSkeleton {

  /**
   * SimpleDateFormat is not thread-safe, and this single shared instance is used by every call to
   * append.
   */
  private final static Format dateFormat = new SimpleDateFormat(
      "yyyy-MM-dd HH.mm.ss.SSS");

  private boolean debugEnabled;

  private ListenerBroadcaster dispatcher;

  /**
   * Creates an appender that passes its messages to the given broadcaster.
   *
   * @param dispatcher
   *          the broadcaster whose listeners receive the messages.
   */
  LogAppender(ListenerBroadcaster dispatcher) {
    this.dispatcher = dispatcher;
  }

  /**
   * Passes a timestamped message to the broadcaster according to its level.
   * Debug messages are passed only if debugging is enabled.
   *
   * @param event
   *          a non-{@code null} logging event.
   */
  protected final void append(LoggingEvent event) {
    // Rejects a null event before its level is read.
    if (event == null) {
      throw new IllegalArgumentException("Null: event");
    }

    final Level level = event.getLevel();
    final String time = dateFormat.format(new Date(System.currentTimeMillis()));

    // Checked first, so the custom level is routed to syntaxError even though its text label reads
    // ERROR.
    if (level.equals(AppenderRemover.SYNTAX_ERROR_LEVEL)) {
      dispatcher.syntaxError(time + " : ERROR : " + event.getRenderedMessage());
    } else if (level.equals(Level.ERROR) || level.equals(Level.FATAL)) {
      dispatcher.error(time + " : ERROR : " + event.getRenderedMessage());
    } else if (level.equals(Level.INFO)) {
      dispatcher.info(time + " : INFO  : " + event.getRenderedMessage());
    } else if (level.equals(Level.WARN)) {
      dispatcher.warn(time + " : WARN  : " + event.getRenderedMessage());
    } else if (debugEnabled && level.equals(Level.DEBUG)) {
      dispatcher.debug(time + " : DEBUG : " + event.getRenderedMessage());
    }
  }

  /**
   * {@inheritDoc}
   */
  public final void close() {
  }

  /**
   * Returns false; no layout is used.
   */
  public final boolean requiresLayout() {
    // Messages are formatted here from the rendered text, so log4j does not need to supply a
    // layout.
    return false;
  }
}
