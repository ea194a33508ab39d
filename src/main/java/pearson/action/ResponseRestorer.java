/*
 * Restores saved response state into the current item's response models. When the current entry is
 * SHOW_ITEM, each model is matched by name to a RESPONSE element in the keyed store. Its stored
 * value, shuffle order, cheating flag, lock state and alternate response are then copied onto the
 * model. If that element has no ALT_RESPONSE attribute, or no element exists, the item-level
 * ALT_RESPONSE is used instead, and the current item is re-evaluated after each model.
 */
package pearson.action;

import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Element;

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

public final class ResponseRestorer implements Action
   {
   private final KeyedStore<String> resultService;
   private final Sequencer sequencer;

   public ResponseRestorer(KeyedStore<String> resultService, Sequencer sequencer)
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
      // Entries of any other type are left untouched and the method returns 0.
      if (currentEntry.getAction() == ActionType.SHOW_ITEM)
         {
         SequenceItem item = (SequenceItem) currentEntry;

         ResponseModel[] responseModels = item.getResponseModels();
         // With no response models, both the restore loop and the re-evaluation are skipped.
         if (responseModels.length > 0)
            {
            for (ResponseModel responseModel : responseModels)
               {
               // Reset this field just in case this item doesn't have an alternative response
               Boolean alternateResponseFound = false;

               // Extract user's response for item if it exists
               String xpath = "//" + EventCategory.RESPONSE.name() + "[@" + EventField.IDENTIFIER.name() + "='" + responseModel.getName() + "']";
               if (resultService.has(xpath))
                  {
                  // Under XPath NODE evaluation this is the first matching RESPONSE element in
                  // document order, so any later element with the same identifier is ignored.
                  Element responseElement = (Element)resultService.get(xpath, XPathConstants.NODE);

                  // Populate response model element
                  String storedResponse = responseElement.getAttribute(EventField.RESPONSE.name());
                  String storedShuffleOrder = responseElement.getAttribute(EventField.SHUFFLE_ORDER.name());
                  String storedChuDetected = responseElement.getAttribute(EventField.CHEATING_DETECTED.name());
                  String isLocked = responseElement.getAttribute("Locked");
                  // A blank stored response leaves the model's current value in place. The shuffle
                  // order and cheating flag below are set even when their attributes are empty.
                  if (!StringUtils2.isBlank(storedResponse))
                     {
                     responseModel.setValueAsString(storedResponse);
                     }
                  responseModel.setShuffleOrder(storedShuffleOrder);
                  // Boolean.valueOf gives true only for the text true, in any letter case; an
                  // empty attribute gives false.
                  responseModel.setCheatingDetected(Boolean.valueOf(storedChuDetected));
                  // An empty or N/A Locked value leaves locking untouched. Any other value enables
                  // locking, and only Yes also locks the model; for example No enables locking but
                  // keeps the model unlocked.
                  if (!isLocked.isEmpty() && !"N/A".equals(isLocked))
                     {
                     responseModel.setLockingEnabled(true); 
                     if ("Yes".equals(isLocked))
                        responseModel.lock();
                     }
                  
                  // Is there an alternative response?
                  xpath = "//" + EventCategory.RESPONSE.name() + "[@" + EventField.IDENTIFIER.name() + "='" +
                        responseModel.getName() + "']/@" + EventField.ALT_RESPONSE.name();
                  // This second query asks for the ALT_RESPONSE attribute of the same RESPONSE
                  // element, and finding it skips the item-level fallback below.
                  if (resultService.has(xpath))
                     {
                     alternateResponseFound = true;
                     String altResponse = (String)resultService.get(xpath, XPathConstants.STRING);
                     responseModel.setAltValueAsString(altResponse);
                     }
                  }
               
               // See if item has an alternate response set (which is independent of any user response recorded)
               if (alternateResponseFound == false)
                  {
                  // Fallback: the ITEM element whose IDENTIFIER equals the item's identity
                  // supplies the alternate response for each model that lacked its own.
                  String xpathItem = "//" + EventCategory.ITEM.name() + "[@" + EventField.IDENTIFIER.name() + "='" +
                        item.getIdentity() + "']/@" + EventField.ALT_RESPONSE.name();
                  if (resultService.has(xpathItem))
                     {
                     String altResponse = (String)resultService.get(xpathItem, XPathConstants.STRING);
                     responseModel.setAltValueAsString(altResponse);
                     }
                  }
               
               // Re-evaluate the current item
               sequencer.getCurrentItem().evaluate();
               }
            }
         }
      
      return 0;
      }
   }
