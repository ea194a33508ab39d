/*
 * Returns the first character of the candidate's middle name, or an empty string when that name is
 * null or empty; the request parameter is ignored.
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

import com.dorlera.util.Validator;

import pearson.delivery.CandidateInfo;

public final class MiddleInitialCommand implements DeliveryRequestCommand
{
   private final CandidateInfo user;

   public MiddleInitialCommand (final CandidateInfo user )
   {
      Validator.requireNonNull ("user", user);

      this.user = user;
   }

   @Override
   public final String getValue (String parameter)
   {
      String rv;
      String middleName = this.user.getMiddleName ();

      // Null is mapped to empty so that one length check covers both cases before substring(0, 1)
      // runs.
      if (middleName == null)
      {
         middleName = "";
      }

      if (middleName.length () == 0)
      {
         rv = "";
      }
      else
      {
         rv = middleName.substring (0, 1);
      }

      return (rv);
   }
}
