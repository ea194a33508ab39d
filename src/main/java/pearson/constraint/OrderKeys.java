/*
 * Holds an ordered list of content area names and renders it as a comma-separated string.
 */
package pearson.constraint;

import java.util.ArrayList;
import java.util.List;

public final class OrderKeys implements ContentAreaConstraint {
    public OrderKeys(List<String> keys) {
        // The argument must be an ArrayList or the cast throws. The list is kept, not copied, so
        // later edits to it show through getContentAreas.
        items = (ArrayList<String>)keys;
    }

    @Override
    public final List<String> getContentAreas() {
        return items;
    }

    @Override
    public final String getName() {
        return ORDER_NAME;
    }

    public final String toString() {
        String result = "";
        for (String temp : items) {
            result = result + temp + ", ";
        }
        if (result.isEmpty()) {
            return result;
        }
        // Cuts the final comma and space, so names A and B give "A, B".
        return result.substring(0, result.length() - 2);
    }

    private ArrayList<String> items;
    private static final String ORDER_NAME = "Order";
}
