package pearson.converters;

import com.dorlera.util.Validator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import vue.exam.core.resource.Button;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.resource.Window;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.generation.templating.MaxZoomable;

/**
 * Translates an image resource defined in the style guide to an object that
 * can be set as a value for a field of a swing component. The class can be
 * provided with locations that are valid for it to handle; images at those
 * locations are obtained directly from the resource container. Use a location
 * of "System.UserInterface.Buttons.Button" for button images and
 * "System.UserInterface.Windows.Window" for window images.
 * <p>
 * The class also takes a LAF controller. This controller is used to zoom the
 * image, limited to the maximum zoom factor.
 * </p>
 */
public class ImageResourceConverter implements ResourceConverter<Icon>, MaxZoomable {

   /**
    * Keyed by the text after '@' in a button identifier, matched case-sensitively. The map is
    * filled once in the static block and only read afterwards.
    */
   private static final Map<String, ButtonImageSource> imageAccessors;

   private final List<String> imageLocations;

   private final DisplayStyleManager lafController;

   static {
      imageAccessors = new HashMap<>();
      imageAccessors.put("image", new ImageAccessor());
      imageAccessors.put("rolloverImage", new RolloverImageAccessor());
      imageAccessors.put("disabledImage", new DisabledImageAccessor());
      imageAccessors.put("selectedImage", new SelectedImageAccessor());
      imageAccessors.put("selectedRolloverImage", new SelectedRolloverImageAccessor());
   }

   /**
    * Permitted locations, of resources, the converter may return.
    *
    * @param lafController
    *           used to zoom in or out on image resources.
    * @param permittedLocations
    *           locations of resources, which this converter is willing to
    *           convert to an image.
    */
   public ImageResourceConverter( DisplayStyleManager lafController, String... permittedLocations ) {
      super();
      Validator.requireNonNull("lafController", lafController);
      Validator.requireNonNull("imageLocations", (Object) permittedLocations);
      this.lafController = lafController;
      // An empty list is allowed; then only the button and window locations are accepted.
      imageLocations = Arrays.asList(permittedLocations);
   }

   /**
    * All three arguments are required. Any other location throws IllegalArgumentException. A
    * missing image comes back as null, and zoom is never applied to it.
    */
   @Override
   public ImageIcon convert( ResourceContainer resourceContainer,
         String location,
         String identifier ) {
      Validator.requireNonNull("resourceContainer", resourceContainer);
      Validator.requireNonNull("location", location);
      Validator.requireNonNull("identifier", identifier);
      ImageIcon resource;
      // This check comes first, so a permitted location that equals the button or window location
      // is read directly, skipping the '@' parsing.
      if ( this.imageLocations.contains(location) ) {
         resource = resourceContainer.getImageResource(location, identifier);
      } else if ( "System.UserInterface.Buttons.Button".equals(location) ) {
         resource = getButtonImage(resourceContainer, identifier);
      } else if ( "System.UserInterface.Windows.Window".equals(location) ) {
         resource = getWindowImage(resourceContainer, identifier);
      } else {
         throw new IllegalArgumentException(String.format("Could not find image with location [%s] and identifier [%s]",
               location,
               identifier));
      }
      if ( null == resource ) {
         return null;
      }
      // Zoom is capped at MAX_ZOOM_FACTOR from MaxZoomable.
      return this.lafController.zoomImage(resource, MAX_ZOOM_FACTOR);
   }

   @Override
   public Class<Icon> convertsTo() {
      return Icon.class;
   }

   /** Obtain the image associated with a window. */
   private ImageIcon getWindowImage( ResourceContainer resourceContainer, String windowName ) {
      Validator.requireNonNull("container", resourceContainer);
      Validator.requireNonNull("identifer", windowName);
      // Windows are always looked up under "System.UserInterface.Windows", whatever location
      // string was given.
      Window window = resourceContainer.getWindowResource("System.UserInterface.Windows", windowName);
      return window.getIcon();
   }

   /**
    * Obtain an image associated with a button. The identity of the resource is
    * of the form [button@imageType]. We use the 'button' portion of the
    * identity to obtain the {@link Button} resource. Then access a particular
    * image resource according to the 'imageType'.
    *
    * @param resourceContainer
    *           container holding a configuration's resources.
    * @param buttonIdentity
    *           string of the form 'button@imageType'.
    */
   private ImageIcon getButtonImage( ResourceContainer resourceContainer, String buttonIdentity ) {
      Validator.requireNonNull("container", resourceContainer);
      Validator.requireNonNull("identifer", buttonIdentity);
      // "Next@rolloverImage" gives button "Next" with its rollover image. An identifier with no
      // '@', with two, or with a trailing '@' splits into something other than two parts and is
      // rejected.
      String[] identity = buttonIdentity.split("@");
      if ( (null == identity) ||
            (identity.length != 2) ) {
         throw new IllegalArgumentException(String.format("Invalid identifier [%s]",
               buttonIdentity));
      }
      Button button = resourceContainer.getButtonResource("System.UserInterface.Buttons", identity[0]);
      // The suffix must be exactly one of the five keys in imageAccessors.
      ButtonImageSource delegate = imageAccessors.get(identity[1]);
      if ( null == delegate ) {
         final String msg = String.format("Invalid image identifer for button image resource: [%s]",
               buttonIdentity);
         throw new IllegalArgumentException(msg);
      }
      return delegate.getImage(button);
   }

}
