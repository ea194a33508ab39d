/*
 * Parsing helpers for the converters: splitting the argument list of a call-like attribute value,
 * collecting integers from a tokenizer, and reading one integer with a fallback to swixml's
 * primitive conversion.
 */
package pearson.converters;

import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import java.util.StringTokenizer;

import org.jdom.Attribute;
import org.swixml.Localizer;
import org.swixml.converters.PrimitiveConverter;

/**
 * Package-private utilities for implementing converters of strings into complex
 * Java objects.
 */
final class ConverterUtils {

   /**
    * Shared result for values without parentheses, so callers must not write into it.
    */
   static final String[] EMPTY_STRINGS = new String[0];

   static String[] parseParameters( Attribute attribute ) {
      Validator.requireNonNull("attribute", attribute);
      String attributeValue = attribute.getValue();
      int start = attributeValue.indexOf('(');
      int stop = attributeValue.lastIndexOf(')');

      // Arguments lie between the first '(' and the last ')', and without both there are none. An
      // empty '()' gives one empty string rather than an empty array.
      if ( (start != -1) &&
            (stop != -1) ) {
         String paramString = attributeValue.substring(start + 1, stop);
         String[] params;
         // check deeply nested values
         if ( paramString.matches("[^()]*?[()].*?") ) { // insure that there is at least one delimiter
            // When any parenthesis is present, the value is split only on commas whose next
            // parenthesis is an opening one. 'LineBorder(red), EmptyBorder(1,1,1,1)' gives
            // 'LineBorder(red)' and ' EmptyBorder(1,1,1,1)'.
            params = paramString.split(",(?=[^()]*[(])");
         } else {
            params = paramString.split(",");
         }
         return params;
      } else {
         return EMPTY_STRINGS;
      }
   }

   /**
    * Tokens that do not parse as integers are dropped, and the array is cut to the ones kept. A
    * null tokenizer gives an empty array.
    */
   static int[] parseIntTokens( StringTokenizer st ) {
      int size = (st != null) ? st.countTokens() : 0;
      int[] i = new int[size];
      int z = 0;
      while ( (st != null) && st.hasMoreTokens() ) {
         try {
            i[z] = Integer.parseInt(st.nextToken().trim());
            z++;
         } catch ( NumberFormatException ignored ) {
          // skip tokens that are not integers
         }
      }
      int[] ret = new int[z];
      System.arraycopy(i, 0, ret, 0, z);
      return ret;
   }

   static int parseIntValue( String text, Localizer localizer ) throws Exception {
      return StringUtils2.isDigits(text)
             ? Integer.valueOf(text)
             : Integer.valueOf(PrimitiveConverter.conv(null, new Attribute("NA", text), localizer).toString());
   }

}
