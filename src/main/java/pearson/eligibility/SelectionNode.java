/*
 * Captures a content node's selection facts when it is constructed: key, name, item or section,
 * source, exposure control, GUID and maximum select count. It also holds mutable eligibility,
 * adjustment and children that callers set during selection. For items, the cache supplies
 * exposure control and the GUID, using the content node.
 */
package pearson.eligibility;

import java.util.UUID;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

public final class SelectionNode {

	/**
	 * A shared empty array used as a sentinel. hasChildren compares by identity, so setting a new
	 * zero-length array still counts as having children.
	 */
	private final static SelectionNode[] EMPTY = new SelectionNode[0];
	
    private int adjustment;
    private SelectionNode[] children;
    private EligibilityLevel eligibility;
    private final String ident;
    private final boolean exposureControlled;
    private final boolean item;
    private final ContentKey key;
    private final int maxSelectCount;
    private final String guid;
    private final String source;
    private final boolean selectCountLimited;

    {
    	this.adjustment = 0;
    	this.children = EMPTY;
    	this.eligibility = EligibilityLevel.STRICT;
    }
    
    public SelectionNode(final ContentNode node, final ContentNode contentNode, final ContentCache cache) {
        this.eligibility = EligibilityLevel.STRICT;
        this.key = node.getContentKey();
        this.ident = node.getContentName();
        this.item = (node.getContentType() == NodeType.ITEM);
        // Reference nodes take their source from contentNode; all other nodes use their own
        // source.
        this.source = (NodeType.REFERENCE.equals(node.getType()) ? contentNode.getSource() : node.getSource());
        // Only sections that carry a MAX_SELECT_COUNT attribute are limited; items never are.
        this.selectCountLimited = (!this.item && null != node.getAttribute(AttributeKey.MAX_SELECT_COUNT));
        // Sections are always exposure controlled; items ask the cache.
        this.exposureControlled = (!this.item || cache.isExposureControlled(contentNode));
        if (this.item) {
            final UUID guid_ = cache.getGUID(contentNode);
            // Stored upper-cased, or null when the cache has no GUID; sections never have one.
            this.guid = (guid_ == null ? null : guid_.toString().toUpperCase());
        } else {
            this.guid = null;
        }
        if (!this.item && this.selectCountLimited) {
            // The attribute value is cast to Integer and unboxed; unlimited nodes report 0.
            this.maxSelectCount = (Integer)node.getAttribute(AttributeKey.MAX_SELECT_COUNT);
        } else {
            this.maxSelectCount = 0;
        }		
	}

	public final int getAdjustment() {
		return this.adjustment;
	}

	public final SelectionNode[] getChildren() {
		return this.children;
	}

	public final EligibilityLevel getEligibility() {
		return this.eligibility;
	}

	public final String getIdent() {
		return this.ident;
	}

	/**
	 * <p>
	 * Returns the content key for the node represented by this <code>SelectionNode</code> instance.
	 * </p>
	 * 
	 * @return The content key of the represented node.
	 */
	public final ContentKey getKey() {
		return this.key;
	}

	public final int getMaxSelectCount() {
		return maxSelectCount;
	}
	
	final String getGuid() {
		return (this.guid == null ? null : guid);		
	}

	public final String getSource() {
		return this.source;
	}

	public final boolean hasMaxSelectCount() {
		return selectCountLimited;
	}
	
	public final boolean isExposureControlled() {
		return this.exposureControlled;
	}

	public final boolean isItem() {
		return this.item;
	}

	final boolean hasChildren() {
		return (this.children != EMPTY);
	}
	
	public final void setAdjustment(final int adjustment) {
		this.adjustment = adjustment;
	}
	
	public final void setChildren(final SelectionNode[] children) {
		this.children = children;
	}
	
	public final void setEligibility(final EligibilityLevel eligibility) {
		this.eligibility = eligibility;
	}

    @Override
    public final String toString() {
    	// This produces, for example, Item Q1 {eligibility=Strict, adjustment=0}.
    	final StringBuilder builder = new StringBuilder(this.item ? "Item " : "Section ");
        builder.append(this.ident);
        builder.append(" {eligibility=").append(this.eligibility);
        builder.append(", adjustment=").append(this.adjustment).append('}');
        return builder.toString();
    }
}
