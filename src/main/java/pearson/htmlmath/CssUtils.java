package pearson.htmlmath;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public final class CssUtils
   {
   /**
    * COMMENTS mode ignores the regex whitespace and the lines starting with #, which serve as
    * inline notes.
    */
   private static final Pattern lengthPattern = 
      Pattern.compile( "# possible leading whitespace... \n"
         + "\\s*?"
         + "# one or more digits... \n"
         + "\\d+"
         + "# non-capturing group of an optional decimal point followed by one or more digits... \n"
         + "(?:\\.\\d+)?"
         + "# possible whitespace before a capture group for the units token (expecting 'pt')...\n"
         + "\\s*?"
         + "([a-zA-Z]+)"
         + "# possible trailing whitespace.\n"
         + "\\s*?",
         Pattern.COMMENTS);
      
   /**
    * Shared matcher holds state, so toFloat is not safe to call from several threads at once.
    */
   private static final Matcher lengthMatcher = lengthPattern.matcher("");
      
   private CssUtils()
      { }
   
   /**
    * Converts a css point value such as "12pt" to pixels at 96 dpi.
    * @param cssValue the css value in points
    * @return the value in pixels
    */
   public static Float toFloat(final String cssValue)
      {
      Validator.requireNotEmpty("cssValue", cssValue);
      Validator.requireNotEmpty("cssValue", cssValue);
      lengthMatcher.reset(cssValue);
      // find accepts a number with units anywhere in the value, e.g. "12pt" gives units "pt".
      if( lengthMatcher.find())
         {
         final String units = lengthMatcher.group(1);
         //only point units are accepted
         if( !"pt".equals(units))
            throw new IllegalArgumentException(String.format("Required [%s] units, found [%s] in value [%s]", "pt", units, cssValue));
         // 96/72 converts points to pixels at 96 dpi: "12pt" gives 16.0.
         return 96 / 72f * new Float(cssValue.replaceFirst("pt", "").trim());
         }
         else
         throw new IllegalArgumentException(String.format("Required css value in form of \"[number]pt\", found \"%s\"", cssValue));
      }
   
   /**
    * Formats a color as a css hex value such as "#ff0000".
    * @param color the color to format
    * @return the hex value
    */
   public static String toRGBHex(final Color color)
      {
      Validator.requireNonNull("color", color);      
      // Each channel is padded to two hex digits, e.g. red 10 gives "0a".
      return "#" 
      + StringUtils.leftPad(Integer.toHexString(color.getRed()), 2, '0')
      + StringUtils.leftPad(Integer.toHexString(color.getGreen()), 2, '0')
      + StringUtils.leftPad(Integer.toHexString(color.getBlue()), 2, '0');
      }
   }
