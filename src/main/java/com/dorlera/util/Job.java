package com.dorlera.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Repeatable or one-shot unit of work run by a thread, with heartbeat
 * monitoring, suspension and stopping.
 */
public abstract class Job
implements Runnable
{
  /**
   * Constant indicating a job has finished executing and there's no more work
   * left to perform.
   */
  public static final long FINISHED = -1L;

  /**
   * Default heartbeat interval in milliseconds.
   */
  public static final long
  INTERBEAT_DEFAULT = 90000L;

  /**
   * Atomic counter used to provide default names for Job instances.
   */
  private static final AtomicInteger
  idCounter = new AtomicInteger(1);

  /**
   * Task name associated with this object.
   */
  private final String
  name;

  /**
   * When true, run() ends after the first computeNextDelay() whatever it returns.
   */
  private final boolean
  oneShot;

  /**
   * Thread assigned to execute this specific Job.
   */
  private Thread
  thread;

  /**
   * System time at which we last heard from the job monitored.
   */
  private volatile long
  lastBeat = Long.MAX_VALUE;

  /**
   * Amount of time the job may go without a heartbeat before this object
   * declares it dead.
   * <p>
   * INVARIANT: not negative.
   */
  private long
  beatInterval = Job.INTERBEAT_DEFAULT;

  /**
   * Used to prevent multiple declarations of death for a single monitored job.
   */
  private volatile boolean
  dead;

  /**
   * Never set in the code shown, so stop() always interrupts the thread.
   */
  private boolean
  interruptible;

  /**
   * Flag indicating this job has completed its run and cannot be run
   * again.
   */
  private boolean
  ended;

  /**
   * Volatile so that run() sees the change from another thread; it is also read under the lock.
   */
  private volatile boolean
  stopped;

  private volatile boolean
  suspended;

  /**
   * Creates a named job.
   *
   * @param       name Used to provide more detailed naming of jobs for user
   *              display and monitoring.  This can be {@code null} to provide
   *              a default name.
   * @param       oneShot {@code true} if {@link #computeNextDelay()} is to be
   *              run once only.
   */
  protected
  Job(final String name, final boolean oneShot) {
    // Defaults are numbered from 1, and the number is taken only when no name is given.
    this.name = (name == null ? "Job-" + Job.idCounter.getAndIncrement() : name);
    this.oneShot = oneShot;
  }

  /**
   * Unless {@link Job#ended} is set to {@code true}, this method sets it to
   * {@code true}.
   */
  protected final synchronized void
  markEnded()
  {
    if (!ended) {
      ended = true;
    }
  }

  /**
   * If the job is collected before it ends, it is still marked ended.
   */
  @Override
  protected final synchronized void
  finalize()
  throws Throwable
  {
    try {
      if (!ended) {
        markEnded();
      }
    } finally {
      super.finalize();
    }
  }

  /**
   * @return    Heartbeat interval in milliseconds.
   */

  public final long
  getBeatInterval() {
    return beatInterval;
  }

  /**
   * @return    System time of the last known heartbeat.
   */

  public final long
  getLastBeat() {
    return lastBeat;
  }

  /**
   * @return    Name of this object.
   */
  public final String
  getName() {
    return name;
  }

  /**
   * The only method that should be used to update the state of the instance
   * with respect to heartbeat parameters.
   */
  public final void
  heartbeat() {
    lastBeat = System.currentTimeMillis();
  }


  /**
   * @return    {@code true} if the job failed or has not reported a
   *            heartbeat within the beat interval while running.
   */

  public final boolean
  isDead() {
    final boolean ended;
    final boolean suspended;

    synchronized (this) {
      ended = this.ended;
      suspended = this.suspended;
    }

    // Once set, dead stays true; the ended check does not undo it, so a job declared dead is not
    // revived.
    if (!dead) {
      // Ended or suspended jobs are never declared dead; lastBeat starts at Long.MAX_VALUE, so the
      // difference is negative until the first beat.
      dead = !ended && !suspended && System.currentTimeMillis() - lastBeat > beatInterval;
    }

    return dead;
  }

  /**
   * Basic accessor moved out its own method so that accesses from inside the
   * run method may be synchronized.
   */
  public final synchronized boolean
  isEnded() {
    return ended;
  }

   /**
   * @return    One-shot status of this instance.
   */
   public final boolean
    isOneShot() {
      return oneShot;
    }


  /**
   * Performs one unit of work and returns the delay in milliseconds
   * before the next one.
   *
   * @return 0 for immediate delivery, any positive number for
   *         milliseconds delay, or the value {@code FINISHED} to
   *         indicate that no more work for the job is available.
   */
  protected abstract long
  computeNextDelay();

  /**
   * Resume the functioning of the job.
   */
  public final synchronized void
  resume()
  {
    if (suspended) {
      heartbeat();
      suspended = false;
      // Wakes the worker waiting in run() while suspended.
      notify();
    }
  }

  @Override
  public final void
  run()
  {
    final Thread thread = Thread.currentThread();
    long delay = 0L;

    synchronized (this) {
      this.thread = thread;
    }

    // Runs until the delay is FINISHED (-1); any other negative delay also ends the loop.
    while (Job.FINISHED < delay) {
      try {
        if (0L < delay) {
          Thread.sleep(delay);
        }

        synchronized (this) {
          // The stopped test lets stop() end a suspended job without resume().
          while (suspended && !stopped) {
            wait();
          }
        }
      } catch (InterruptedException ie) {}
      finally {
        // Beats even after an interrupt, so that a sleep cut short is not counted as silence.
        heartbeat();
      }

      synchronized (this) {
        if (stopped) {
          break;
        }
      }

      // stays set if computeNextDelay() throws
      boolean threadDead = true;

      try {
        final long compute = computeNextDelay();
        threadDead = false;
        // A one-shot job ignores the computed delay.
        delay = (isOneShot() ? Job.FINISHED : compute);
      }

      finally {
        if (threadDead) {
          dead = true;
        }
      }
    }

    // Reached on FINISHED, on stop, and also when computeNextDelay() throws, so a failed job is
    // both ended and dead.
    markEnded();
  }

  /**
   * Sets the amount of time this object will wait between heartbeats before it
   * pronounces the job dead. The format of the argument must be milliseconds.
   * It can never be negative.
   *
   * @param    interval Number of milliseconds for the "heartbeat interval."
   */
  public final void
  setBeatInterval(final long interval) {
    if (interval < 0L) {
      throw new IllegalArgumentException("Invalid beat interval: " + interval);
    }

    beatInterval = interval;
  }

  /**
   * Stopping the job results in change of state in the thread such that it
   * will stop functioning in short order. Has no effect before the job has
   * started running.
   */
  public final synchronized void
  stop()
  {
    if (!stopped) {
      // Before run() has recorded its thread this does nothing, so a later run() proceeds as if
      // never stopped.
      if (thread != null) {
        stopped = true;

        if (!interruptible) {
          // Interrupts a sleep or wait so that the stop takes effect without waiting out the
          // delay.
          thread.interrupt();
        }
      }
    }
  }


  /**
   * Suspend the functioning of the job.
   */
  public final synchronized void
  suspend()
  {
    suspended = true;
  }

  @Override
  public String
  toString() {
    return name;
  }
}
