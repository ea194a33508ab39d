/*
 * Runs FlashRequests one at a time on a single daemon thread. Requests submitted before start are
 * held in a list and handed to the executor once start supplies the player. The startup request,
 * if any, goes first. The shared startGate latch guards the started flag and the held list, and it
 * also releases waitFor callers. waitFor submits a request and blocks for its result, bounded by
 * the timeout in milliseconds.
 */
package vue.exam.driver.ui.components.flashplayer;

import com.dorlera.util.Validator;

import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.LinkedList;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import vue.exam.core.util.IndexedDaemonThreadFactory;

public class FlashRequestQueue
{
  private static final String THREAD_NAME = "Flash Request Queue";
  /**
   * Measured in seconds, and used only by waitFor while it waits for start.
   */
  private static final long INITIALIZATION_TIMEOUT = 10L;
  private volatile boolean isStarted;
  private final Collection<FlashRequest<Void>> queue = new LinkedList();
  private final CountDownLatch startGate = new CountDownLatch(1);
  final ExecutorService executor;
  final long timeout;
  /**
   * Read by each wrapped request when it runs, not when it is submitted, so it must be set before
   * anything reaches the executor.
   */
  FlashPlayer player;

  public FlashRequestQueue(long timeoutInMillis)
  {
    this.timeout = timeoutInMillis;
    this.executor = Executors.newSingleThreadExecutor(new IndexedDaemonThreadFactory("Flash Request Queue"));
  }

  public void shutdown()
  {
    try
    {
      AccessController.doPrivileged(new PrivilegedExceptionAction<Void>()
      {
        public final Void run()
          throws InterruptedException
        {
          executor.shutdown();

          // Waits at most timeout milliseconds; the result is ignored, so shutdown can return
          // while a request is still running.
          executor.awaitTermination(timeout, TimeUnit.MILLISECONDS);

          return null;
        }
      });
    }
    catch (PrivilegedActionException e)
    {
      throw new RuntimeException(e);
    }
  }

  public void start(FlashPlayer flashPlayer, FlashRequest<Void> startupRequest)
  {
    Validator.requireNonNull("player", flashPlayer);

    this.player = flashPlayer;

    // submit holds the same lock, so a request cannot slip in between draining the held list and
    // setting isStarted, and none is lost.
    synchronized (this.startGate)
    {
      if (startupRequest != null){
    	  // The executor has a single thread and runs tasks in order, so the startup request
    	  // finishes before any held request begins.
    	  executor.submit(wrapInCallable(startupRequest));
      }
      for (FlashRequest<Void> request : this.queue) {
    	  executor.submit(wrapInCallable(request));
      }
      this.startGate.countDown();

      this.isStarted = true;
    }
  }

  public void submit(FlashRequest<Void> request)
  {
    Validator.requireNonNull("request", request);

    synchronized (this.startGate) {
      // Before start, requests are only held; after start they go straight to the executor.
      if (isStarted) {
    	   executor.submit(wrapInCallable(request));
      }else {
          queue.add(request);
      }
    }
  }

  public <T> T waitFor(FlashRequest<T> request)
  {
    Validator.requireNonNull("request", request);
    try
    {
      // waitFor does not hold requests the way submit does. If start has not run within 10
      // seconds, it fails with an IllegalStateException.
      boolean didTimeout = !this.startGate.await(INITIALIZATION_TIMEOUT, TimeUnit.SECONDS);
      if (didTimeout) {
        throw new IllegalStateException("FlashRequestQueue timed out waiting for queue startup.");
      }
    }
    catch (InterruptedException e)
    {
      throw new RuntimeException(e);
    }

    Future<T> task = executor.submit(wrapInCallable(request));
    try {
      // For example, with a timeout of 5000, a request still running after 5 seconds raises a
      // RuntimeException naming the request class. Failures inside perform arrive as an
      // ExecutionException and are wrapped by the general catch.
      return task.get(timeout, TimeUnit.MILLISECONDS);
    } catch (TimeoutException e) {
      throw new RuntimeException("Flash item timed out responding to " + request.getClass().getSimpleName(), e);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  private <T> Callable<T> wrapInCallable(final FlashRequest<T> request)
  {
    return new Callable<T>()
    {
      public T call() {
        return request.perform(player);
      }
    };
  }
}
