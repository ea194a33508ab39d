package pearson.response2;

/**
 * A listener interface for updates to the response array.
 */
public interface ResponseListener
{
    /**
     * Called when the response array is changed
     *
     * @param event value object describing any attributes or index values that correspond to the response update
     *
     */

    void responseChanged(ResponseEvent event);
}
