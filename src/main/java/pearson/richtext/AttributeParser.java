/*
 * Parses small attribute strings of the form "name: values". getValues splits one "name:v1,v2"
 * entry into trimmed values, and parseFloats and parseInts turn those values into numbers.
 * parseAttributes splits a semicolon-separated list into a map keyed by each entry's name.
 * Malformed input raises IllegalArgumentException.
 */
package pearson.richtext;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AttributeParser {
  private AttributeParser() {}

  /**
   * The entry must contain exactly one colon. For example, "size: 1, 2" gives ["1", "2"], while
   * "size:" splits into one part because Java drops the trailing empty string, so it is rejected
   * as an invalid format.
   */
  public static String[] getValues(String attribute) {
    Validator.requireNotEmpty("attribute", attribute);
    String[] parts = attribute.split(":");
    if (parts.length != 2) {
      throw new IllegalArgumentException(String.format("Invalid attribute format [%s]", attribute));
    }
    String[] values = parts[1].split(",");
    // This is reached when the part after the colon holds only commas: "a:," splits into an empty
    // array.
    if (values.length == 0) {
      throw new IllegalArgumentException(String.format("No values specified [%s]", attribute));
    }
    for (int i = 0; i < values.length; ++i) values[i] = values[i].trim();
    return values;
  }

  public static Map<String, String> parseAttributes(String attributeString) {
    Validator.requireNotEmpty("attributeString", attributeString);
    attributeString = attributeString.trim();
    int lastIndex = attributeString.lastIndexOf(';');
    String[] pairs = attributeString.substring(0, lastIndex == attributeString.length() ? lastIndex - 1 : attributeString.length()).split(";");
    Map<String, String> attributes = new HashMap<>(pairs.length);
    for (String pair : pairs) {
      // Every pair must contain a colon, so an empty pair such as the one between ";;" fails here.
      int colon = pair.indexOf(':');
      if (colon == -1)
        throw new IllegalArgumentException(String.format("Invalid format of input: [%s]", attributeString));
      // The key is the trimmed text before the first colon, and a later pair with the same key
      // overwrites the earlier one.
      attributes.put(pair.substring(0, colon).trim(), pair.trim());
    }
    return attributes;
  }

  public static List<Float> parseFloats(String attribute) {
    String[] values = getValues(attribute);
    List<Float> floats = new ArrayList<>(values.length);
    // new Float throws NumberFormatException for a non-numeric value, so one bad entry fails the
    // whole list.
    for (String value : values) floats.add(new Float(value.trim()));
    return floats;
  }

  public static List<Integer> parseInts(String attribute) {
    String[] values = getValues(attribute);
    List<Integer> ints = new ArrayList<>(values.length);
    for (String value : values) ints.add(new Integer(value.trim()));
    return ints;
  }
}
