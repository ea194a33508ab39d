package pearson.logging;

import org.apache.log4j.Level;

/**
 * A logging level to represent a syntax error.
 */
final class SyntaxErrorLevel extends Level {

  /**
   * Creates an instance.
   */
  SyntaxErrorLevel(int level, String levelStr, int syslogEquivalent) {
    // Level values are passed straight to log4j; the level value determines where this level sorts
    // against the built-in levels.
    super(level, levelStr, syslogEquivalent);
  }
}
