package vue.exam.core.state;

/**
 * A procedure executed as part of a {@link vue.exam.core.state.Transition Transition}; the
 * same contract as {@link Action2}.
 */
public interface Action extends Action2 {
}
