/*
 * Mutable search state that the panel, the registry and each target share across calls: the
 * pattern, the direction and the position reached.
 */
package pearson.find;

public final class SearchOptions {
    private String pattern;
    /**
     * Starts true so the first search builds match lists; setPattern sets it again.
     */
    private boolean newSearch = true;
    private SearchDirection searchDirection = SearchDirection.FORWARD;
    /**
     * Index of the current target in the registry's scan set; -1 means no position yet.
     */
    private int index = -1;
    /**
     * Scan set index of the target holding the current highlight, or -1 if none.
     */
    private int lastHitDocument = -1;

    public final String getPattern() {
        return this.pattern;
    }

    public final SearchDirection getSearchDirection() {
        return this.searchDirection;
    }

    public final boolean isNewSearch() {
        return this.newSearch;
    }

    public final void setNewSearch(boolean newSearch) {
        this.newSearch = newSearch;
    }

    public final void setPattern(String pattern) {
        this.pattern = pattern;
        this.newSearch = true;
    }

    public final void setSearchDirection(SearchDirection searchDirection) {
        this.searchDirection = searchDirection;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final int getLastHitDocument() {
        return this.lastHitDocument;
    }

    public final void setLastHitDocument(int lastHitDocument) {
        this.lastHitDocument = lastHitDocument;
    }
}
