package pearson.cli;

import java.util.List;

import pearson.constraint.Constraint2;
import pearson.selection.Blueprint;
import pearson.validation.FormValidator;

/**
 * Immutable holder of the three parsed parts. Each getter returns the field stored under a
 * different constructor parameter name, so match them by type, not by name.
 */
public class ParsedConfiguration
    implements SelectionSource
{
    public ParsedConfiguration(Blueprint constraints,
                               List<Constraint2> contextQuery,
                               FormValidator statisticalRanges)
    {
        this.constraints = constraints;
        this.selectionContext = contextQuery;
        this.itemPool = statisticalRanges;
    }

    /**
     * Returns the list passed as contextQuery.
     */
    @Override public List<Constraint2> getConstraints(){return selectionContext;}

    @Override public FormValidator getValidator(){return itemPool;}

    @Override public Blueprint getBlueprint(){return constraints;}

    private final Blueprint constraints;
    private final List<Constraint2> selectionContext;
    private final FormValidator itemPool;
}
