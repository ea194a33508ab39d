/*
 * Builds sequence items from collaborators it checks and stores once at construction. Each make
 * call wraps a new LazyItem around these shared objects, the action and item descriptors, and the
 * clock's current time. The completeness strategy is read once from the resource container's
 * "System" / "ItemCompletenessStrategy" property and reused for every item.
 */
package vue.exam.driver.control.sequencing;

import com.dorlera.util.Validator;

import java.util.Collection;

import pearson.response.ContentItemFactory;
import pearson.transform.ContentProcessor;
import pearson.transaction.Clock;

import vue.exam.core.content.ContentRepository;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.control.evaluators.ControlFactory;

public final class ItemEntryFactory
        implements EntryFactory
{
    private final ContentRepository examStore;
    private final CompletenessStrategy completenessStrategy;
    private final ContentItemFactory responseFactory;
    private final ControlFactory responseRuleSetFactory;
    private final Clock clock;
    private final Collection<ContentProcessor> transformationRules;


    public ItemEntryFactory(ContentRepository examStore, ContentItemFactory responseFactory,
                            ControlFactory responseRuleSetFactory, Clock clock,
                            Collection<ContentProcessor> transformationRules, ResourceContainer rc)
    {
        super();

        Validator.requireNonNull("examStore", examStore);
        Validator.requireNonNull("responseFactory", responseFactory);
        Validator.requireNonNull("responseRuleSetFactory", responseRuleSetFactory);
        Validator.requireNonNull("clock", clock);
        Validator.requireNonNull("transformationRules", (Object) transformationRules);
        Validator.requireNonNull("resourceContainer", rc);

        this.examStore = examStore;
        this.responseRuleSetFactory = responseRuleSetFactory;
        this.responseFactory = responseFactory;
        this.clock = clock;
        this.transformationRules = transformationRules;
        // Read only here, so a property that changes after construction has no effect on items
        // made later.
        this.completenessStrategy = CompletenessStrategy.fromString(rc.getPropertyResource("System", "ItemCompletenessStrategy"));
    }

    @Override
    public final SequenceItem make(ActionDescriptor context, ItemDescriptor descriptor)
    {
        Validator.requireNonNull("actionDescriptor", context);
        Validator.requireNonNull("itemDescriptor", descriptor);

        // clock.time() is read on every call, so each item is stamped with its own creation time;
        // the transformation rule collection is passed by reference to every item.
        SequenceItem item = new LazyItem(clock.time(), examStore, responseFactory, responseRuleSetFactory, context, descriptor, transformationRules,
                                         completenessStrategy);
        return item;
    }
}
