/*
 * One-constant enum whose toString returns the code "test_center_id" rather than the constant
 * name.
 */
package pearson.profile;

public
enum TestCenterField
{
   TEST_CENTER_ID("test_center_id");

   private final String code;

   private TestCenterField(String aField)
   {
      this.code = aField;
   }

   @Override
   public final String toString()
   {
      return this.code;
   }
}
