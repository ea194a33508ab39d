package pearson.validation2;

import static com.dorlera.util.Validator.requireNonNull;

/**
 * A relation used to check that any one of the relations contained by this object are satisfied.
 */
final class AnyRelation implements Relation {

    /**
     * The contained relations are tried in array order; with no relations, evaluate returns false.
     */
    private final Relation[] relations;

    AnyRelation(Relation... relations) {
        this.relations = relations;
    }

    /**
     * Indicates whether any one of the relations contained by this object are satisfied.
     * 
     * @return {@code true} if any of the contained relations evaluates to {@code true}; {@code false} if all of the contained relations evaluate to
     *         {@code false}.
     */
    @Override
    public final boolean evaluate(@SuppressWarnings("rawtypes") Comparable leftOperand, @SuppressWarnings("rawtypes") Comparable rightOperand) {
        requireNonNull("leftOperand", leftOperand);
        requireNonNull("rightOperand", rightOperand);
        for (Relation relation : this.relations) {
            // The first satisfied relation ends the search, so LTE on 5 and 5 returns from
            // EqualRelation.
            if (relation.evaluate(leftOperand, rightOperand))
                return true;
        }
        return false;
    }

}
