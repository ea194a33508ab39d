package pearson.logging;

import java.io.File;
import java.util.Enumeration;

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.PatternLayout;

/**
 * A single logging configuration for an application, applied to the root
 * logger.
 */
public final class LogConfig {

  static {
    // Runs once, when the class is first loaded; loading the class alone resets the root logger.
    final org.apache.log4j.Logger rootLogger = org.apache.log4j.Logger.getRootLogger();

    rootLogger.setLevel(Level.INFO);
    // Removes any appenders configured earlier, so only those added through this class remain.
    rootLogger.removeAllAppenders();

    /*
     * Register the exception renderer.
     */
    ((org.apache.log4j.Hierarchy) rootLogger.getLoggerRepository())
        .addRenderer(Throwable.class, new ThrowableRenderer());
  }

  /**
   * Adds a {@code Console Appender} unless one is already registered.
   */
  public static void initConsoleAppender() {
    final org.apache.log4j.Logger rootLogger = org.apache.log4j.Logger.getRootLogger();
    // The name is the key for the duplicate check, so calling this method repeatedly adds only one
    // console appender.
    if (rootLogger.getAppender("Console Appender") == null) {
      final ConsoleAppender consoleAppender = new ConsoleAppender();

      consoleAppender.setName("Console Appender");
      // "%-5.5p" pads or truncates the level name to exactly five characters, matching the message
      // format that listeners receive.
      consoleAppender.setLayout(new PatternLayout(
          "%d{yyyy-MM-dd HH.mm.ss.SSS}" + " : %-5.5p" + " : %m%n"));
      consoleAppender.setTarget("System.err");
      // The threshold is DEBUG, so the root logger's level is what actually limits console output.
      consoleAppender.setThreshold(Level.DEBUG);
      // Options are activated before the appender is registered, so it is ready before the first
      // event arrives.
      consoleAppender.activateOptions();
      // The filter is added after activation; log4j filters are not part of the activated options.
      consoleAppender.addFilter(new SpringLogFilter());
      rootLogger.addAppender(consoleAppender);
    }
  }

  /**
   * Adds a new {@code File Appender} with the given file path.
   *
   * @param logFile a valid absolute or relative file.
   *
   * @throws IllegalArgumentException if {@code logFile} is
   * {@code null} or is a directory.
   */
  public static void initFileAppender(File logFile) {
    // Null is rejected before isDirectory is called on the file.
    if (logFile == null) {
      throw new IllegalArgumentException("Null: logFile");
    } else if (logFile.isDirectory()) {
      throw new IllegalArgumentException("Not A File: logFile");
    }

    // No name check is made here, so each call adds another file appender, even one for the same
    // path.
    final FileAppender fileAppender = new FileAppender();

    fileAppender.setName("File Appender");
    fileAppender.setLayout(new PatternLayout("%d{yyyy-MM-dd HH.mm.ss.SSS}"
        + " : %-5.5p" + " : %m%n"));
    fileAppender.setThreshold(Level.DEBUG);
    // The path is kept as given, so a relative path resolves against the working directory when
    // the file is opened.
    fileAppender.setFile(logFile.getPath());
    // Opens the file in append mode, the FileAppender default; this can fail if the parent
    // directory is missing.
    fileAppender.activateOptions();
    fileAppender.addFilter(new SpringLogFilter());

    final org.apache.log4j.Logger rootLogger = org.apache.log4j.Logger.getRootLogger();

    rootLogger.addAppender(fileAppender);
  }

  /**
   * Locates the file of the first file appender, if any.
   *
   * @return {@code null} if there is none
   */
  public static File getFileAppenderFile() {
    final org.apache.log4j.Logger rootLogger = org.apache.log4j.Logger.getRootLogger();

    final Enumeration appenders = rootLogger.getAllAppenders();
    while (appenders.hasMoreElements()) {
      final Appender appender = (Appender) appenders.nextElement();
      // Returns only the first FileAppender in registration order; any later file appenders are
      // ignored.
      if (appender instanceof FileAppender) {
        return new File(((FileAppender) appender).getFile());
      }
    }
    return null;
  }

  /**
   * Sets the root level to INFO and removes all appenders.
   */
  public static void reset() {
    final org.apache.log4j.Logger rootLogger = org.apache.log4j.Logger.getRootLogger();

    // Does the same as the static initializer except for the renderer, which stays registered.
    rootLogger.setLevel(Level.INFO);
    rootLogger.removeAllAppenders();
  }

  /**
   * Indicates if debug level is on.
   *
   * @return {@code true} if, and only if, debug level is on.
   */
  public static boolean isDebugEnabled() {
    // True only for exactly DEBUG; a level finer than DEBUG, or a null root level, does not give
    // true.
    return org.apache.log4j.Logger.getRootLogger().getLevel().equals(
        Level.DEBUG);
  }

  /**
   * Removes a log4j {@code Appender} instance from the root logger.
   *
   * @param appender the appender to remove
   *
   * @throws IllegalArgumentException if {@code appender} is {@code null}
   */
  public static void removeAppender2(Appender appender) {
    // Null is rejected explicitly before the call reaches log4j.
    if (appender == null) {
      throw new IllegalArgumentException("Null: appender");
    }
    org.apache.log4j.Logger.getRootLogger().removeAppender(appender);
  }

  /**
   * Sets the root logging level to DEBUG or INFO.
   *
   * @param enabled
   *          {@code true} for DEBUG, {@code false} for INFO
   */
  public static void setDebugEnabled(boolean enabled) {
    // The level switches between only two values, DEBUG and INFO, so other levels set elsewhere
    // are overwritten.
    org.apache.log4j.Logger.getRootLogger().setLevel(
        enabled ? Level.DEBUG : Level.INFO);
  }
}
