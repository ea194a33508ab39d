package pearson.logging;

/**
 * A receiver of timestamped log messages.
 *
 */
public interface LogListener {

  /**
   * Receives a debug message in the format:
   * {@code "yyyy-MM-dd HH.mm.ss.SSS : DEBUG : message"}.
   *
   * @param message the formatted message
   */
  void debug(String message);

  /**
   * Receives an error message in the format:
   * {@code "yyyy-MM-dd HH.mm.ss.SSS : ERROR : message"}.
   *
   * @param message the formatted message
   */
  void error(String message);

  /**
   * Receives an informational message in the format:
   * {@code "yyyy-MM-dd HH.mm.ss.SSS : INFO  : message"}.
   *
   * @param message the formatted message
   */
  void info(String message);

  /**
   * Receives a syntax error message in the format:
   * {@code "yyyy-MM-dd HH.mm.ss.SSS : ERROR : message"}.
   *
   * @param message the formatted message
   */
  void syntaxError(String message);

  /**
   * Receives a warning message in the format:
   * {@code "yyyy-MM-dd HH.mm.ss.SSS : WARN  : message"}.
   *
   * @param message the formatted message
   */
  void warn(String message);
}
