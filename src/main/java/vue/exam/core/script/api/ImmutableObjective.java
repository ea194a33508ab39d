package vue.exam.core.script.api;

/**
 * An immutable binding of a learning objective.
 *
 */
public interface ImmutableObjective extends Scriptable {

    /**
     * The identity (or reference) to this learning or skills objective.
     *
     * @return Text that can be used as a reference pointer to identify this objective.
     */
    String getIdentity();

    /**
     * The text of this learning or skills objective.
     *
     * @return The text of the objective.
     */
    String getText();
}
