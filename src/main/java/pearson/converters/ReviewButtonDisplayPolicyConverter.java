/*
 * Maps an attribute value, upper-cased, to the ReviewButtonDisplayPolicy constant of that name.
 */
package pearson.converters;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.swixml.Converter;
import org.swixml.Localizer;

import vue.exam.driver.ui.generation.templating.model.review.ReviewButtonDisplayPolicy;

public class ReviewButtonDisplayPolicyConverter implements Converter {

   private static final Category logger = Logger.getLogger(ReviewButtonDisplayPolicyConverter.class);

   @Override
   public Object convert( Class type, Attribute attribute, Localizer localizer ) {
      String value = attribute.getValue();
      // Fallback for a null value or a name matching no constant. An unknown name also logs a
      // warning instead of failing the conversion.
      ReviewButtonDisplayPolicy policy = ReviewButtonDisplayPolicy.NO_ITEMS_REQUIRED;
      if ( null != value ) {
         try {
            // Upper-casing lets 'no_items_required' match as well.
            policy = ReviewButtonDisplayPolicy.valueOf(value.toUpperCase());
         } catch ( IllegalArgumentException e ) {
            logger.warn(new StringBuilder("Unknown ReviewButtonDisplayPolicy \"").append(value).append('"').toString());
         }
      }
      return policy;
   }

   @Override
   public Class<ReviewButtonDisplayPolicy> convertsTo() {
      return ReviewButtonDisplayPolicy.class;
   }

}
