/*
 * Carries a lower and an upper bound and renders them as a sentence about density with a 95%
 * confidence interval, at INFO priority. Against another density message, ordering uses the
 * bounds; against any other message it falls back to priority.
 */
package pearson.messages;

import java.text.DecimalFormat;

public class DensityMessage implements Message {

    private final double lowerBound;
    
    private final double upperBound;

    public DensityMessage(final double lowerBound, final double upperBound) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    @Override
    public MessageType getType() {
        return MessageType.DENSITY;
    }

    /**
     * {@inheritDoc}.
     * 
     * @return {@inheritDoc}.
     */
    public String getText() {
        final String lower = formatNumber(lowerBound);
        final String upper = formatNumber(upperBound);
        // String.format needs the doubled percent sign to print a literal %.
        return String.format("Density is %s with 95%% confidence interval of %s.", lower, upper);
    }

    /**
     * Values below 0.0001, every negative value included, use scientific notation, so 0.00002
     * prints as 2E-5; larger values keep at most four decimal places.
     */
    private static String formatNumber(final double number) {
        final String format;
        if (number < 0.0001) {
            format = "0.####E0";
        }
        else {
            format = "#.####";
        }
        final DecimalFormat formatter = new DecimalFormat(format);
        return formatter.format(number);
    }
    
    /**
     * {@inheritDoc}.
     * 
     * @return {@inheritDoc}.
     */
    public Priority getPriority() {
        return Priority.INFO;
    }

    /**
     * {@inheritDoc}.
     * 
     * @param object {@inheritDoc}.
     * 
     * @return {@inheritDoc}.
     */
    public int compareTo(final Object object) {
        if (object instanceof Message == false) {
            throw new IllegalArgumentException("Expected a Message");
        } else {
            if (object instanceof DensityMessage) {
                // Lower bounds decide first and upper bounds only break ties, so (0.1, 0.3) sorts
                // before (0.2, 0.25).
                int result = new Double(lowerBound).compareTo(((DensityMessage)object).getLowerBound());
                if (result == 0) {
                    result = new Double(upperBound).compareTo(((DensityMessage)object).getUpperBound());
                }
                return result;
            } else {
                return getPriority().getValue().compareTo(((Message)object).getPriority().getValue());
            }
        }
    }

    public double getLowerBound() {
        return lowerBound;
    }

    public double getUpperBound() {
        return upperBound;
    }
}
