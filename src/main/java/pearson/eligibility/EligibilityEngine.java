package pearson.eligibility;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.UUID;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.mask.ContentMask;
import pearson.mask.ContentMaskEntry;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.RuntimeNode;

public final class EligibilityEngine
implements ExclusionManager
{
    private static final Category log = Logger.getLogger(EligibilityEngine.class);

    /**
     * Orders the children of a section for the max select count rule.
     */
    private static final Comparator<SelectionNode> CHILD_ORDER = new EligibilityComparator();

    // the content cache.
    private final ContentCache cache;

    // set once configure has run.
    private boolean configured;

    // local cache of visited nodes during depth-first traversal for eligibility calculation.
    private final Set<SelectionNode> visited = new HashSet<SelectionNode>();

    /**
     * Build a new instance of this engine.
     *
     * @param cache non-null.
     */
    public EligibilityEngine(final ContentCache cache)
    {
        Validator.requireNonNull("cache", cache);

        // local reference for content mask/eligibility merge and rollup.
        this.cache = cache;
    }

    /**
     * Record <i>target</i> as exposed if it is an exposure controlled item and recompute the
     * eligibilities.
     *
     * @param target non-null (item or pool).
     * @param test non-null.
     */
    @Override
    public final void addExposed(final ContentNode target, final RuntimeNode test)
    {
        requireConfigured();

        if (target == null) {
            throw new IllegalArgumentException("Null: node");
        }

        if (test == null) {
            throw new IllegalArgumentException("Null: origin");
        }

        // short circuit to prevent reprocessing.
        if (!this.cache.isExposed(target)) {
            // only add a node to the exposure list for items that are exposure controlled.
            if (ContentTreeCache.isItem(target) && this.cache.isExposureControlled(target)) {
                this.cache.recordExposed(target);
            }

            // recompute the eligibilities for the entire structure.
            refreshAll();
        }
    }

    @Override
    public final void addSelected(final ContentNode target, final RuntimeNode origin)
    {
        // ensure that the engine has been configured.
        requireConfigured();

        if (target == null) {
            throw new IllegalArgumentException("Null: node");
        }

        if (origin == null) {
            throw new IllegalArgumentException("Null: origin");
        }

        // get identifier and GUID information from the selected node.
        final String ident = target.getContentName();
        final UUID guid = this.cache.getGUID(target);
        // Uppercase, so the exclusions key matches the form used by recordExposed(ContentNode).
        final String revguid = (guid == null ? null : guid.toString().toUpperCase());

        // get the current eligibility exclusions for the node.
        final ContentExclusions exclusions = this.cache.retrieveExclusions(ident, revguid);

        // nothing to do if the node has already been selected.
        if (exclusions.getReasons().contains(ExclusionReason.SELECTED)) {
            return;
        }

        // add the selected node to the list
        this.cache.recordExclusion(ident, revguid, ExclusionReason.SELECTED);

        // get the enemies for the selected node; no-op if enemy list has already been processed.
        excludeEnemies(target, origin);
    }

    private void requireConfigured()
    {
        if (!this.configured) {
            throw new IllegalStateException("Not Configured");
        }
    }

    @Override
    public final void configure(final ContentMask mask)
    {
        // Configuration runs once: mask exclusions and restart exposures are applied a single
        // time.
        if (this.configured) {
            throw new IllegalStateException("Already Configured");
        }

        Validator.requireNonNull("mask", mask);

        for (Iterator mit = mask.getMaskEntryList().iterator(); mit.hasNext();) {
            ContentMaskEntry entry = (ContentMaskEntry)mit.next();
            SelectionNode n = cache.findNodeByMaskEntry(entry.getContentIdent(), null);

            // the exam structure has no matching node: record the exclusion without a GUID and
            // log a warning.
            if (n == null) {
                log.warn("Mask file entry [" + entry.getContentIdent() + "] cannot be resolved " +
                "to an item or section in this exam.");

                cache.recordExclusion(entry.getContentIdent(), null, entry.getReason());
            }
            else {
                cache.recordExclusion(entry.getContentIdent(), n.getGuid(), entry.getReason());
            }
        }

        for (Iterator it = mask.getExposedList().iterator(); it.hasNext();) {
            ContentMaskEntry entry = (ContentMaskEntry) it.next();
            SelectionNode s = cache.findNodeByMaskEntry(entry.getContentIdent(), null);

            if (s == null) {
                log.warn("Restart mask file entry [" + entry.getContentIdent() + "] cannot be resolved to an item in this exam.");
            }
            else {
                // Exposures from the restart mask go through the SelectionNode form of
                // recordExposed, keyed by that node's GUID as it is stored.
                cache.recordExposed(s);
            }
        }

        // Set last, so an exception here leaves the engine unconfigured and configure can be
        // called again.
        this.configured = true;
    }

    @Override
    public final EligibilityLevel eligibility(final ContentNode t)
    {
        requireConfigured();

        if (t == null) {
            throw new IllegalArgumentException("Null: target");
        }

        // Resolve eligibility for 'target' (throws for unknown nodes).
        final SelectionNode s = this.cache.getNode(t.getContentKey());

        if (s == null) {
            throw new NoSuchElementException("Eligibility not available for content node " +
               "(name = '" + t.getContentName() + "' type = '" + t.getContentType() + "')");
        }

        return s.getEligibility();
    }

    @Override
    public final List<ContentNode> eligibleChildren(final ContentNode t, final EligibilityLevel threshold)
    {
        requireConfigured();

        if (t == null) {
            throw new IllegalArgumentException("Null: target");
        }

        if (threshold == null) {
            throw new IllegalArgumentException("Null: threshold");
        }

        final SelectionNode s = this.cache.getEligibilities(t.getContentKey());

        if (s == null) {
            throw new NoSuchElementException(("Eligibility not available for content node " +
                "(name = \"" + t.getContentName() + "\" type = " + t.getContentType() + ")."));
        }

        final int count = t.childCount();
        final List<ContentNode> eligibleChildren = new ArrayList<ContentNode>(count);

        for (ContentNode c : t.getChildren()) {
            final SelectionNode n = this.cache.getNode(c.getContentKey());
            // Every child of the content node must be indexed, or getEligibility throws a
            // NullPointerException.
            final EligibilityLevel childEligibility = n.getEligibility();

            // Strict less-than on rank: a child at the threshold is left out. A lower rank means a
            // more eligible child.
            if (childEligibility.getRank() < threshold.getRank()) {
                eligibleChildren.add(c);
            }
        }

        return eligibleChildren;
    }

    @Override
    public final void excludeEnemies(final ContentNode node, final RuntimeNode origin)
    {
        requireConfigured();

        final ContentKey srcKey = node.getContentKey();

        cache.excludeEnemies(srcKey, origin);

        // if this is an item, process the enemy lists of the items referenced by this item.
        if (ContentTreeCache.isItem(node)) {

            // get the target content for the given content object.
            final ContentNode target = this.cache.dereference(node);
            // Enemies of the referenced items are excluded as well, so selecting an item excludes
            // the enemies of each item it references.
            final ContentKey[] refs = this.cache.getItemReferences(node, target);

            for (ContentKey cr : refs) {
                this.cache.excludeEnemies(cr, origin);
            }
        }

        // recompute eligibility in case any section or items were excluded as enemies.
        refreshAll();
    }

    @Override
    public final Map<String, String> getExposedItems()
    {
        // non-null.
        requireConfigured();
        return cache.getExposed();
    }

    /**
     * Get the indicator regarding whether the engine has been configured.
     *
     * @return true once configured.
     */
    @Override
    public final boolean isConfigured()
    {
        return configured;
    }

    /** Initiate update from the root node. */
    private void refreshAll()
    {
        refreshFrom(this.cache.getRootNode());
    }

    /** Update <i>from</i> and all nodes below it in the structure (mutator). */
    private void refreshFrom(final SelectionNode s)
    {
        // compute eligibilities of the nodes traversed.
        recomputeEligibility(s);

        // now clear the visited set.
        this.visited.clear();
    }

    private void recomputeEligibility(final SelectionNode root)
    {
        // skip nodes already visited in this pass.
        if (!this.visited.add(root)) {
            return;
        }

        // recurse depth-first to subtree leaves.
        for (SelectionNode child : root.getChildren()) {
            // Children come first (post-order), so a section's max-select rule sees the children's
            // new levels.
            recomputeEligibility(child);
        }

        final SelectionNode s = root;
        final EligibilityEngine e = this;

        // never change the root node eligibility.
        if (!s.equals(e.cache.getRootNode())) {
            // only eligible nodes are recomputed.
            if (s.getEligibility().isEligible()) {
                final EligibilityLevel oeligible = s.getEligibility();
                final ContentExclusions xs = e.cache.retrieveExclusions(s.getIdent(), s.getGuid());
                final Set<ExclusionReason> xrs = xs.getReasons();

                if (s.isExposureControlled()) {
                    // get the first eligibility level that passes all exclusion
                    // restrictions. If not found, set eligibility to lowest possible.
                    s.setEligibility(firstAccepting(s.getEligibility(), xrs));
                }
                else {
                    // not exposure controlled: only a selection makes the node ineligible.
                    s.setEligibility(
                    xrs.contains(ExclusionReason.SELECTED) ? EligibilityLevel.NONE : EligibilityLevel.STRICT);
                }

                // an item may still be limited by its references, a section by its children.
                StringBuilder logMessage = new StringBuilder();
                boolean eligibilityChanged = false;

                if (s.getEligibility().isEligible()) {
                    if (s.isItem()) {
                        ContentKey[] refs = e.cache.getItemReferences(s.getKey());
                        SelectionNode weakestRef = s;
                        ContentExclusions weakestRefEx = e.cache.retrieveExclusions(weakestRef.getIdent(), weakestRef.getGuid());
                        EligibilityLevel eligibility = s.getEligibility();

                        // The scan stops once the item becomes ineligible. A reference key with no
                        // wrapper makes n null and throws a NullPointerException.
                        for (int i = 0; i < refs.length && eligibility.isEligible(); ++i) {
                            SelectionNode n = e.cache.getEligibilities(refs[i]);
                            ContentExclusions xrs2 = e.cache.retrieveExclusions(n.getIdent(), n.getGuid());

                            // get the first eligibility level from STRICT on that passes the
                            // effective exclusion reasons of the reference target.
                            EligibilityLevel feligibility = firstAccepting(EligibilityLevel.STRICT, xrs2.getEffectiveReasons());

                            // keep the reference with the greatest level.
                            if (feligibility.compareTo(eligibility) > 0) {
                                weakestRef = n;
                                weakestRefEx = xrs2;
                                eligibility = feligibility;
                            }
                        }

                        // log the eligibility change.
                        if (!s.getEligibility().equals(eligibility)) {
                            logMessage.setLength(0);

                            logMessage.append("Item \"").append(s.getIdent()).
                            append("\" eligibility from ").append(s.getEligibility()).
                            append(" to ").append(eligibility).
                            append(" (responsible reference: \"").append(weakestRef.getIdent()).
                            append("\" - ").append(weakestRefEx.getReasons()).append(").");

                            log.info(logMessage.toString());

                            s.setEligibility(eligibility);
                            eligibilityChanged = true;
                        }
                    }
                    else if (s.hasMaxSelectCount()) {
                        // sort a copy of the children (Arrays#asList builds a fixed-size list).
                        SelectionNode[] nodeArray = new SelectionNode[s.getChildren().length];

                        System.arraycopy(s.getChildren(), 0, nodeArray, 0, s.getChildren().length);

                        List<SelectionNode> children = new ArrayList<SelectionNode>(Arrays.asList(nodeArray));

                        Collections.sort(children, CHILD_ORDER);

                        // take the eligibility of the last child that the max select count allows.
                        SelectionNode weakestChild = children.get(Math.min(children.size(), s.getMaxSelectCount()) - 1);
                        EligibilityLevel eligibility = weakestChild.getEligibility();

                        // log the new eligibility level.
                        if (!s.getEligibility().equals(eligibility)) {
                            logMessage.setLength(0);

                            logMessage.append("Section \"").append(s.getIdent()).append("\" eligibility from ").
                            append(s.getEligibility()).append(" to ").append(eligibility).
                            append(" (responsible child: \"").append(weakestChild.getIdent()).append("\" - ").
                            append(e.cache.retrieveExclusions(weakestChild.getIdent(), weakestChild.getGuid()).getReasons()).
                            append(").");

                            log.info(logMessage.toString());

                            s.setEligibility(eligibility);
                            eligibilityChanged = true;
                        }
                    }
                }

                // log changes that were not caused by a reference or a child.
                if (!s.getEligibility().equals(oeligible) && !eligibilityChanged) {
                    logMessage.setLength(0);

                    logMessage.append(s.isItem() ? "Item" : "Section").append(" \"").append(s.getIdent()).
                    append("\" eligibility from ").append(oeligible).append(" to ").
                    append(s.getEligibility()).append(" - ").append(xrs).append('.');

                    log.info(logMessage.toString());
                }
            }
        }
    }

    @Override
    public final void register(final RuntimeNode origin, final ContentNode source)
    {
        requireConfigured();

        if (origin == null) {
            throw new IllegalArgumentException("Null: origin");
        }

        if (source == null) {
            throw new IllegalArgumentException("Null: src");
        }

        if (this.cache.isRegistered(origin)) {
            // nothing to do since already registered.
            return;
        }

        // Only the newly registered subtree is recomputed, and the root of that subtree is also
        // skipped at the tree root.
        refreshFrom(this.cache.addEligibilities(origin, source));
    }

    @Override
    public final void registerIneligible(final RuntimeNode origin, final ContentNode ineligibleChild)
    {
        requireConfigured();

        if (origin == null) {
            throw new IllegalArgumentException("Null: origin");
        }

        if (ineligibleChild == null) {
            throw new IllegalArgumentException("Null: ineligibleChild");
        }

        refreshFrom(this.cache.addIneligible(origin, ineligibleChild));
    }

    /**
     * Walk the eligibility levels from <i>s</i> through EligibilityLevel#next() until one accepts
     * the given exclusion reasons.
     *
     * @param s start level.
     * @param xrs non-null.
     * @return the first accepting level, else the last level visited; NONE if <i>s</i> is null.
     */
    private static EligibilityLevel firstAccepting(final EligibilityLevel s, final Set<ExclusionReason> xrs)
    {
        // default when no level is visited.
        EligibilityLevel eligibility = EligibilityLevel.NONE;

        // The walk ends at the first level that accepts the reasons or when next() returns null;
        // in that case the last level is returned, so the result may not accept the reasons.
        for (EligibilityLevel l = s; l != null; l = l.next()) {
            // temporary level.
            eligibility = l;

            if (l.accepts(xrs)) {
                break;
            }
        }

        return eligibility;
    } // end firstAccepting(EligibilityLevel, Set).

} // end class EligibilityEngine.
