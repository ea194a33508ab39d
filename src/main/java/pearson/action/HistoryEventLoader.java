/*
 * Copies history events out of the keyed result store into the event history. execute looks up the
 * HISTORY_EVENT elements, turns each one into an EventRecord and appends them to the collection
 * returned by the recorder's getEvents. configure takes no parameters, and execute returns 0.
 */
package pearson.action;

import com.dorlera.util.Validator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import pearson.event.EventRecord;
import pearson.history.EventHistory;
import pearson.results.EventCategory;
import pearson.results.EventField;
import pearson.results.KeyedStore;
import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;

public class HistoryEventLoader implements Action
   {
   private final EventHistory historyRecorder;
   private final KeyedStore<String> resultService;
   
   public HistoryEventLoader(EventHistory historyRecorder, KeyedStore<String> resultService)
      {
      Validator.requireNonNull("historyRecorder", historyRecorder);
      Validator.requireNonNull("resultService", resultService);
      this.historyRecorder = historyRecorder;
      this.resultService = resultService;
      }
   
   @Override
   public void configure(Object... parameters)
      {
      return;
      }
   
   /**
    * Builds one EventRecord per element, in node-list order, reading each field from the attribute
    * named after its EventField constant. The list is sized to the node count, so an empty node
    * list gives an empty collection.
    */
   private static Collection<EventRecord> toHistoryEvents(final NodeList results)
      {
      int numResults = results.getLength();
      
      Collection<EventRecord> history = new ArrayList<EventRecord>(numResults);
      
      for (int position = 0; position < numResults; position++)
         {
         Element result = (Element) results.item(position);

         String timeStamp =
               result.getAttribute(EventField.TIME_STAMP.name());
         timeStamp = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss.SSS").format(Long
               .valueOf(timeStamp));
         String eventType =
               result.getAttribute(EventField.EVENT_TYPE.name());
         String eventName =
               result.getAttribute(EventField.NAME.name());
         String originator =
               result.getAttribute(EventField.TRIGGER.name());
         String eventCode =
               result.getAttribute(EventField.EVENT_CODE.name());
         String eventData =
               result.getAttribute(EventField.EVENT_DATA.name());
         
         history.add(new EventRecord(timeStamp, eventType, eventName, originator, eventCode, eventData));
         }
      
      return history;
      }

   @SuppressWarnings("unchecked")
   @Override
   public long execute(StateEvent event)
      {
      Validator.requireNonNull("event", event);

      String xpath = "//" + EventCategory.HISTORY_EVENT.name();
      // With no HISTORY_EVENT match, nothing is added and execute still returns 0.
      if (resultService.has(xpath))
         {
         // The leading // makes the XPath match HISTORY_EVENT elements at any depth, and the
         // result is cast to NodeList for the NODESET request.
         NodeList results = (NodeList)resultService.get(xpath, XPathConstants.NODESET);

         Collection<EventRecord> historyEvents = toHistoryEvents(results);

         // The records are added with addAll to the collection from getEvents, and nothing here
         // clears earlier entries first.
         historyRecorder.getEvents().addAll(historyEvents);
         }
      
      return 0;
      }
   }
