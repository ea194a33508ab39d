/*
 * Event asking for an exhibit window. It carries the item-reference nodes to show, plus a title,
 * identifier, size strings and alignment codes. The constructor rejects an empty node collection
 * and any node whose content type is not ITEM_REFERENCE, so a built event holds at least one item
 * reference. The collection is stored as passed rather than copied, so later changes by the caller
 * show through getExhibitNodes.
 */
package pearson.event2;

import com.dorlera.util.Validator;

import java.util.Collection;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.state.StateEvent;

@SuppressWarnings("serial")
public final class DisplayExhibitEvent extends StateEvent {

    public static final String EVENT_NAME = "DisplayExhibit";
    private static final long serialVersionUID = 1L;
    private final Collection<ContentNode> exhibitNodes;
    private final String identifier;
    private final String title;
    private final String height;
    private final String width;
    private final Integer halign;
    private final Integer valign;

    public DisplayExhibitEvent(final Collection<ContentNode> exhibitNodes, final String title, final String identifier,
                               final String height, final String width, final Integer halign, final Integer valign) {
        super(EVENT_NAME);
        Validator.requireNotEmpty("exhibitNodes", exhibitNodes);
        for (ContentNode node : exhibitNodes) {
            Validator.requireEquals("Node Type", NodeType.ITEM_REFERENCE, node.getContentType());
        }
        this.exhibitNodes = exhibitNodes;
        this.title = title;
        this.identifier = identifier;
        // Height and width stay as strings, and halign and valign may be null; none of these
        // values is checked.
        this.height = height;
        this.width = width;
        this.halign = halign;
        this.valign = valign;
    }

    public final Collection<ContentNode> getExhibitNodes() {
        // The condition validated in the constructor means that this method will return a list of item-refs.
        return exhibitNodes;
    }

    public final String getIdentifier() {
        return identifier;
    }

    public final String getTitle() {
        return title;
    }

    public final String getHeight() {
        return height;
    }

    public final String getWidth() {
        return width;
    }

    public final Integer getHalign() {
        return halign;
    }

    public final Integer getValign() {
        return valign;
    }

    @Override
    public final String toString() {
        // Only the nodes appear here, not the title, identifier or layout values.
        return "DisplayExhibit - " + exhibitNodes;
    }
}
