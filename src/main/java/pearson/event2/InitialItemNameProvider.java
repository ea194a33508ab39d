/*
 * Implemented by events that can name an initial item, here the two review-all events.
 */
package pearson.event2;

public interface InitialItemNameProvider {

    public String getInitialItemName();

}
