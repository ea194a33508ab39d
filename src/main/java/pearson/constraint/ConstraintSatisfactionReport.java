package pearson.constraint;

import java.util.HashMap;
import java.util.Map;
import pearson.messages.MessageHandler;
import pearson.messages.Message;
import pearson.messages.MessageType;
import pearson.messages.ParseMessage;

/**
 * Return a summarized view of the constraints.
 */
public final class ConstraintSatisfactionReport implements MessageHandler {

  /**
   * Keyed by the message itself, so messages that are equal under ConstraintMessage equality share
   * one counter.
   */
  private final Map<ConstraintMessage, Integer> statisticalCounts = new HashMap<>();

  /**
   * Filled by handle and written out by getReport after the statistical counts.
   */
  private final Map<ConstraintMessage, Integer> contentAreaCounts = new HashMap<>();

  @Override
  public final void handle(final Message message) {
    // Only constraint messages are counted; a message of any other type, or a constraint message
    // of another type, is ignored.
    if (message instanceof ConstraintMessage) {
      if (message.getType().equals(MessageType.STATISTICAL_CONSTRAINT)) {
        // A missing entry reads as null, so the first sighting stores 1 and later ones add 1.
        final Integer count = this.statisticalCounts.get(message);
        this.statisticalCounts.put((ConstraintMessage) message, count == null ? 1 : count + 1);
      } else if (message.getType().equals(MessageType.CONTENT_AREA_CONSTRAINT)) {
        final Integer count = this.contentAreaCounts.get(message);
        this.contentAreaCounts.put((ConstraintMessage) message, count == null ? 1 : count + 1);
      }
    }
  }

  @Override
  public final void handle(final ParseMessage message) {
    // Parse messages are not counted in the report.
  }

  /**
   * The statistical and content area counts are appended; with no counts the report is just the heading lines.
   */
  public final String getReport() {
    final StringBuilder stringBuilder = new StringBuilder(

        "Constraint satisfaction report: the following trials show the number of times a solution was sought for a "
            + "constraint. This may give an indication of which constraints were the most difficult and the easiest to "
            + "satisfy.");

    // Output the history for statistical constraints.
    stringBuilder.append(String.format("%nStatistical Constraints:%n"));
    stringBuilder.append(formatCounts(this.statisticalCounts));

    // Output the history for content area constraints.
    stringBuilder.append(String.format("%nContent Area Constraints:%n"));
    stringBuilder.append(formatCounts(this.contentAreaCounts));

    return stringBuilder.toString();
  }

  /**
   * Entries come out in HashMap order, which is unspecified, so the line order may vary between
   * runs.
   */
  private static StringBuilder formatCounts(final Map<ConstraintMessage, Integer> counts) {
    final StringBuilder stringBuilder = new StringBuilder();
    if (!counts.isEmpty()) {
      for (final Map.Entry<ConstraintMessage, Integer> entry : counts.entrySet()) {
        final ConstraintMessage constraint = entry.getKey();
        final int count = entry.getValue();
        // The verdict comes from the key message; equal messages with a different verdict would be
        // counted apart only if equality includes it.
        if (constraint.isPassed()) {
          stringBuilder.append(String.format("%s was satisfied %d times%n", constraint.getText(), count));
        } else {
          stringBuilder.append(String.format("%s was not satisfied %d times%n", constraint.getText(), count));
        }
      }
    }
    return stringBuilder;
  }
}
