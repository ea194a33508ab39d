package pearson.logging;

import org.apache.log4j.spi.Filter;
import org.apache.log4j.spi.LoggingEvent;

/**
 * A filter to block Spring events.
 *
 */
final class SpringLogFilter extends Filter {

  /**
   * Determines whether to ignore an event.
   */
  public final int decide(LoggingEvent event) {
    // A null logger name would throw here, so events are assumed to carry a name.
    final String name = event.getLoggerName();
    if (name.startsWith("org.springframework")) {
      // DENY stops the event from reaching this appender; NEUTRAL lets later filters decide.
      return Filter.DENY;
    }
    return Filter.NEUTRAL;
  }
}
