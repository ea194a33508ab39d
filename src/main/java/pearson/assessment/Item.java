/*
 * Wraps an ITEM content node and derives two things from it: whether the item is scored, and a
 * plain stem text made from the text components of its pages. Response rule sets are read once, in
 * the constructor, into the ruleSets list, which both the scoring check and getEvaluatorIterator
 * use. The stem text is built on first request by getStemText, which runs loadMetadata for each
 * referenced item and then for this item, and the result is cached for the life of the object.
 * Visitors reach the item through accept, which hands it to NodeVisitor.visit.
 */
package pearson.assessment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import pearson.visitor.NodeVisitor;
import pearson.visitor.RuleSet;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

public final class Item extends BaseNode {

    /**
     * Filled only during construction; later calls read it but never change it.
     */
    private final List<RuleSet> ruleSets = new ArrayList<RuleSet>();
    /**
     * Null until getStemText first runs; after that it holds the cached, trimmed text, which may
     * be empty.
     */
    private       String    stemText;
    private       boolean   scored;

    public Item(BaseNode parent, ContentNode src) {
        super(parent, src);
        // This path reads RESPONSE_RULE_SET as a single node and decides scoring from the rule
        // sets alone, without looking at the SCORED attribute.
        buildMetadataMap(src);
    }

    public Item(NodeFactory nodeFactory, ContentNode src) {
        super(nodeFactory, src);
        if (src.getType() != NodeType.ITEM)
            throw new IllegalArgumentException("src must be an ITEM, not " + src.getType());
        // Here RESPONSE_RULE_SET is read as an array of nodes, each becoming one RuleSet in source
        // order.
        ContentNode ruleSets[] = (ContentNode[]) getNode().getAttribute(AttributeKey.RESPONSE_RULE_SET);
        if (ruleSets != null) {
            ContentNode ruleSetSrcs[] = ruleSets;
            int i = 0;
            for (int length = ruleSetSrcs.length; i < length; i++) {
                ContentNode ruleSetSrc = ruleSetSrcs[i];
                RuleSet ruleSet = new RuleSet(ruleSetSrc);
                this.ruleSets.add(ruleSet);
            }

        }
        // An explicit SCORED attribute wins; only when it is absent does the item count as scored,
        // and then only if some rule set declares a variable named exactly SCORE, e.g. no
        // attribute plus rule sets with variables {RAW, SCORE} gives true.
        Boolean scoredAttr = (Boolean) src.getAttribute(AttributeKey.SCORED);
        if (scoredAttr == null) {
            Iterator it = this.ruleSets.iterator();
            while (it.hasNext())  {
                RuleSet rs = (RuleSet) it.next();
                if (rs.hasVariable("SCORE")) {
                    scored = true;
                    // Leaving the constructor here skips nothing, because the scoring check is its
                    // last step.
                    return;
                }
            }
        } else
            scored = scoredAttr.booleanValue();
    }

    public final boolean isScored() {
        return scored;
    }

    @Override
    public final boolean accept(NodeVisitor v) {
        if (v == null) {
            throw new IllegalArgumentException("null:visitor");
        } else {
            return v.visit(this);
        }
    }

    public final Iterator<RuleSet> getEvaluatorIterator() {
        return ruleSets.iterator();
    }

    public final String getMasterGUID() {
        // Returns null when the attribute is absent; otherwise the standard hyphenated UUID form
        // with its hex letters in upper case.
        UUID uuid = (UUID) getNode().getAttribute(AttributeKey.MASTER_GUID);
        if (uuid == null)
            return null;
        else
            return uuid.toString().toUpperCase();
    }

    public final String getRevisionGUID() {
        UUID uuid = (UUID) getNode().getAttribute(AttributeKey.REVISION_GUID);
        if (uuid == null)
            return null;
        else
            return uuid.toString().toUpperCase();
    }

