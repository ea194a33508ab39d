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
   * Creates a remover of the given log appender.
   *
   * @param logAppender
   *          the appender to remove from the root logger.
   */
  AppenderRemover(LogAppender logAppender) {
    this.logAppender = logAppender;
  }

  /**
   * Removes the log appender from the root logger.
   */
  public final void removeLogAppender() {
    // Removes the appender given at construction; removeAppender2 rejects a null one.
    LogConfig.removeAppender2(logAppender);
  }
}
