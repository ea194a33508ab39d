package pearson.converters;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

import org.jdom.Attribute;
import org.swixml.Converter;
import org.swixml.ConverterLibrary;
import org.swixml.Localizer;
import org.swixml.converters.BorderConverter;

import vue.exam.core.util.OrderedMap;

/**
 * Translates an attribute definition to a border. The expected format of the
 * definition is that it has a method like form composed of a border name and
 * parameters such as in
 *
 * <pre>
 * EmptyBorder(1, 2, 1, 2)
 * </pre>
 *
 * where the border name is the name of a {@link BorderFactory} method, or of
 * one of the factory methods of this class, without its "create" prefix. Among
 * the methods of that name taking as many parameters as given, the last one
 * that succeeds provides the border. If none succeeds, the conversion is
 * delegated to the swixml border converter.
 */
public class TextDirectionConverter implements Converter {

   /**
    * Maps each border name, which is the method name with its first "create" removed, to all
    * methods of that name. BorderFactory's methods come first, then this class's two factories.
    * Names without "create", such as Object's methods, are kept whole.
    */
   private static final Map<String, List<Method>> METHODS_BY_NAME = new OrderedMap<>(9);

   private static final Class BORDER_CLASS = Border.class;

   private final Converter borderConverter;

   /**
    * Taken from swixml's shared ConverterLibrary and used for Color parameters.
    */
   private final Converter colorConverter = ConverterLibrary.getInstance().getConverter(Color.class);

   /**
    * <code>true</code> if the user interface is left to right, otherwise
    * <code>false</code>. This field is used to create a matte border whose
    * side insets follow the user interface orientation.
    */
   private final boolean leftToRight;

   static {
      try {
         List<Method> available = new ArrayList<>();
         available.addAll(Arrays.asList(BorderFactory.class.getMethods()));
         // Both factories are found by exact signature. Renaming them, changing their parameters
         // or making them non-public fails class initialization with a RuntimeException.
         available.add(TextDirectionConverter.class.getMethod("createLegacyDialogButtonBorder",
               Border.class,
               Border.class,
               Border.class));
         available.add(TextDirectionConverter.class.getMethod("createMatteBorderEx",
               int.class,
               int.class,
               int.class,
               int.class,
               Color.class));
         for ( Method method : available ) {
            String borderName = method.getName().replaceFirst("create", "");
            List<Method> borders = METHODS_BY_NAME.get(borderName);
            if ( null == borders ) {
               METHODS_BY_NAME.put(borderName, new ArrayList<>(Arrays.asList(method)));
            } else {
               borders.add(method);
            }
         }
      } catch ( NoSuchMethodException e ) {
         throw new RuntimeException(e);
      }
   }

   /**
    * Orientation is fixed per instance and only affects MatteBorderEx.
    */
   public TextDirectionConverter( boolean leftToRight ) {
      super();
      borderConverter = new BorderConverter();
      this.leftToRight = leftToRight;
   }

   /**
    * Obtain a border built to the given attribute and parameters specification.
    *
    * @param attribute
    *           representation of the border to create. Not null.
    * @param parameterValues
    *           array of text representations of method parameters.
    */
   private Border createBorder( Attribute attribute, String[] parameterValues ) {
      // The name is the text before the first '(', or the whole value, matched case-sensitively.
      // An unknown name throws here. A no-argument border must be written without parentheses:
      // "EtchedBorder" passes no parameters, but "EtchedBorder()" passes one empty one.
      Validator.requireNonNull("attribute", attribute);
      Validator.requireNonNull("params", (Object) parameterValues);
      String attributeValue = attribute.getValue();
      int position = attributeValue.indexOf('(');
      final int methodEndPosition = position == -1 ? attributeValue.length() : position;
      String methodName = attributeValue.substring(0/* inclusive */, methodEndPosition/* exclusive */);
      List<Method> builders = METHODS_BY_NAME.get(methodName);
      if ( null == builders ) {
         throw new IllegalArgumentException(String.format("There is no BorderFactory method which corresponds to [%s] in %s",
               methodName,
               attribute.toString()));
      }
      Border border = null;
      // Every overload of matching arity is tried, and a later success replaces an earlier one.
      // Failures are swallowed, so null means no candidate worked.
      for ( Method method : builders ) {
         Class[] types = method.getParameterTypes();
         if ( types.length != parameterValues.length ) {
            continue;
         }
         try {
            // invoke receives this, which static BorderFactory methods ignore and
            // createMatteBorderEx needs.
            border = (Border) method.invoke(this, convertArguments(types, parameterValues));
         } catch ( Exception e ) { /* try a different method */
         }
      }
      return border;
   }

