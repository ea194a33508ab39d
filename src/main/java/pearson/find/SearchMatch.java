/*
 * Character range of one match in a text pane, with start inclusive and end exclusive, as a regex
 * matcher reports them.
 */
package pearson.find;

final class SearchMatch {
    private final int start;
    private final int end;

    SearchMatch(int start, int end) {
        this.start = start;
        this.end = end;
    }

    final int getStart() {
        return this.start;
    }

    final int getEnd() {
        return this.end;
    }
}
