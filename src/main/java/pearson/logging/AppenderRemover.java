package pearson.logging;

import org.apache.log4j.Level;

/**
 * A remover of a known {@code Appender}.
 *
 */
public final class AppenderRemover {

  /**
   * A logging level to represent a syntax error.
   */
  public static final Level SYNTAX_ERROR_LEVEL = new SyntaxErrorLevel(55000,
      "SYNTAX_ERROR", 55000);

  private LogAppender logAppender;

  /**
   * Removes the log appender from the root logger.
   */
  public final void removeLogAppender() {
    // Passes the field to removeAppender2, which throws IllegalArgumentException when the field is
    // null.
    LogConfig.removeAppender2(logAppender);
  }
}
