/*
 * Checks that each response of the current item still reports the type stored for it in the
 * results. For a SHOW_ITEM entry, it builds one XPath per response model and compares the stored
 * type with the current one. A mismatch, ignoring case, throws IllegalStateException naming the
 * item and the expected and found types. Entries of any other kind pass with no checks.
 */
package pearson.action;

import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import javax.xml.xpath.XPathConstants;

import pearson.response.ResponseModel;
import pearson.results.KeyedStore;
import pearson.results.EventCategory;
import pearson.results.EventField;
import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.ActionType;
import vue.exam.driver.control.sequencing.JournalEntry;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * This action will compare a response type against the one stored in the progress transcript and throw an error
 * if they don't match.
 */
public final class ResponseTypeValidator implements Action
{
  private final KeyedStore<String> resultService;
  private final Sequencer sequencer;

  /**
   * Constructor Injection
   * @param resultService {KeyedStore}
   * @param sequencer {Sequencer}
   */
  public ResponseTypeValidator(final KeyedStore<String> resultService, final Sequencer sequencer)
  {
    Validator.requireNonNull("resultService", resultService);
    Validator.requireNonNull("sequencer", sequencer);

    this.resultService = resultService;
    this.sequencer = sequencer;
  }

  @Override
  public final void configure(final Object... params)
  {
    //no-op
  }

  @Override
  public final long execute(final StateEvent event)
  {

    Validator.requireNonNull("event", event);

    final JournalEntry entry = sequencer.getCurrentEntry();
    if (entry.getAction() == ActionType.SHOW_ITEM)
    {
      final SequenceItem item = (SequenceItem) entry;

      for (final ResponseModel response : item.getResponseModels())
      {
        final StringBuilder sb = new StringBuilder();
        // The path is built from the enum constant names as
        // //RESPONSE[@IDENTIFIER='name']/@RESPONSE_TYPE; a response named R1 looks up
        // //RESPONSE[@IDENTIFIER='R1']/@RESPONSE_TYPE.
        sb.append("//").append(EventCategory.RESPONSE.name()).append("[@");
        sb.append(EventField.IDENTIFIER.name()).append("='");
        sb.append(response.getName()).append("']/@");
        sb.append(EventField.RESPONSE_TYPE.name());

        // Responses with nothing stored under this path are skipped without any comparison.
        if (resultService.has(sb.toString()))
        {
          final String originalType = (String) resultService.get(sb.toString(), XPathConstants.STRING);
          final String currentType = response.getReportedType(false);
          // A blank stored type also passes. Only a non-blank stored value that differs stops the
          // loop at the first such response: stored choice against current text throws, while
          // stored CHOICE against current choice is accepted.
          if (!StringUtils2.isBlank(originalType) && !currentType.equalsIgnoreCase(originalType))
          {
            throw new IllegalStateException(new StringBuilder()
              .append("Original response type from item ")
              .append(item.getName())
              .append(" has changed.  Expected: ")
              .append(originalType)
              .append(" Found: ")
              .append(currentType).toString());
          }
        }
      }
    }

    return 0;
  }
}
