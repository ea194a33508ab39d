package pearson.converters;

import com.dorlera.util.Validator;

import org.jdom.Attribute;
import org.swixml.Converter;
import org.swixml.Localizer;

import vue.exam.core.resource.ResourceContainer;

/**
 * Converts a textual resource description into a Java object which represents
 * the resource. The conversion is delegated to an actual object which knows how
 * to convert a specific type of resource.
 * <p>
 * This class uses a string of the form [location.identifier] to extract a
 * resource [location] and resource [identifier].
 * </p>
 */
public class DelegatingResourceConverter implements Converter {

   private final ResourceContainer container;

   private final ResourceConverter retrievalStrategy;

   /**
    * Both collaborators are required non-null, so convert never has to check them.
    */
   public DelegatingResourceConverter( ResourceContainer resourceContainer, ResourceConverter retrievalStrategy ) {
      super();
      Validator.requireNonNull("resourceContainer", resourceContainer);
      Validator.requireNonNull("retrievalStrategy", retrievalStrategy);
      this.container = resourceContainer;
      this.retrievalStrategy = retrievalStrategy;
   }

   @Override
   public Object convert( Class type, Attribute attribute, Localizer localizer ) {
      Validator.requireNonNull("attribute", attribute);
      // The value is split at its last dot, so "a.b.c" asks for location "a.b" and identifier "c".
      // A value with no usable dot throws IllegalArgumentException.
      ResourceLocation resourceLocation = ResourceLocation.parse(attribute);
      return retrievalStrategy.convert(container,
            resourceLocation.getLocation(),
            resourceLocation.getIdentifier());
   }

   /**
    * The target type is whatever the strategy produces.
    */
   @Override
   public Class convertsTo() {
      return retrievalStrategy.convertsTo();
   }

}