    public final String getStemText() {
        // Computed only once; an empty result is still non-null, so it is cached as well.
        if (stemText == null) {
            StringBuilder b = new StringBuilder();
            // Text from referenced items comes first, each piece followed by a space, and the
            // item's own text comes last; references whose ITEM attribute is missing are skipped.
            ContentNode references[] = (ContentNode[]) getNode().getAttribute(AttributeKey.ITEM_REFERENCES);
            if (references != null) {
                ContentNode refNodes[] = references;
                int refCount = refNodes.length;
                for (int refIndex = 0; refIndex < refCount; refIndex++) {
                    ContentNode ref = refNodes[refIndex];
                    ContentNode child = (ContentNode) ref.getAttribute(AttributeKey.ITEM);
                    if (child != null) {
                        b.append(loadMetadata(child));
                        b.append(' ');
                    }
                }

            }
            b.append(loadMetadata(getNode()));
            // Trimming removes the trailing space left after the last appended piece.
            stemText = b.toString().trim();
        }
        return stemText;
    }

    private String loadMetadata(ContentNode item) {
        if (item == null)
            throw new IllegalArgumentException("Null: item");
        // Page components bound to responses are left out of the stem text.
        List hideIndices = new ArrayList();
        // The hidden indices always come from this item's own ITEMS attribute, whatever node was
        // passed in, so the same set also applies to referenced items.
        ContentNode items[] = (ContentNode[]) getNode().getAttribute(AttributeKey.ITEMS);
        if (items != null) {
            ContentNode itemNodes[] = items;
            int itemCount = itemNodes.length;
            itemLoop: for (int itemIndex = 0; itemIndex < itemCount; itemIndex++) {
                ContentNode iSrc = itemNodes[itemIndex];
                ContentNode i = iSrc;
                ContentNode responses[] = (ContentNode[]) i.getAttribute(AttributeKey.RESPONSES);
                if (responses == null)
                    continue;
                ContentNode responseNodes[] = responses;
                int responseCount = responseNodes.length;
                int responseIndex = 0;
                // From each response it collects the single input component index and any array of
                // page component indexes; once the responses run out, the labelled continue moves
                // on to the next entry.
                do {
                    if (responseIndex >= responseCount)
                        continue itemLoop;
                    ContentNode r = responseNodes[responseIndex];
                    Integer componentIndex = (Integer) r.getAttribute(AttributeKey.INPUT_COMPONENT_INDEX);
                    if (componentIndex != null)
                        hideIndices.add(componentIndex);
                    Integer componentIndexes[] = (Integer[]) r.getAttribute(AttributeKey.PAGE_COMPONENT_INDEXES);
                    if (componentIndexes != null)
                        hideIndices.addAll(Arrays.asList(componentIndexes));
                    responseIndex++;
                } while (true);
            }

        }
        ContentNode page = (ContentNode) item.getAttribute(AttributeKey.PAGE);
        StringBuilder b = new StringBuilder();
        // An item without a PAGE attribute contributes no text.
        ContentNode components[] = page == null ? null : (ContentNode[]) page.getAttribute(AttributeKey.PAGE_COMPONENTS);
        if (components != null) {
            ContentNode componentNodes[] = components;
            int componentCount = componentNodes.length;
            // The index is the component's position among all page components, not only the text
            // ones; e.g. components [TEXT, INPUT, TEXT] with hidden indices {2} yield only the
            // first text.
            for (int index = 0; index < componentCount; index++) {
                ContentNode component = componentNodes[index];
                if (component.getType() != NodeType.TEXT) {
                    continue;
                }
                if (!hideIndices.contains(Integer.valueOf(index))) {
                    b.append((CharSequence) component.getAttribute(AttributeKey.TEXT));
                    b.append(' ');
                }
            }

        }
        return b.toString().trim();
    }

    private void buildMetadataMap(ContentNode src) {
        // The node type is checked here, after the superclass constructor has already received
        // src.
        if (src == null)
            throw new IllegalArgumentException("Null: src");
        if (src.getType() != NodeType.ITEM)
            throw new IllegalArgumentException("src node type must be ITEM.");
        ContentNode ruleSetSrc = (ContentNode) src.getAttribute(AttributeKey.RESPONSE_RULE_SET);
        if (ruleSetSrc != null) {
            RuleSet ruleSet = new RuleSet(ruleSetSrc);
            ruleSets.add(ruleSet);
        }
        Iterator it = ruleSets.iterator();
        do {
            if (!it.hasNext())
                break;
            RuleSet rs = (RuleSet) it.next();
            if (rs.hasVariable("SCORE")) {
                scored = true;
                break;
            }
        } while (true);
    }
}
