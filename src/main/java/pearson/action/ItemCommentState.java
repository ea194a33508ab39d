/*
 * Copies an item comment from the result store onto the current sequencer entry, for example when
 * an exam is resumed. Only entries that show an item are looked at. The comment is found by an
 * XPath built from the item's identity and is set only when the stored text is not blank, so a
 * comment the entry already has is kept when the result store holds none.
 */
package pearson.action;

import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import javax.xml.xpath.XPathConstants;

import pearson.results.EventCategory;
import pearson.results.EventField;
import pearson.results.KeyedStore;
import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.ActionType;
import vue.exam.driver.control.sequencing.JournalEntry;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;

/*
 * Sets the comment recorded in the result file on the current item.
 */
public final class ItemCommentState implements Action {

  private final KeyedStore<String> resultService;

  private final Sequencer sequencer;

  public ItemCommentState(final KeyedStore<String> resultService,
      final Sequencer sequencer) {
    Validator.requireNonNull("resultService", resultService);
    Validator.requireNonNull("sequencer", sequencer);
    this.resultService = resultService;
    this.sequencer = sequencer;
  }

  /** {@inheritDoc} */
  @Override
  public final void configure(final Object... params) {
    // no-operation
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final long execute(final StateEvent event) {
    Validator.requireNonNull("event", event);
    final JournalEntry entry = sequencer.getCurrentEntry();
    // Other entry kinds, such as breaks or review screens, carry no item comment and fall through
    // to the clean return.
    if (entry.getAction() == ActionType.SHOW_ITEM) {
      // The cast relies on SHOW_ITEM entries being SequenceItem instances.
      final SequenceItem item = (SequenceItem) entry;
      // look up the item comment in the result file
      final String comment_xpath = "//" + EventCategory.ITEM.name() + "[@"
          + EventField.IDENTIFIER.name() + "='" + item.getIdentity()
          + "']/@" + EventField.COMMENT.name();
      // For an item with identity Q1 the query is //ITEM[@IDENTIFIER='Q1']/@COMMENT, asked for as
      // a string result.
      final String text = (String) resultService.get(comment_xpath,
          XPathConstants.STRING);
      // grab any item comment if present and set
      if (!StringUtils2.isBlank(text)) {
        // Reached only for non-blank text, so an empty or whitespace result never clears a
        // comment.
        item.setComment(text);
      }
    }
    // exit clean
    return 0L;
  }
}
