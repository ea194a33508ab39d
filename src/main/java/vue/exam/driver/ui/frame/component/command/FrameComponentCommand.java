/*
 * One user-triggered action, run through execute with no arguments and no result.
 */
package vue.exam.driver.ui.frame.component.command;

public interface FrameComponentCommand
{
    public void execute();
}
