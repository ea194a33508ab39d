/*
 * Checks that every pool item carries each metadata key used by any statistical constraint. Keys
 * from all constraints are gathered into one set; for each item, that item's keys are removed from
 * a copy of the set, and any leftover keys produce one ERROR naming the item.
 */
package pearson.validation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import pearson.constraint.StatisticalConstraint;
import pearson.distribution.CaseInsensitiveSet;
import pearson.messages.MessageDispatcher;
import pearson.messages.Priority;
import pearson.messages.ValidationMessage;
import pearson.selection.Item;

public class MetadataValidator implements ContextValidator {

    private final MessageDispatcher queue;

    public MetadataValidator(MessageDispatcher queue) {
        if (queue == null) {
            throw new NullPointerException("Null: queue");
        }

        this.queue = queue;
    }

    @Override
    public void validate(ValidationContext validationContext) {
        if (validationContext == null) {
            throw new NullPointerException("Null: validationContext");
        }

        // Union of keys over all statistical constraints; duplicates across constraints collapse
        // into one entry under CaseInsensitiveSet's own equality rule.
        Set<String> statisticalConstraintKeys = new CaseInsensitiveSet();

        List<StatisticalConstraint> statisticalConstraints = validationContext.getStatisticalConstraints();

        for (StatisticalConstraint constraint : statisticalConstraints) {
            statisticalConstraintKeys.addAll(constraint.getKeys());
        }

        Collections.unmodifiableCollection(statisticalConstraintKeys);

        Set<Item> itemPool = validationContext.getItemPool();

        for (Item item : itemPool) {
            Set<String> itemKeys = item.getMetadataKeys();

            // A fresh copy per item keeps the union intact for the next item.
            Set<String> difference = new CaseInsensitiveSet(statisticalConstraintKeys);

            difference.removeAll(itemKeys);

            if (!difference.isEmpty()) {
                String msg = String.format("Item [%s] is missing the following metadata keys "
                                                   + "which are used by statistical constraints: %s",
                        item.getIdentity(), new ArrayList<>(difference));

                queue.publish(new ValidationMessage(Priority.ERROR, msg, "MCV001"));
            }
        }
    }

}
