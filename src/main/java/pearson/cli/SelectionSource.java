package pearson.cli;

import java.util.List;

import pearson.constraint.StatisticalConstraint;
import pearson.selection.Blueprint;
import pearson.validation.FormValidator;

/**
 * An object for supplying the selection constraints that must be satisfied.
 */
public interface SelectionSource {

    /**
     * Gets the objects used to determine whether a test form satisfies the constraints and is to be sampled.
     *
     * @return the constraints.
     */
    List<StatisticalConstraint> getConstraints();

    /**
     * Gets the object that will be used to perform a detailed validation of the specification.
     *
     * @return the object to run a more detailed validation scheme.
     */
    FormValidator getValidator();

    /**
     * Gets the blueprint of the specification.
     *
     * @return the blueprint.
     */
    Blueprint getBlueprint();
}
