package pearson.converters;

import com.dorlera.util.Validator;

import org.jdom.Attribute;

/**
 * The location and the identity of a resource.
 */
final class ResourceLocation {

   private final String location;

   private final String identifier;

   /**
    * Both parts are non-null. parse also guarantees that neither part is empty.
    */
   private ResourceLocation(String location, String identifier) {
      super();
      Validator.requireNonNull("location", location);
      Validator.requireNonNull("identifier", identifier);
      this.location = location;
      this.identifier = identifier;
   }

   /**
    * Given an attribute which contains a value delimited by a '.' (dot),
    * separate the location and identity portions of the value. The last '.' in
    * the value is used to separate the parts.
    * <p>
    * For example, given the text "abc.xyz" create a new {@link
    * ResourceLocation} with 'abc' corresponding to the location and 'xyz'
    * corresponding to the identifier.
    * </p>
    *
    * @param attribute
    *           attribute whose value is used to create the resource location.
    *           Cannot be null.
    * @return a non-null resource location.
    * @see String#lastIndexOf(int)
    */
   static ResourceLocation parse( Attribute attribute ) {
      String value = attribute.getValue();
      // Splitting at the last dot keeps dotted locations whole.
      // "System.UserInterface.Buttons.Button.Next@image" gives location
      // "System.UserInterface.Buttons.Button" and identifier "Next@image". Without a dot, position
      // is -1 and the value is rejected.
      int position = value.lastIndexOf('.');
      if ( (position > 0) && /*
                              * reject resource locations of the form '.xyz'
                              * and of the form 'xyz.'.
                              */
      (position != value.length() - 1) ) {
         String resourceLocation = value.substring(0, position);
         String resourceIdentity = value.substring(position + 1, value.length());
         return new ResourceLocation(resourceLocation, resourceIdentity);
      }
      throw new IllegalArgumentException(String.format("The value of attribute [%s] was [%s], but expected it to match [^.]([.][^.])+",
            attribute.getName(),
            value));
   }

   /** Location of a resource. */
   public final String getLocation() {
      return location;
   }

   /** Identity of a resource. */
   public final String getIdentifier() {
      return identifier;
   }

}
