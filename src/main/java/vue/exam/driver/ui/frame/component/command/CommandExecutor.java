/*
 * Accepts one frame-component command at a time and runs it later on the Swing event thread.
 * submit puts the command in a queue that holds at most one entry, then asks the navigation state
 * machine to process a ProcessCommandEvent later. processNext removes that command and passes it
 * to SwingUtilities.invokeLater inside a CommandRunnable. setNavigationStateMachine must be called
 * before the first accepted submit, and each processNext call needs a command queued by an earlier
 * submit.
 */
package vue.exam.driver.ui.frame.component.command;

import com.dorlera.util.Validator;

import java.awt.Toolkit;
import java.util.LinkedList;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import pearson.event2.ProcessCommandEvent;

import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.driver.ui.controller.ControllerApi;

public class CommandExecutor {
	
	/**
	 * Package-visible so CommandRunnable can log through it.
	 */
	static final Logger logger = Logger.getLogger(CommandExecutor.class);
    private final ControllerApi controller;
    /**
     * Holds zero or one command; enqueueCommand refuses a second.
     */
    private LinkedList<FrameComponentCommand> commandQueue = new LinkedList<FrameComponentCommand>();
    private DeliveryStateMachine navigationStateMachine;

    
    public CommandExecutor( ControllerApi controller )
    {
        Validator.requireNonNull("controller", controller);
        this.controller = controller;
    }

    public synchronized void setNavigationStateMachine(DeliveryStateMachine stateMachine)
    {
        navigationStateMachine = stateMachine;
    }
    
    public void submit( FrameComponentCommand command )
    {
        Validator.requireNonNull("command", command);
        
        // Locking the controller keeps the busy check and the enqueue together, so two concurrent
        // submit calls cannot both pass the check and queue two commands.
        synchronized(controller)
        {
            // A request that arrives while the controller is busy, or while a command is still
            // waiting, is dropped with a beep and not queued.
            if ( controller.isBusy() || hasQueuedCommands() )
            {
                Toolkit.getDefaultToolkit().beep();
            }
            else
            {
                logger.debug("CommandExecutor: "+command.getClass().toString()+" put in cmd queue");

                enqueueCommand(command);
             
                navigationStateMachine.processLater(new ProcessCommandEvent());
                
                logger.debug("ProcessCommandEvent to be processedLater on "+this.navigationStateMachine+".");
            }
        }
    }
    
    private synchronized void enqueueCommand( FrameComponentCommand command )
    {
        if ( hasQueuedCommands() )
        {
            throw new IllegalStateException("Command queue size exceeded ["
                                            +commandQueue.size()+"]");
        }
        commandQueue.addLast(command);
    }
    
    private synchronized FrameComponentCommand dequeueCommand()
    {
        if ( commandQueue.isEmpty() )
        {
            throw new IllegalStateException("Command queue is empty");
        }
        return commandQueue.removeFirst();
    }
    
    private synchronized boolean hasQueuedCommands()
    {
        if ( commandQueue.size() > 0 )
        {
            return true;
        }
        return false;
    }
    
    /**
     * Throws IllegalStateException from dequeueCommand when no command is waiting, for example on
     * a second call after a single submit.
     */
    public synchronized void processNext()
    {
        FrameComponentCommand command =dequeueCommand();

        CommandRunnable runnable = new CommandRunnable(this,command);
        
        logger.debug("    running on "+Thread.currentThread().getName());
        SwingUtilities.invokeLater(runnable);
    }
}
