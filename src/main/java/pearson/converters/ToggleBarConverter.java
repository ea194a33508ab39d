/*
 * Reads an attribute as a FocusVisibilityPolicy constant name, trimmed and upper-cased with
 * English rules so the default locale cannot change the letters. Unknown names throw
 * IllegalArgumentException.
 */
package pearson.converters;

import java.util.Locale;

import org.jdom.Attribute;
import org.swixml.Converter;
import org.swixml.Localizer;

import pearson.swing2.FocusVisibilityPolicy;

public final class ToggleBarConverter implements Converter {

   @Override
   public final Object convert( Class type, Attribute attribute, Localizer localizer ) {
      return FocusVisibilityPolicy.valueOf(attribute.getValue().trim().toUpperCase(Locale.ENGLISH));
   }

   @Override
   public final Class convertsTo() {
      return FocusVisibilityPolicy.class;
   }

}
