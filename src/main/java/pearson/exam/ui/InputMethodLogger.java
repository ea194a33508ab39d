/*
 * Writes each piece of input method text to the log at info level, listing every character in
 * quotes followed by its code as a backslash-u escape; caret position changes are ignored.
 */
package pearson.exam.ui;

import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.text.AttributedCharacterIterator;
import java.text.CharacterIterator;

import org.apache.log4j.Logger;

/**
 * Logs the text typed through an input method, with the code of each character.
 */
public class InputMethodLogger
  implements InputMethodListener
{
  //----------------------------------------------------------
  // STATIC FIELDS
  //----------------------------------------------------------
  private static final Logger logger = Logger.getLogger(InputMethodLogger.class.getName());

  //----------------------------------------------------------
  // CONSTRUCTORS
  //----------------------------------------------------------
  public InputMethodLogger()
  {
    super();
  }

  //----------------------------------------------------------
  // INSTANCE METHODS
  //----------------------------------------------------------

  public void caretPositionChanged(InputMethodEvent in_input_method_event)
  {
  }

  public void inputMethodTextChanged(InputMethodEvent in_input_method_event)
  {
    AttributedCharacterIterator ci_text = in_input_method_event.getText();
    // A null text iterator produces no log line.
    if (ci_text != null)
    {
      StringBuilder sb_logging = new StringBuilder();
      // The loop stops at CharacterIterator.DONE, so an empty text logs just the prefix.
      for (char c_next_char = ci_text.first(); c_next_char != CharacterIterator.DONE; c_next_char = ci_text
          .next())
      {
        sb_logging.append('\'');
        sb_logging.append(c_next_char);
        sb_logging.append('\'');
        // Left-pads the hex code with zeros and keeps the last four digits: for 'A' this gives
        // "000041", then "0041", logged after a backslash-u. A char never exceeds four hex digits,
        // so no digit is cut.
        String s_char_string = "0000" + Integer.toHexString(c_next_char);
        s_char_string = s_char_string.substring(s_char_string.length() - 4);
        s_char_string = "\\u" + s_char_string;
        sb_logging.append(" [").append(s_char_string).append("] ");
      }

      logger.info("Input Method Text Typed: " + sb_logging);
    }

  }

}
