/*
 * Maps each demographic field to a fixed lower snake_case code, which toString returns in place of
 * the constant name. Code that names fields through toString therefore sees, for example,
 * "address_line_1" rather than ADDRESS_LINE_1.
 */
package pearson.profile;

public
enum DemographicField
{
   LANGUAGE_CODE("language_code"),
   FIRST_NAME("first_name"),
   MIDDLE_INITIAL("middle_initial"),
   MIDDLE_NAME("middle_name"),
   LAST_NAME("last_name"),
   SALUTATION("salutation"),
   ADDRESS_LINE_1("address_line_1"),
   ADDRESS_LINE_2("address_line_2"),
   ADDRESS_LINE_3("address_line_3"),
   CITY("city"),
   POSTAL_CODE("postal_code"),
   STATE("state");

   private final String code;

   private DemographicField(String aField)
   {
      this.code = aField;
   }

   @Override
   public final String toString()
   {
      return this.code;
   }
}
