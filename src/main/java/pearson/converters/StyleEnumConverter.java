/*
 * Reads an attribute as a GradientOrientation constant name, trimmed and upper-cased. A name that
 * matches no constant makes Enum.valueOf throw IllegalArgumentException.
 */
package pearson.converters;

import org.jdom.Attribute;
import org.swixml.Converter;
import org.swixml.Localizer;

import pearson.laf.GradientOrientation;

public class StyleEnumConverter implements Converter {

   @Override
   public Object convert( Class type, Attribute attribute, Localizer localizer ) {
      return GradientOrientation.valueOf(attribute.getValue().trim().toUpperCase());
   }

   @Override
   public Class convertsTo() {
      return GradientOrientation.class;
   }

}
