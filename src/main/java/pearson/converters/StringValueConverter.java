/*
 * Converts an attribute into a DurationFormatter built from its raw, untrimmed text; convertsTo
 * reports that class as the converter's target type.
 */
package pearson.converters;

import org.jdom.Attribute;
import org.swixml.Converter;
import org.swixml.Localizer;

import vue.exam.core.util.DurationFormatter;

public class StringValueConverter implements Converter {

   @Override
   public Object convert( Class type, Attribute attribute, Localizer localizer ) {
      return new DurationFormatter(attribute.getValue());
   }

   @Override
   public Class convertsTo() {
      return DurationFormatter.class;
   }

}
