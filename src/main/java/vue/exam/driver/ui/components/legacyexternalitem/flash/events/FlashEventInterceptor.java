/*
 * Handles flash player events by acting only on FS commands: each one is queued to a one-thread
 * executor, where a handler built by the bean factory from the command name processes the
 * arguments. The player gets a Callable through setVariable that yields the handler's result
 * variable name and value. setFlashPlayer must run before queued commands execute, and shutdown
 * stops the executor and waits for pending work.
 */
package vue.exam.driver.ui.components.legacyexternalitem.flash.events;

import com.dorlera.exam.core.factory.ContentBeanFactory;
import com.dorlera.util.Pair;
import com.dorlera.util.Validator;

import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import vue.exam.core.util.IndexedDaemonThreadFactory;
import vue.exam.driver.ui.components.flashplayer.FlashPlayer;
import vue.exam.driver.ui.components.flashplayer.FlashPlayerEventListener;

/**
 * Listens to the events emitted by the {@link FlashPlayer} and dispatches
 * FS commands to their event handlers on a single background thread.
 * The handler's result is set back as a variable on the flash player.
 */
@SuppressWarnings("unchecked")
public class FlashEventInterceptor implements FlashPlayerEventListener {
//~ Instance/static variables ........................................................................................
    final ContentBeanFactory eventHandlerFactory;
    /**
     * A single worker runs commands one at a time, in the order fSCommand submits them.
     */
    final ExecutorService dispatcher;
    /**
     * Read when each queued task runs, not when the command arrives; it stays null until
     * setFlashPlayer is called.
     */
    FlashPlayer flashPlayer;

//~ Methods ..........................................................................................................

    public FlashEventInterceptor(final ContentBeanFactory eventHandlerFactory) {
        this.dispatcher = Executors.newSingleThreadExecutor(new IndexedDaemonThreadFactory("External Item Event Dispatcher"));

        Validator.requireNonNull("eventHandlerFactory", eventHandlerFactory);
        this.eventHandlerFactory = eventHandlerFactory;
    }

    @Override
    public void onProgress(final int i) {
        // not implemented as yet
    }

    @Override
    public void onReadyStateChange(final int i) {
        // not implemented as yet
    }

    @Override
    public void fSCommand(final String command, final String args) {
        // Submitting returns at once, so the thread that delivers the event does not wait for the
        // handler.
        this.dispatcher.submit(new Runnable() {
            @Override
            public void run() {
                flashPlayer.setVariable(new Callable<Pair<String, String>>()
                {
                    @Override
                    public Pair<String, String> call() {
                        // build the event handler and issue the event
                        final FlashItemEventHandler eventHandler = (FlashItemEventHandler) eventHandlerFactory.create(command);
                        final String returnValue = eventHandler.handle(args);

                        // The pair names the player variable to set and carries the value the
                        // handler returned.
                        return new Pair<String, String>(eventHandler.getResultVarName(), returnValue);
                    }
                });
            }
        });
    }

    @Override
    public void flashCall(final String command) {
        // not implemented
    }

    public void setFlashPlayer(final FlashPlayer player) {
        this.flashPlayer = player;
    }

    public void shutdown() {
        try {
            // Runs the executor calls with this class's own permissions, since a security manager
            // can check the shutting down of threads.
            AccessController.doPrivileged(new PrivilegedExceptionAction<Void>() {
                @Override
                public Void run() throws InterruptedException {
                    dispatcher.shutdown();

                    // Waits at most ten seconds; if tasks are still running, the timeout result is
                    // ignored and shutdown returns anyway.
                    dispatcher.awaitTermination(10, TimeUnit.SECONDS);

                    return null;
                }
            });
        } catch (final PrivilegedActionException PAEx) {
            throw new RuntimeException(PAEx);
        }
    }
}
