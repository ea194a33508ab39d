package vue.exam.core.state;

/**
 * This abstract class provides an at-hand skeletal {@link Guard} that
 * implements the {@link vue.exam.core.state.Guard#describe()}
 * method in terms of the Guard's class name.
 */
public abstract class AbstractGuard implements Guard {
    /**
     * {@inheritDoc}
     *
     * @return the result of calling {@link java.lang.Class#getSimpleName()}.
     */
    @Override
    public String describe() {
        // Subclasses that do not override this appear by simple class name, for example in
        // Transition.toString().
        return (getClass().getSimpleName());
    }

    /**
     * {@inheritDoc}
     *
     * @return the result of {@link #describe()}.
     */
    @Override
    public String toString() {
        // Overriding describe() changes toString() as well.
        return describe();
    }
}
