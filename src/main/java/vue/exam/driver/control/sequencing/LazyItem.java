/*
 * Stands in for a sequenced item and builds the real item only when it is first needed. The
 * constructor only checks and stores its collaborators; the first call that goes through
 * delegate() reads the item's content node from the exam store, runs it through the transformation
 * rules and builds response models, a rule set and objectives from its attributes. It then wraps
 * the result in a DefaultSequenceItem that is cached in resolved. Nearly every interface method
 * forwards to that cached item. getAction, getOwner and isEnumerated answer from the stored
 * descriptors, so calling them never triggers loading.
 */
package vue.exam.driver.control.sequencing;

import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.response.ContentItemFactory;
import pearson.response.ResponseModel;
import pearson.response.IdentifiedText;
import pearson.response.ExhibitViewState;
import pearson.transform.ContentProcessor;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.evaluators.ConditionalResponseSet;
import vue.exam.driver.control.evaluators.ControlFactory;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.RuntimeNode;

/**
 * Lazy resolution proxy for an item instance. 
 *
 */
public final class LazyItem
    extends AbstractTimedEntry
    implements SequenceItem
{
    /**
     * A single zero-length array shared by all instances, used when the content node has no ITEMS
     * attribute, so items without responses allocate nothing.
     */
    private final static ResponseModel[] EMPTY_RESPONSES =
        new ResponseModel[0];
    private final static Category LOG =
        Logger.getLogger(LazyItem.class);
    private final ActionDescriptor actionDescriptor;
    private final long itemId;
    /**
     * Stays null until delegate() first succeeds and is only read or written inside the
     * synchronized delegate(), so concurrent first calls build the item once.
     */
    private SequenceItem resolved;
    
    private final ContentRepository examStore;
    private final CompletenessStrategy completenessStrategy;
    private final ItemDescriptor itemDescriptor;
    private final ContentItemFactory responseModelFactory;
    private final ControlFactory responseRuleSetFactory;
    /**
     * Applied in iteration order by loadContent, each rule receiving the previous rule's output,
     * so reordering the rules changes the resulting content tree.
     */
    private final Iterable<ContentProcessor> transformationRules;

    /**
     * Package-private, so instances are created only from within the sequencing package.
     */
    LazyItem(
        final long id,
        final ContentRepository store,
        final ContentItemFactory modelFactory,
        final ControlFactory ruleSetFactory,
        final ActionDescriptor action,
        final ItemDescriptor descriptor,
        final Iterable<ContentProcessor> rules,
        final CompletenessStrategy completion)
    {
        // The same id goes to the timed-entry superclass and into itemId, which is later handed to
        // the resolved item.
        super(id);
        Validator.requireNonNull("examStore", store);
        Validator.requireNonNull("responseModelFactory", modelFactory);
        Validator.requireNonNull("responseRuleSetFactory", ruleSetFactory);
        Validator.requireNonNull("actionDescriptor", action);
        // Construction is rejected unless the action is SHOW_ITEM, so every proxy represents an
        // item display step.
        Validator.requireEquals("SequencerAction",
            ActionType.SHOW_ITEM, action.getAction());
        Validator.requireNonNull("itemDescriptor", descriptor);
        Validator.requireNonNull("transformationRules", rules);
        Validator.requireNonNull("itemCompletenessStrategy", completion);
        itemId = id;
        examStore = store;
        responseModelFactory = modelFactory;
        responseRuleSetFactory = ruleSetFactory;
        actionDescriptor = action;
        itemDescriptor = descriptor;
        transformationRules = rules;
        completenessStrategy = completion;
    }

    public final void addObjectives(
        final List<IdentifiedText> content)
    {
        delegate().addObjectives(content);
    }

    public final void evaluate()
    {
        delegate().evaluate();
    }

    public final ActionType getAction()
    {
        // Answered from the action descriptor rather than delegate(), so asking for the action
        // never loads content.
        return actionDescriptor.getAction();
    }

    public final String getComment()
    {
        return delegate().getComment();
    }

    public final CompletionStatus getCompleteStatus()
    {
        return delegate().getCompleteStatus();
    }

    /**
     * Package-private and taking the descriptor as a parameter, so it can be called apart from
     * delegate(). It reads the node for the descriptor's key, attaches it to the section's source
     * node and then applies each transformation rule. Any exception along the way, including one
     * raised by a processor, comes back as an IllegalStateException with the original as its
     * cause.
     */
    final ContentNode loadContent(
        final ItemDescriptor id)
    {
        try {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Reading content from ExamStore for key: "
                    + id.getKey());
            }
            ContentNode itemContentNode =
                examStore.readContent(id.getKey(), true);
            // The parent link is set before the processors run, so each processor receives a node
            // already attached to its section.
            itemContentNode.setParent(id.getSection().getSourceNode());
            for (ContentProcessor processor : transformationRules) {
                // A processor may return a different node; the loop keeps whatever each one
                // returns and passes it to the next.
                itemContentNode = processor.apply(itemContentNode);
            }
            return itemContentNode;
        } catch (Exception e) {
            throw new IllegalStateException("Exception reading item content "
                + "node from exam store", e);
        }
    }

    /**
     * Builds and caches the real item on the first call and returns the cache afterwards. If
     * loading or response-model creation throws, resolved is still null, so the next call tries
     * the whole build again.
     */
    private synchronized SequenceItem delegate()
    {
        if (resolved == null) {
            final ContentNode contentNode = loadContent(itemDescriptor);
            // Fill response models and rule set, if any.
            final ContentNode[] contentNodes =
                (ContentNode[]) contentNode.getAttribute(AttributeKey.ITEMS);
            final ResponseModel[] responses;
            if (contentNodes != null) {
                // One response model per ITEMS child, kept in the same order as the children.
                responses = new ResponseModel[contentNodes.length];
                for (int i = 0, count = contentNodes.length;
                     i < count;
                     ++i) {
                    final ResponseModel model =
                        responseModelFactory.make(contentNodes[i]);
                    if (model == null) {
                        // A factory that returns null for any child aborts the whole resolution
                        // rather than leaving a gap in the responses array.
                        throw new IllegalStateException("Response for "
                            + contentNodes[i].getName()
                            + " could not be created.");
                    }
                    // The parent is this proxy, not the resolved item, so anything a model reaches
                    // through its parent goes back through delegate().
                    model.setParent(this);
                    responses[i] = model;
                }
            } else {
                responses = EMPTY_RESPONSES;
            }
            final ConditionalResponseSet rule;
            final ContentNode rcContentNode = (ContentNode)
                contentNode.getAttribute(AttributeKey.RESPONSE_RULE_SET);
            if (rcContentNode != null) {
                final String contentNodeName = contentNode.getContentName();
                final UUID contentNodeGUID = (UUID)
                    contentNode.getAttribute(AttributeKey.REVISION_GUID);
                String groupName;
                // The group name is the revision GUID's string form when REVISION_GUID is present;
                // if it is absent the empty string is blank and the content name is used instead.
                // For example, a node with no REVISION_GUID and content name "Q7" gives the group
                // name "Q7".
                if (StringUtils2.isBlank(groupName = contentNodeGUID == null
                    ? ""
                    : contentNodeGUID.toString())) {
                    groupName = contentNodeName;
                }
                rule = responseRuleSetFactory.makeRuleSet(rcContentNode,
                    responses, responseRuleSetFactory.makeControl(groupName));
            } else {
                // Used when there is no RESPONSE_RULE_SET attribute, so the resolved item always
                // receives a rule set object.
                rule = new EmptyEvaluator();
            }
            // Instantiate new item instance.
            final Boolean allowComments = (Boolean)
                contentNode.getAttribute(AttributeKey.ALLOW_COMMENTS);
            final Boolean reviewable = (Boolean)
                contentNode.getAttribute(AttributeKey.REVIEWABLE);
            final Boolean commentReviewable = (Boolean)
                contentNode.getAttribute(AttributeKey.COMMENT_REVIEWABLE);
            final Boolean scored = (Boolean)
                contentNode.getAttribute(AttributeKey.SCORED);
            final Boolean displayTitle = (Boolean)
                contentNode.getAttribute(AttributeKey.DISPLAY_TITLE);
            final Boolean lockAsYouGo = (Boolean)
                contentNode.getAttribute(AttributeKey.LOCK_AS_YOU_GO);
            // The Boolean flags are passed exactly as read, including null when an attribute is
            // absent; how null is treated is left to DefaultSequenceItem.
            resolved = new DefaultSequenceItem(
                contentNode.getName(),
                (UUID) contentNode.getAttribute(AttributeKey.MASTER_GUID),
                (UUID) contentNode.getAttribute(AttributeKey.REVISION_GUID),
                (String) contentNode.getAttribute(AttributeKey.TITLE),
                contentNode.getSource(), responses, rule, actionDescriptor,
                itemDescriptor, itemId, allowComments, reviewable, scored,
                commentReviewable, displayTitle, completenessStrategy,
                lockAsYouGo,
                (String) contentNode.getAttribute(AttributeKey.VERSION));
            // Objectives are added once, right after construction and inside the same synchronized
            // build, so callers of delegate() never see the item without them.
            resolved.addObjectives(buildObjectives(contentNode));
        }
        return resolved;
    }

    public final ItemMetadata getIRTStatistics()
    {
        return delegate().getIRTStatistics();
    }

    public final String getIdentity()
    {
        return delegate().getIdentity();
    }

    public final ItemDescriptor getItemDescriptor()
    {
        // Goes through delegate() even though the descriptor is held here, so this call loads the
        // content.
        return delegate().getItemDescriptor();
    }

    /**
     * Loads the item and returns the resolved item's ordinal, not one held by this proxy.
     */
    public final ItemOrdinal getItemOrdinal()
    {
        return delegate().getItemOrdinal();
    }

    public final UUID getMasterGUID()
    {
        return delegate().getMasterGUID();
    }

    public final String getName()
    {
        return delegate().getName();
    }

    public final List<IdentifiedText> getObjectives()
    {
        return delegate().getObjectives();
    }

    /**
     * Builds one IdentifiedText per objective reference, in reference order. The text joins the
     * TEXT components of the referenced page with single spaces; for example, components "A" and
     * "B" give "A B". Non-text components are skipped. When OBJECTIVE_REFERENCES is absent, the
     * list is empty.
     */
    static List<IdentifiedText> buildObjectives(
        final ContentNode contentNode)
    {
        // A new list per call, so each caller gets its own list, including the empty one returned
        // when there are no references.
        final List<IdentifiedText> objectives =
            new ArrayList<IdentifiedText>();
        final ContentNode[] nodes =
            (ContentNode[])
            contentNode.getAttribute(AttributeKey.OBJECTIVE_REFERENCES);
        if (nodes == null) {
            return objectives;
        }
        for (ContentNode node : nodes) {
            // Each reference is expected to carry a PAGE attribute whose PAGE_COMPONENTS array
            // supplies the text; the separator is added only after the first text component, so
            // there is no leading space.
            final ContentNode pageNode = (ContentNode)
                node.getAttribute(AttributeKey.PAGE);
            final ContentNode[] children =
                (ContentNode[])
                pageNode.getAttribute(AttributeKey.PAGE_COMPONENTS);
            final StringBuilder objective = new StringBuilder();
            for (ContentNode child : children) {
                if (NodeType.TEXT.equals(child.getType())) {
                    if (objective.length() > 0) {
                        objective.append(' ');
                    }
                    objective.append((String)
                        child.getAttribute(AttributeKey.TEXT));
                }
            }
            // The reference node's own name becomes the identifier, so two references to the same
            // page give two entries with the same text.
            objectives.add(
                new IdentifiedText(node.getName(), objective.toString()));
        }
        return objectives;
    }

    public final RuntimeNode getOwner()
    {
        // Taken from the action descriptor, so finding the owner never loads content.
        return actionDescriptor.getOwner();
    }

    public final ResponseModel getResponseModel(
        final int index)
    {
        // The index is passed unchanged; bounds are checked by the resolved item.
        return delegate().getResponseModel(index);
    }

    public final ResponseModel[] getResponseModels()
    {
        return delegate().getResponseModels();
    }

    public final UUID getRevisionGUID()
    {
        return delegate().getRevisionGUID();
    }

    public final ConditionalResponseSet getRuleSet()
    {
        return delegate().getRuleSet();
    }

    public final String getSource()
    {
        return delegate().getSource();
    }

    public final String getTitle()
    {
        return delegate().getTitle();
    }

    public final Variable2 getVariable(
        final String name)
    {
        return delegate().getVariable(name);
    }

    public final Set<Variable2> getVariables()
    {
        return delegate().getVariables();
    }

    public final String getVersion()
    {
        return delegate().getVersion();
    }

    public final boolean hasResponseConfirmationDisplayed()
    {
        return delegate().hasResponseConfirmationDisplayed();
    }

    public final boolean hasSkippedConfirmationDisplayed()
    {
        return delegate().hasSkippedConfirmationDisplayed();
    }

    public final boolean isCommentReviewable()
    {
        return delegate().isCommentReviewable();
    }

    public final boolean isCommentsAllowed()
    {
        return delegate().isCommentsAllowed();
    }

    public final boolean isComplete()
    {
        return delegate().isComplete();
    }

    public final boolean isCorrect()
    {
        return delegate().isCorrect();
    }

    public final boolean isEnumerated()
    {
        // Read from the descriptor given at construction, so this check never resolves the item.
        return itemDescriptor.isEnumerated();
    }

    public final boolean isExhibitsViewedCompletely()
    {
        return delegate().isExhibitsViewedCompletely();
    }

    public final boolean isLockable()
    {
        return delegate().isLockable();
    }

    public final boolean isPresented()
    {
        return delegate().isPresented();
    }

    public final boolean isQuestion()
    {
        return delegate().isQuestion();
    }

    /**
     * The model is passed on as given; since models built here have this proxy as parent, the
     * resolved item receives models whose parent is the proxy.
     */
    public final boolean isResponseCorrect(
        ResponseModel model)
    {
        return delegate().isResponseCorrect(model);
    }

    public final boolean isResponseProcessingEnabled()
    {
        return delegate().isResponseProcessingEnabled();
    }

    public final boolean isResponseScored(
        ResponseModel model)
    {
        return delegate().isResponseScored(model);
    }

    public final boolean isReviewable()
    {
        return delegate().isReviewable();
    }

    public final boolean isRootPageViewedCompletely()
    {
        return delegate().isRootPageViewedCompletely();
    }
    
    public final boolean isScored()
    {
        return delegate().isScored();
    }
    
    public final boolean isSelectedForCommentReview()
    {
        return delegate().isSelectedForCommentReview();
    }

    public final boolean isSelectedForItemReview()
    {
        return delegate().isSelectedForItemReview();
    }

    public final boolean isSkipped()
    {
        return delegate().isSkipped();
    }

    public final Boolean isTitleDisplayed()
    {
        return delegate().isTitleDisplayed();
    }

    /**
     * Registering exhibits resolves the item first, so it can be called before any other access.
     */
    public final void registerExhibits(
        final Collection<ExhibitViewState> ids)
    {
        delegate().registerExhibits(ids);
    }

    public final void setComment(
        final String comment)
    {
        delegate().setComment(comment);
    }

    public final void setExhibitViewed(
        final String id) 
    {
        delegate().setExhibitViewed(id);
    }

    public final void setItemExhibitsViewedCompletely(
        final boolean viewed)
    {
        delegate().setItemExhibitsViewedCompletely(viewed);
    }

    public final void setItemRootViewedCompletely(
        final boolean viewedCompletely)
    {
        delegate().setItemRootViewedCompletely(viewedCompletely);
    }

    public final void setPresented(
        final boolean presented)
    {
        delegate().setPresented(presented);
    }

    public final void setResponseConfirmationDisplayed(
        final boolean displayed)
    {
        delegate().setResponseConfirmationDisplayed(displayed);
    }

    public final void setSelectedForCommentReview(
        final boolean selected)
    {
        delegate().setSelectedForCommentReview(selected);
    }

    public final void setSelectedForItemReview(
        final boolean selected)
    {
        delegate().setSelectedForItemReview(selected);
    }

    public final void setSkippedConfirmationDisplayed(
        final boolean displayed)
    {
        delegate().setSkippedConfirmationDisplayed(displayed);
    }

    /**
     * Like the other setters, this forces resolution first, so the value is always stored on the
     * resolved item and never on the proxy.
     */
    public final void setViewExhibitsCompletelyDefaultValue(
        final boolean value)
    {
        delegate().setViewExhibitsCompletelyDefaultValue(value);
    }
}
