/*
 * Turns a response condition into HTML by first rendering it as text with ConditionFormatter and
 * escaping "<". When English descriptions are on, that text is then fed to a RuleParser and the
 * parsed result is used. If the option is off, parsing fails, or the parser returns null or an
 * empty string, the escaped text is shown in a pre block instead. One parser instance is reused
 * across calls. Parse errors are logged once per distinct message through a set shared by all
 * instances.
 */
package pearson.debug;

import java.io.StringReader;
import java.util.Collection;
import java.util.HashSet;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.author.ScriptableFormatter;
import pearson.query.RuleParser;

import vue.exam.core.script.api.ImmutableResponseCondition;

class ConditionExpressionFormatter implements ScriptableFormatter<ImmutableResponseCondition> {

  private static final String lineSeparator = System.getProperty("line.separator");
  private static final String parseErrorPrefix = new StringBuilder(
      "Unable to parse response condition expression: ").
      append(lineSeparator).
      toString();
  private static final Category log = Logger.getLogger(ConditionExpressionFormatter.class);
  private final ScriptableFormatter<ImmutableResponseCondition> conditionTextFormatter;
  private final RuleParser parser;
  private final boolean showEnglish;
  /**
   * Messages already logged, shared by every instance for the life of the class, so a repeated
   * parse error is logged only once.
   */
  private static final Collection<String> reportedErrors = new HashSet<String>();

  ConditionExpressionFormatter(boolean showEnglish) {
    this.showEnglish = showEnglish;
    this.conditionTextFormatter = new ConditionFormatter();
    // Starts on an empty reader; each format call re-points this single parser at the new text
    // with ReInit.
    this.parser = new RuleParser(new StringReader(""));
  }

  @Override
  public StringBuilder format(ImmutableResponseCondition condition) {
    StringBuilder buffer = new StringBuilder();

    StringBuilder expString = this.conditionTextFormatter.format(condition);
    // Escape "<" so the expression is not read as markup
    StringBuilder sb = new StringBuilder(expString.toString().replaceAll("<", "&lt;"));

    if (this.showEnglish) {
      // The parser reads the escaped text, with "<" written as "&lt;".
      parser.ReInit(new StringReader(sb.toString()));

      String exp = null;
      try {
        exp = parser.Start();
      }
      catch (Throwable e) {
        String errkey = e.getMessage();

        if (!reportedErrors.contains(errkey)) {
          reportedErrors.add(errkey);

          // Because the prefix and message are written into sb itself, a first failure with a
          // given message also shows them in the pre fallback below; later failures with that
          // message show only the expression.
          sb.insert(0, parseErrorPrefix).append(lineSeparator).append(errkey);

          log.info(sb);
        }
      }

      if (exp != null && exp.length() != 0) {
        buffer.append(exp);
      }
    }

    // Include the condition expression IF the condition was not parsed
    // or if English descriptions were not requested
    if (buffer.length() == 0) {
      buffer.append("<pre>");
      buffer.append(sb);
      buffer.append("</pre>");
    }

    return buffer;
  }
}
