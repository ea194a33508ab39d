/*
 * Runs transactions against a log. commit writes a LogEntry stamped with the latched clock time,
 * then executes the transaction with an executor the factory creates from the transaction's simple
 * class name; execute skips the log. While latch calls are outstanding, committed transactions are
 * held back and written as one CommitAction entry when unlatch brings the depth back to zero.
 * restore replays logged entries, setting the clock to each entry's time before executing it.
 * closeLog shuts down the single-thread executor used for asynchronous tasks before closing the
 * log.
 */
package pearson.transaction;

import com.dorlera.exam.core.factory.ContentBeanFactory;
import com.dorlera.util.Validator;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.util.Latchable;
import vue.exam.driver.persistence.CommitAction;

/**
 * Simple {@link TransactionalSystem} implementation.
 * 
 */
public final class TransactionalSystemImpl 
                                     implements TransactionalSystem, Latchable
{
  private static final Category log = Logger.getLogger(TransactionalSystemImpl.class);

  /**
   * Latched around each logged transaction, so the entry's time and the time the executor sees are
   * the same.
   */
  private final TransactionClock clock;
  private final ContentBeanFactory executorFactory;
  private final TransactionLog transactionLog;

  /**
   * Set true by restore for the replay and cleared in its finally block.
   */
  private boolean restoring;
  /**
   * Number of outstanding latch calls. It is read and changed only under the pendingTransactions
   * monitor.
   */
  private int latchDepth;

  /**
   * Transactions committed while latched, kept in commit order.
   */
  private final List<Transaction> pendingTransactions = new LinkedList<>();
  /**
   * Serializes commit and execute; lockInterruptibly lets a waiting caller give up when
   * interrupted.
   */
  private final Lock lock = new ReentrantLock();

  /**
   * One thread, so asynchronous tasks run one at a time in submission order.
   */
  private final ExecutorService executor = Executors.newSingleThreadExecutor();

  /*
   * =============================== Constructors ===============================
   */

  /**
   * Creates a new system that records its transactions in the given log.
   * 
   * @param transactionLog
   *          Log in which transactions are recorded.
   * @param executorFactory
   *          Factory to use in creating transaction executors.
   */
  public TransactionalSystemImpl(final TransactionLog transactionLog,
                                 final ContentBeanFactory executorFactory)
  {
    super();

    Validator.requireNonNull("xactLog", transactionLog);
    Validator.requireNonNull("transactionExecutorFactory", executorFactory);

    this.transactionLog = transactionLog;
    this.executorFactory = executorFactory;
    clock = new TransactionClock();

    restoring = false;
  }

  /*
   * ================================ Methods ================================
   */

  /* (non-Javadoc)
   * @see pearson.transaction.TransactionalSystem#closeLog()
   */
  @Override
  public final void closeLog()
  {
    try
    {
      // shutdownNow interrupts a running task and returns the queued ones; a non-empty list is
      // only logged.
      final List<Runnable> unexecutedTasks = executor.shutdownNow();

      if (!unexecutedTasks.isEmpty())
      {
        log.error("errorMsg='TransactionalSystem executorService was shutdown with unexecuted tasks'");
      }

      transactionLog.close();
    }
    catch (Throwable e)
    {
      log.error(e);
    }
  }

  /**
   * Records the given transaction in the log, and then executes the transaction.
   * 
   * @param xact
   *          Transaction to commit.
   * 
   * @return Transaction results.
   */
  @Override
  public final Object commit(final Transaction xact)
  {
    Validator.requireNonNull("xactLog", transactionLog);
    Validator.requireNonNull("xact", xact);

    try
    {
      // If interrupted while waiting, the transaction is neither logged nor executed, and null is
      // returned.
      lock.lockInterruptibly();
    }
    catch (InterruptedException ie)
    {
      log.warn("Transaction System interrupted: " + ie);
      return null;
    }

    try
    {
      return runTransaction(xact, true);
    }
    finally
    {
      lock.unlock();
    }
  }

  /* (non-Javadoc)
   * @see pearson.transaction.TransactionalSystem#executeAsynchronously(pearson.transaction.Task)
   */
  @Override
  public final void executeAsynchronously(final Task xact)
  {
    // The Task is adapted to a Runnable. Exceptions it throws stay on the executor thread and
    // never reach the caller.
    executor.execute(xact::execute);

  }

  /* (non-Javadoc)
   * @see pearson.transaction.TransactionalSystem#execute(pearson.transaction.Transaction)
   */
  @Override
  public final void execute(final Transaction xact)
  {
    Validator.requireNonNull("xact", xact);

    try
    {
      lock.lockInterruptibly();
    }
    catch (InterruptedException ie)
    {
      // An interrupted wait skips the transaction with only a warning.
      log.warn("Transaction System interrupted: " + ie);
      return;
    }

    try
    {
      runTransaction(xact, false);
    }
    finally
    {
      lock.unlock();
    }
  }

  /**
   * The entry is written or queued before execution, so a logged transaction stays in the log even
   * if its executor fails. The finally block unlatches the clock on every path.
   */
  private synchronized Object runTransaction(final Transaction xact,
                                             final boolean addToLog)
  {
    try
    {
      if (addToLog)
      {
        clock.latch();

        // The same monitor as latch and unlatch, so the depth and the queue are seen consistently
        // across threads.
        synchronized (pendingTransactions)
        {
          if (latchDepth > 0)
          {
            pendingTransactions.add(xact);
          }
          else
          {
            // While latched, time() returns the frozen time, so the entry records the moment of
            // the latch.
            transactionLog.write(new LogEntry(xact, clock.time()));
          }
        }
      }

      final Task2 executor;

      // A new executor is created per call from the simple class name; null means the factory
      // knows no executor for that name.
      if ((executor =  (Task2) this.executorFactory.create(xact.getClass().getSimpleName())) == null)
      {
        throw new IllegalStateException(
                                        "Failed to create transaction executor for transaction: " +
                                        xact.getClass().getName());
      }

		return executor.execute(xact);
    }
    finally
    {
      if (addToLog)
      {
        clock.unlatch();
      }
    }
  }

  /* (non-Javadoc)
   * @see pearson.transaction.TransactionalSystem#getClock()
   */
  @Override
  public final synchronized Clock getClock()
  {
    return clock;
  }

  /* (non-Javadoc)
   * @see pearson.transaction.TransactionalSystem#getResumeCount()
   */
  @Override
  public final int getResumeCount()
  {
    return transactionLog.getRestoreCount();
  }

  /* (non-Javadoc)
   * @see pearson.transaction.TransactionalSystem#isRestoring()
   */
  @Override
  public final boolean isRestoring()
  {
    return restoring;
  }

  /* (non-Javadoc)
   * @see vue.exam.core.util.Latchable#latch()
   */
  @Override
  public final void latch()
  {
    synchronized (pendingTransactions)
    {
      latchDepth++;
    }
  }

  /**
   * Restores this system. Transactions will be replayed until {@link
   * pearson.transaction.TransactionLog#read()} returns <code>null</code>.
   */
  @Override
  public final synchronized void restore()
  {
    final TransactionLog xactLog;

    // Skipped when the log is already at its end, for example a newly created one.
    if (!(xactLog = transactionLog).eof())
    {
      log.info("Restoring system state...");

      try
      {
        setRestoring(true);

        LogEntry event;

        //
        // Read the file until we reach its end.
        //
        while ((event = xactLog.read()) != null)
        {
          final Transaction xact = event.getTransaction();
          final Task2 executor;

          if ((executor = (Task2) this.executorFactory.create(xact.getClass().getSimpleName())) == null)
          {
            throw new IllegalStateException(
                                            "Failed to create transaction executor for transaction: " +
                                            xact.getClass().getName());
          }

          // Lets the executor see the recorded time. set rejects a time earlier than the clock's
          // current frozen time, so entries must have non-decreasing times.
          clock.set(event.getEntryTime());
          executor.execute(xact);
        }
      }
      catch (final LostEntriesException iele)
      {
        log.warn(iele);
      }
      finally
      {
        setRestoring(false);
      }

      log.info("System state restored.");
    }
  }

  /* (non-Javadoc)
   * @see vue.exam.core.util.Latchable#unlatch()
   */
  @Override
  public final void unlatch()
  {
    synchronized (pendingTransactions)
    {
      // Nested latches need matching unlatches. For example, latch, commit A, commit B, unlatch
      // writes one entry holding [A, B].
      latchDepth--;

      if (latchDepth < 0)
      {
        throw new IllegalStateException("Not Latched.");
      }
      else if (latchDepth == 0 && !pendingTransactions.isEmpty())
      {
        final CommitAction commit =
                                  new CommitAction(new LinkedList<Transaction>(pendingTransactions));

        // The batch entry is stamped with the clock time at unlatch, not the times at which its
        // transactions were committed.
        transactionLog.write(new LogEntry(commit, clock.time()));
        pendingTransactions.clear();
      }
    }
  }

  /* (non-Javadoc)
   * @see pearson.transaction.TransactionalSystem#setRestoring(boolean)
   */
  @Override
  public final void setRestoring(final boolean value)
  {
    Validator.requireNonNull("restoring", value);

    restoring = value;
  }
}
