/*
 * Keeps a list of PollingTasks and runs them on a scheduled pool of two threads made by
 * DaemonThreadFactory. Single-shot jobs run once; the others repeat with a fixed delay of
 * getPollInterval milliseconds. An atomic running flag means only the first start after a stop,
 * and only the first stop after a start, does any work. Stop calls aboutToEnd on each job, shuts
 * the pool down and waits for it. Jobs added after start are not scheduled until the next start.
 */
package vue.exam.driver.init;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class SystemJobManager
{

   // Fields *******************************************************************

   private static final Category log = Logger.getLogger(SystemJobManager.class);

   /**
    * Jobs in the order they were added, which is also the order start and stop visit them.
    */
   private final List<PollingTask> systemJobs = new ArrayList<>(2);
   /**
    * Set by start and cleared by stop; getAndSet makes the check and the change one step.
    */
   private final AtomicBoolean running = new AtomicBoolean();

   /**
    * Null until the first start; start replaces it with a new pool after a shutdown.
    */
   private ScheduledExecutorService executor;

   // Constructor *************************************************************

   public SystemJobManager()
   {
      log.debug("System job container created");
   }

   /** Creates the manager with a single initial system job */
   public SystemJobManager(PollingTask initialJob)
   {
      Validator.requireNonNull("job", initialJob);
      log.info(new StringBuilder("Adding Initial System Job [").append(initialJob.getName()).append("]").toString());
      systemJobs.add(initialJob);
   }

   // Accessors ***************************************************************

   public List<PollingTask> getSystemJobs()
   {
      // Read-only view; it still reflects jobs added later.
      return Collections.unmodifiableList(systemJobs);
   }

   public void setSystemJobs(List<PollingTask> jobs)
   {
      // Null entries are skipped. A job already in the list, by equals, throws
      // IllegalArgumentException, and jobs added earlier in the same call stay added.
      Validator.requireNonNull("jobs", (Object) jobs);
      for (PollingTask job : jobs) {
         if (job != null) {
            if (systemJobs.contains(job)) {
               throw new IllegalArgumentException(new StringBuilder("System Job [").append(job.getName()).append("] Was Already Added").toString());
            }
            log.info(new StringBuilder("Adding System Job: addedSystemJobName=\"").append(job.getName()).append("\"").toString());
            systemJobs.add(job);
         }
      }
   }

   // Start ********************************************************************

   public void start()
   {
      // A second start while running returns without scheduling the jobs again.
      if (running.getAndSet(true)) {
         return;
      }
      // The pool is reused while it is live; after a stop it has been shut down, so a new one is
      // made.
      if (executor == null || executor.isShutdown()) {
         log.info("Starting System Job Executor");

         executor = Executors.newScheduledThreadPool(2, new DaemonThreadFactory());
      }
      for (PollingTask job : systemJobs) {
         log.info(new StringBuilder("Starting System Job: startedSystemJobName=\"").append(job.getName()).append("\"").toString());

         // onStart runs before the job is submitted, in list order.
         job.onStart();
         if (job.isSingleShot()) {
            executor.execute(job);
         } else {
            // There is no initial delay, and each delay is measured from the end of one run to the
            // start of the next, so runs of the same job never overlap.
            executor.scheduleWithFixedDelay(job, 0, job.getPollInterval(), TimeUnit.MILLISECONDS);
         }
      }
   }

   // Stop *********************************************************************

   public void stop()
   {
      // Stop without a matching start returns here, so the executor below is always non-null.
      if (!running.getAndSet(false)) {
         return;
      }
      for (PollingTask job : systemJobs) {
         log.info(new StringBuilder("Stopping System Job: stoppedSystemJobName=\"").append(job.getName()).append("\"").toString());

         // Every job hears aboutToEnd before the pool stops taking work.
         job.aboutToEnd();
      }
      log.info("Stopping System Job Executor");

      // The executor is shut down but stays non-null; a later start call creates a new pool when
      // it finds this one shut down.
      executor.shutdown();
      try {
         // Waits up to 60 seconds; if the pool has not terminated by then, stop logs a warning and
         // returns anyway.
         final boolean success = executor.awaitTermination(60, TimeUnit.SECONDS);
         if (!success) {
            log.warn("Thread Pool Timed Out During Shutdown");
         }
      }
      catch (InterruptedException e) {
         // An interruption is logged, and stop returns normally.
         log.error("Thread Pool Interrupted During Shutdown", e);
      }
   }

}
