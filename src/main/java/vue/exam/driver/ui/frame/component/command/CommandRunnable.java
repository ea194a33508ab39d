/*
 * Wraps one command so it can be passed to SwingUtilities.invokeLater; run logs, then calls the
 * command's execute on whichever thread runs it.
 */
package vue.exam.driver.ui.frame.component.command;

final class CommandRunnable implements Runnable
{
    final FrameComponentCommand command;
    final CommandExecutor executor;
    
    CommandRunnable( CommandExecutor executor, FrameComponentCommand command )
    {
        this.executor = executor;
        this.command = command;
    }
    @Override
    public final void run()
    {
        CommandExecutor.logger.debug("CommandExecutor.processNext command.execute() being called");

        command.execute();
    }
}
