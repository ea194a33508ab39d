package pearson.converters;

import java.awt.ComponentOrientation;
import java.util.Map;

import org.jdom.Attribute;
import org.swixml.Converter;
import org.swixml.Localizer;

import vue.exam.core.util.OrderedMap;

/**
 * Converts a component orientation defined in the style guide to a value that
 * can be set to an object of the resource's type or some subtype of the
 * resource's type.
 */
public class ComponentOrientationConverter implements Converter {

   private static final Class COMPONENT_ORIENTATION_CLASS = ComponentOrientation.class;

   /**
    * Only these two names are accepted, matched case-sensitively after trimming. The map is filled
    * once and only read afterwards.
    */
   private static final Map<String, ComponentOrientation> ORIENTATIONS;

   static {
      ORIENTATIONS = new OrderedMap<>();
      ORIENTATIONS.put("LEFT_TO_RIGHT", ComponentOrientation.LEFT_TO_RIGHT);
      ORIENTATIONS.put("RIGHT_TO_LEFT", ComponentOrientation.RIGHT_TO_LEFT);
   }

   @Override
   public Object convert( Class type, Attribute attribute, Localizer localizer ) {
      String orientationName = attribute.getValue().trim();
      ComponentOrientation orientation = ORIENTATIONS.get(orientationName);
      // An unknown name throws and lists the accepted keys, so a style guide typo is reported
      // rather than defaulted.
      if ( null == orientation ) {
         throw new IllegalArgumentException(String.format("Cannot convert attribute value %s to a ComponentOrientation one of %s",
               orientationName,
               ORIENTATIONS.keySet()));
      }
      return orientation;
   }

   @Override
   public Class convertsTo() {
      // Reports ComponentOrientation.class, the type of every value convert returns.
      return COMPONENT_ORIENTATION_CLASS;
   }

}
