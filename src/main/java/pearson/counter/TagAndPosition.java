/*
 * Mutable holder pairing an html tag string with its start position; both fields are
 * package-visible and may be changed after construction.
 */
package pearson.counter;

/**
 * Container class holding a html tag and its start position.
 */
final class TagAndPosition {

    int startPos;
    String tag;

    TagAndPosition(final String tag, final int pos){
        this.tag = tag;
        this.startPos = pos;
    }

    /**
     * Formats as TagAndPos{startPos=3, tag='<b>'}.
     */
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("TagAndPos{");
        sb.append("startPos=").append(startPos);
        sb.append(", tag='").append(tag).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
