package pearson.find;

import java.awt.Color;

/**
 * Contract for a searchable component: search selects a match and reports success, and clearSearch
 * undoes it.
 */
public interface SearchTarget {
    public boolean search(SearchOptions searchOptions, Color highlightColor);

    public void clearSearch();
}
