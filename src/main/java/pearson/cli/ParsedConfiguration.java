/*
 * Fixed holder whose SelectionSource getters return the blueprint, statistical constraint list and
 * form validator given to the constructor. The constructor stores each reference as passed:
 * constraints holds the blueprint, selectionContext the list and itemPool the validator. The list
 * is not copied, so later changes by its owner show through getConstraints.
 */
package pearson.cli;

import java.util.List;

import pearson.constraint.StatisticalConstraint;
import pearson.selection.Blueprint;
import pearson.validation.FormValidator;

public class ParsedConfiguration
    implements SelectionSource
{
    public ParsedConfiguration(Blueprint constraints,
                               List<StatisticalConstraint> contextQuery,
                               FormValidator statisticalRanges)
    {
        this.constraints = constraints;
        this.selectionContext = contextQuery;
        this.itemPool = statisticalRanges;
    }

    @Override public List<StatisticalConstraint> getConstraints(){return selectionContext;}

    @Override public FormValidator getValidator(){return itemPool;}

    @Override public Blueprint getBlueprint(){return constraints;}

    private final Blueprint constraints;
    private final List<StatisticalConstraint> selectionContext;
    private final FormValidator itemPool;
}