   /**
    * Convert each parameter value to an object of the specific class specified
    * by the corresponding types index.
    *
    * @param types
    *           array of class which should correspond one to one with the
    *           return array.
    * @param parameterValues
    *           array of text representations of an array elements.
    * @return the array of elements such that each position corresponds to an
    *         object of the specified type. Will not return null.
    * @throws RuntimeException
    *            if a conversion fails.
    * @throws IllegalArgumentException
    *            if the types and values are of unequal lengths.
    * @throws UnsupportedOperationException
    *            if an object cannot be converted from its text
    *            representation.
    * @throws NumberFormatException
    *            if an integer value cannot be created from the text
    *            representation.
    */
   private Object[] convertArguments( Class[] types, String[] parameterValues ) {
      Validator.requireNonNull("types", (Object) types);
      Validator.requireNonNull("values", (Object) parameterValues);
      if ( types.length != parameterValues.length ) {
         throw new IllegalArgumentException("types and values of unequal lengths");
      }
      Object[] object = new Object[types.length];
      // Every value is trimmed before conversion. Any exception here only rejects the current
      // overload in createBorder.
      for ( int i = 0; i < types.length; i++ ) {
         Class type = types[i];
         String parameterValue = parameterValues[i];
         if ( type.equals(int.class) ) {
            object[i] = Integer.parseInt(parameterValue.trim());
         } else if ( type.equals(Color.class) ) {
            try {
               object[i] = this.colorConverter.convert(null,
                     new Attribute("color", parameterValue.trim()),
                     null /* localizer */);
            } catch ( Exception e ) {
               throw new RuntimeException(e);
            }
         } else if ( Border.class.isAssignableFrom(type) ) {
            try {
               // Border parameters recurse through convert with no type or localizer, so nested
               // forms like "CompoundBorder(EmptyBorder(1,1,1,1),LineBorder(black))" work.
               object[i] = convert(null,
                     new Attribute("border", parameterValue.trim()),
                     null/* localizer */);
            } catch ( Exception e ) {
               throw new RuntimeException(e);
            }
         } else {
            throw new UnsupportedOperationException(String.format("Cannot convert %s to type %s%n",
                  parameterValue,
                  type.getName()));
         }
      }
      return object;
   }

   @Override
   public Object convert( Class type, Attribute attribute, Localizer localizer ) throws Exception {
      Validator.requireNonNull("attribute", attribute);
      String[] parameters = ConverterUtils.parseParameters(attribute);
      // swixml's BorderConverter is reached only when the name is known but no overload succeeded,
      // never for an unknown name.
      Border forText = createBorder(attribute, parameters);
      if ( null == forText ) {
         forText = (Border) this.borderConverter.convert(type, attribute, localizer);
      }
      return forText;
   }

   @Override
   public Class convertsTo() {
      return BORDER_CLASS;
   }

   /**
    * Creates a button border which is an ordered composite of border objects.
    * The method is used to reproduce behavior of the borders of a dialog button
    * when used in the older look and feel.
    *
    * @param selectedBorder
    *           outermost border.
    * @param deselectedBorder
    *           border drawn inside the outermost border.
    * @param unFocusedBorder
    *           innermost border.
    * @return a composite border, which is a combination of the given borders.
    *         Does not return null.
    */
   public static Border createLegacyDialogButtonBorder(
         Border selectedBorder,
         Border deselectedBorder,
         Border unFocusedBorder ) {
      return new CompositeFocusBorder(selectedBorder, deselectedBorder, unFocusedBorder);
   }

   /**
    * Creates a matte border whose side insets follow the user interface
    * orientation.
    *
    * @param top
    *           border thickness for the top side.
    * @param leading
    *           border thickness in screen direction sense for the one side. In
    *           left to right oriented text or language, a value of '2' will
    *           have the effect of specifying the left property of the border's
    *           thickness insets. In right to left oriented text or language, a
    *           value of '2' will have the effect of specifying the right
    *           property of the border's thickness insets.
    * @param bottom
    *           border thickness for the bottom side.
    * @param trailing
    *           border thickness in screen direction sense for the other side.
    *           In left to right oriented text or language, a value of '4' will
    *           have the effect of specifying the right property of the border's
    *           thickness insets. In right to left oriented text or language, a
    *           value of '4' will have the effect of specifying the left
    *           property of the border's thickness insets.
    * @param color
    *           color of the border.
    * @return a matte border, with insets corrected to accommodate the
    *         application's user interface orientation.
    */
   public Border createMatteBorderEx( int top, int leading, int bottom, int trailing, Color color ) {
      // With right to left text, MatteBorderEx(1, 2, 3, 4, c) becomes MatteBorder(1, 4, 3, 2, c),
      // putting the leading 2 on the right.
      if ( this.leftToRight ) {
         return new MatteBorder(top, leading, bottom, trailing, color);
      }
      return new MatteBorder(top, trailing, bottom, leading, color);
   }
}
