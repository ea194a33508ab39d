/*
 * Extends swixml's layout converter with a 'ToolbarLayout(axis, a, b)' form, matched in any letter
 * case. Any other layout text goes to the parent converter.
 */
package pearson.converters;

import java.util.StringTokenizer;

import org.jdom.Attribute;
import org.swixml.Localizer;
import org.swixml.converters.LayoutConverter;

public class ToolbarLayoutConverter extends LayoutConverter {

   @Override
   public Object convert( Class type, Attribute attribute, Localizer localizer ) {
      // Splits on parentheses and commas, so 'ToolbarLayout(0, 4, 2)' yields 'ToolbarLayout', '0',
      // ' 4' and ' 2'.
      StringTokenizer st = new StringTokenizer(attribute.getValue(), "(,)");
      String token = st.nextToken().trim();
      if ( token == null ) return null;
      if ( !"toolbarlayout".equals(token.toLowerCase()) ) {
         return super.convert(type, attribute, localizer);
      } else if ( st.hasMoreTokens() ) {
         int axis;
         try {
            axis = ConverterUtils.parseIntValue(st.nextToken(), localizer);
         } catch ( Exception e ) {
            throw new RuntimeException("Invalid ToolbarLayout defined", e);
         }
         // Non-integers are skipped, so the first two integers found become i[0] and i[1]. The
         // example gives axis 0 with 4 and 2, and any further integers are ignored.
         int[] i = ConverterUtils.parseIntTokens(st);
         if ( i.length < 2 ) {
            throw new IllegalArgumentException("Wrong number of parameters for ToolbarLayout");
         }
         return new pearson.block.ToolbarLayout(axis, i[0], i[1]);
      }
      // A bare 'ToolbarLayout' with no arguments converts to null.
      return null;
   }

   @Override
   public Class convertsTo() {
      return super.convertsTo();
   }

}
