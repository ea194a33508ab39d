/*
 * Single-method callback handed a ProgrammableStateMachine, whose add methods only work before
 * start() is called.
 */
package vue.exam.core.state;

public interface StateMachineProgram {
    public void program(final ProgrammableStateMachine jepStateMachine);
}
