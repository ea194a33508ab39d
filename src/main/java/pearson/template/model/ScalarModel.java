package pearson.template.model;

import freemarker.template.SimpleScalar;
import freemarker.template.TemplateScalarModel;

/**
 * A string value for the templates; a null string reads as the empty string.
 */
public class ScalarModel implements TemplateScalarModel
{
   private final String value;

   public ScalarModel(String value)
   {
      this.value = value;
   }

   public ScalarModel(SimpleScalar scalar)
   {
      // A null scalar throws NullPointerException here. A scalar whose string is null reads as "".
      this(scalar.getAsString());
   }

   @Override
   public String getAsString()
   {
      // Templates never receive null from this model.
      return value == null ? "" : value;
   }

   @Override
   public String toString()
   {
      // Matches getAsString, so string concatenation shows the value and never "null".
      return getAsString();
   }
}
