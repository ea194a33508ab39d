/*
 * Reads a constraint configuration through the inherited context's ConstraintParser and returns
 * the parsed constraints as one list. It keeps the content area keys and two parser counts for the
 * getters. The parser comes from createConstraintParser, which first registers the inherited
 * selection beans. A second call on the same instance re-registers those names, which Spring's
 * singleton registry rejects.
 */
package pearson.cli;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pearson.constraint.Constraint;
import pearson.constraint.OrderKeys;
import pearson.constraints.ConstraintParser;

public final class ConstraintsLoader
    extends SelectorContextImpl
{
    public final List<Constraint> loadConstraints(InputStream constraintConfiguration)
    {
        ConstraintParser sheetParser = createConstraintParser();
        sheetParser.read(constraintConfiguration);
        // The result's order is parser specs, then the option constraints, then an OrderKeys over
        // the column names when there are any.
        List<Constraint> constraintResults = new ArrayList<>(sheetParser.getSpecs());
        constraintResults.addAll(sheetParser.getOptions().getConstraints());
        if( ! sheetParser.getColumnNames().isEmpty()){constraintResults.add(new OrderKeys(sheetParser.getColumnNames()));}
        this.contentAreas = sheetParser.getContentAreaKeys();
        this.selectionSize = sheetParser.getPreviouslySeenItemsPermitted();
        this.maxOverlap = sheetParser.getEnemyItemPairsPermitted();
        this.loaded = true;
        return constraintResults;
    }

    public final List<String> getContentAreas()
    {
        // The assert checks only when assertions are enabled; otherwise this returns null before
        // loadConstraints has run.
        assert loaded;
        return contentAreas;
    }

    public final Integer getSelectionSize()
    {
        return selectionSize;
    }

    public final Integer getMaxOverlap()
    {
        return maxOverlap;
    }

    private boolean loaded;
    private List<String> contentAreas;
    private Integer selectionSize;
    private Integer maxOverlap;
}
