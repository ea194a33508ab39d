package vue.exam.driver.persistence;

import com.dorlera.util.Date;
import com.dorlera.util.Validator;

import javax.xml.xpath.XPathConstants;

import pearson.results.EventCategory;
import pearson.results.EventField;
import pearson.results.KeyedStore;
import pearson.transaction.Task2;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Sets the start time of the rescored assessment on the sequencer.
 */
public class RescoreStartTimeRecorder implements Task2<RecordRescoreStartTime>
{
   private final KeyedStore<String> resultService;
   private final Sequencer sequencer;

   /**
    * Creates a new rescore start time recorder.
    */
   public RescoreStartTimeRecorder(KeyedStore<String> resultService, Sequencer sequencer)
   {
      Validator.requireNonNull("resultService", resultService);
      Validator.requireNonNull("sequencer", sequencer);
      this.resultService = resultService;
      this.sequencer = sequencer;
   }

   /**
    * Extracts the assessment start time from the result service and records it in the sequencer's journal.
    */
   public Object execute(RecordRescoreStartTime action)
   {
      // Builds an XPath query of the form //<category>/@<field> that selects the assessment
      // start-time attribute.
      final String assessmentStartTimeQuery = new StringBuilder("//").append( EventCategory.ASSESSMENT.name())
                                                                     .append("/@")
                                                                     .append(EventField.START_TIME.name())
                                                                     .toString();

      // Asks for an XPath NUMBER, which comes back as a double; the value is truncated to a long
      // by longValue().
      final Number startTime = (Number)resultService.get(assessmentStartTimeQuery, XPathConstants.NUMBER);
      // Any fractional part is dropped; a missing result throws NullPointerException.
      final Date assessmentStartTime = new Date(startTime.longValue());

      sequencer.getJournal().recordStartTime(assessmentStartTime);
      
      return null;
   }
}
