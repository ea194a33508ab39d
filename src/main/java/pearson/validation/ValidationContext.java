/*
 * Read-only access to a form's validation inputs for every ContextValidator: selection number,
 * blueprint, item pool, statistical constraints, item sources and overlap constraint.
 */
package pearson.validation;

import java.util.List;
import java.util.Set;

import pearson.cli.SelectionConstraint;
import pearson.constraint.StatisticalConstraint;
import pearson.selection.Blueprint;
import pearson.selection.Item;
import pearson.selection.ItemSource;

public interface ValidationContext {

    int getSelectionNumber();

    Blueprint getFormSpecification();

    Set<Item> getItemPool();

    List<StatisticalConstraint> getStatisticalConstraints();

    List<ItemSource> getItemSources();

    SelectionConstraint getMaximumFormOverlap();

}
