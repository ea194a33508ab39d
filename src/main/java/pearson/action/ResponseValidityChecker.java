/*
 * Checks that the responses stored in the keyed result store are still accepted by the current
 * item's response models. For a SHOW_ITEM entry, each model's stored RESPONSE attribute is looked
 * up by the model's name and passed to isResponseValid. The first non-blank stored response that
 * fails throws IllegalStateException and ends the check; otherwise execute returns 0.
 */
package pearson.action;

import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import javax.xml.xpath.XPathConstants;

import pearson.response.ResponseModel;
import pearson.results.EventCategory;
import pearson.results.EventField;
import pearson.results.KeyedStore;
import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.ActionType;
import vue.exam.driver.control.sequencing.JournalEntry;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.control.sequencing.SequenceItem;

public final class ResponseValidityChecker implements Action 
   {
   private final KeyedStore<String> resultService;
   private final Sequencer sequencer;

   public ResponseValidityChecker(KeyedStore<String> resultService, Sequencer sequencer)
      {
      Validator.requireNonNull("resultService", resultService);
      Validator.requireNonNull("sequencer", sequencer);

      this.resultService = resultService;
      this.sequencer = sequencer;
      }

   @Override
   public final void configure(Object... parameters)
      {
      // None needed
      return;
      }

   @Override
   public final long execute(final StateEvent event)
      {
      Validator.requireNonNull("event", event);

      // Only act when the current entry shows an item
      JournalEntry currentEntry = sequencer.getCurrentEntry();
      // Entries other than SHOW_ITEM are not checked.
      if (currentEntry.getAction() == ActionType.SHOW_ITEM)
         {
         SequenceItem item = (SequenceItem) currentEntry;

         ResponseModel[] responseModels = item.getResponseModels();
         for (ResponseModel responseModel : responseModels)
            {
            // Extract user's response for item if it exists
            String xpath = "//" + EventCategory.RESPONSE.name() + "[@" + EventField.IDENTIFIER.name() + "='" +
                           responseModel.getName() + "']/@" + EventField.RESPONSE.name();
            // Models with no stored response attribute are skipped.
            if (resultService.has(xpath))
               {
               String response = (String)resultService.get(xpath, XPathConstants.STRING);
               // Blank stored responses are skipped rather than validated, so an empty stored
               // answer never fails this check.
               if (StringUtils2.isBlank(response) == false)
                  {
                  if (responseModel.isResponseValid(response) == false)
                     {
                     // The message names the item and the rejected value; for item Q1 with stored
                     // response B it ends with Q1 is no longer valid: B.
                     throw new IllegalStateException("Original response for item " + item.getName() + " is no longer valid: " + response);
                     }
                  }
               }
            }
         }
      
      return 0;
      }
   }
