/*
 * Answers with the candidate's last name from the CandidateInfo given at construction, ignoring
 * the request parameter and returning whatever getLastName yields.
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

import com.dorlera.util.Validator;

import pearson.delivery.CandidateInfo;

public final class LastNameCommand implements DeliveryRequestCommand
{
   private final CandidateInfo user;

   public LastNameCommand (final CandidateInfo user)
   {
      Validator.requireNonNull ("user", user);

      this.user = user;
   }

   @Override
   public final String getValue (String parameter)
   {
      return (this.user.getLastName ());
   }
}
