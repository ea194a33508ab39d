package vue.exam.driver.control.providers;

import vue.exam.core.content.ContentKey;
import vue.exam.driver.control.sequencing.ActionDescriptor;
import vue.exam.driver.control.sequencing.ActionType;
import vue.exam.driver.control.sequencing.ItemDescriptor;
import vue.exam.driver.control.sequencing.ItemOrdinal;
import vue.exam.driver.control.sequencing.ReviewDescriptor;

/**
 * Enters a child's cursor only when the child's precondition holds. The precondition is evaluated
 * when the sequence reaches the child; the first step decides it for good: a child whose
 * precondition is false is skipped (its sequence ends at once). While the precondition cannot be
 * decided yet, the next action is UNDETERMINED.
 */
final class PreconditionCursor implements SequencingNavigator {
    private final ConditionProvider evaluator;
    private final RuntimeNode owner;
    private final ContentKey key;
    private final SequencingNavigator delegate;
    /**
     * Null until a step decides TRUE or FALSE, and fixed from then on.
     */
    private TriState decision;

    PreconditionCursor(ConditionProvider evaluator, RuntimeNode owner, ContentKey key, SequencingNavigator delegate) {
        if (evaluator == null) {
            throw new IllegalArgumentException("Null: evaluator");
        }
        if (delegate == null) {
            throw new IllegalArgumentException("Null: delegate");
        }
        this.evaluator = evaluator;
        this.owner = owner;
        this.key = key;
        this.delegate = delegate;
    }

    /**
     * Until a decision is fixed, the precondition is evaluated afresh on every call.
     */
    private TriState currentDecision() {
        return (decision != null) ? decision : evaluator.evaluate(key);
    }

    @Override
    public final ItemDescriptor getCurrentItem() {
        return delegate.getCurrentItem();
    }

    @Override
    public final ReviewDescriptor getReviewDescriptor() {
        return delegate.getReviewDescriptor();
    }

    @Override
    public final ActionDescriptor lookAhead() {
        // lookAhead never stores the decision, so peeking does not commit the child either way.
        switch (currentDecision()) {
            case TRUE:
                return delegate.lookAhead();
            case FALSE:
                return new ActionDescriptor(owner, ActionType.END_SEQUENCE);
            default:
                return new ActionDescriptor(owner, ActionType.UNDETERMINED);
        }
    }

    @Override
    public final ActionDescriptor nextAction() {
        final TriState result = currentDecision();
        // UNDETERMINED is not kept, so the next step asks the evaluator again.
        if (result != TriState.UNDETERMINED) {
            decision = result;
        }
        switch (result) {
            case TRUE:
                return delegate.nextAction();
            case FALSE:
                return new ActionDescriptor(owner, ActionType.END_SEQUENCE);
            default:
                return new ActionDescriptor(owner, ActionType.UNDETERMINED);
        }
    }

    /**
     * A skipped child takes no ordinal.
     */
    @Override
    public final ItemOrdinal updateItemOrdinal(ItemOrdinal itemOrdinal) {
        return (decision == TriState.FALSE) ? itemOrdinal : delegate.updateItemOrdinal(itemOrdinal);
    }
}
