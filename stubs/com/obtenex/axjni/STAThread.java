// Stand-in for the COM bridge's single-threaded-apartment thread (com.obtenex.axjni): one plain Java thread that runs
// the callers' work in turn and hands back its result or failure; no Windows COM apartment behind it.
package com.obtenex.axjni;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class STAThread {
    private final ExecutorService executor;
    private volatile Thread thread;

    public STAThread() {
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "STA");
            t.setDaemon(true);
            thread = t;
            return t;
        });
    }

    /** Runs the work on this thread and waits for it; its unchecked failure is rethrown here. */
    public void run(Runnable work) {
        if (Thread.currentThread() == thread) {
            work.run();
            return;
        }
        Future<?> done = executor.submit(work);
        try {
            done.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }

    void shutdown() {
        executor.shutdown();
    }
}
