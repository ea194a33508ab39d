package vue.exam.driver.control.sequencing;

/// <summary>
/// A sequencer with a stack onto which sequences can be pushed and from which they can be popped.
/// </summary>
public interface SequenceStack
extends Sequencer
{
    /// <summary>
    /// Returns a Boolean value indicating whether or not the stack is empty.
    /// </summary>
    /// <value>True if the stack is empty; False otherwise.</value>
    boolean isEmpty();

    /// <summary>
    /// Pops the most recently pushed sequence from the stack.
    /// </summary>
    void pop();

    /// <summary>
    /// Returns a Boolean value indicating whether or not it is valid to call <seealso cref="Pop"/> on the stack with the current state.
    /// </summary>
    /// <value>True if <seealso cref="Pop"/> can be invoked in good state; False otherwise.</value>
    boolean popAllowed();

    /// <summary>
    /// Pushes the current sequence onto the stack.
    /// </summary>
    void push();
}
