package pearson.transaction;

/**
 * Turns implementations into systems that manage transactions. Such 
 * transactions have obligations to meet the following expectations:
 * <ul>
 * <li>When not in restore, ensure that every transaction is executed and 
 * committed in the order that it is given to {@link #commit(Transaction)}.</li>
 * <li>When in restore, ensure that the execution order and commits are 
 * synchronized to the clock.</li>
 * <li>Obtain a transaction executor from a factory, based upon the 
 * transaction class.</li>
 * </ul>
 * 
 */
public interface TransactionalSystem
{
  /**
   * Closes the transaction log of this system.
   */
  void closeLog();

  /**
   * Commits a transaction to the log, and then executes it.
   * 
   * @param xact
   *          Transaction to commit and execute.
   * 
   * @return Results of the transaction.
   */
  Object commit(Transaction xact);

  /**
   * Executes the given transaction without recording it in the log.
   * 
   * @param xact
   *          Transaction to execute.
   */
  void execute(Transaction xact);

  /**
   * Executes a task in a separate thread. The task is not recorded in the log.
   * 
   * @param xact
   *          Task to execute.
   */
  void executeAsynchronously(Task xact);

  /**
   * Returns the time source for this transaction system.
   * 
   * @return System clock.
   */
  Clock getClock();

  /**
   * Returns the number of times the system has stopped and restored.
   * 
   * @return Resume count.
   */
  int getResumeCount();

  /**
   * Returns the restore state. This method can be used to suspend external 
   * communication while the system is restoring.
   * 
   * @return <code>true</code> if the system is in restore mode; otherwise 
   *         <code>false</code>.
   */
  boolean isRestoring();

  /**
   * Restores the system state by replaying the logged transactions.
   */
  void restore();

  /**
   * Sets the restore state.
   * 
   * @param restoring
   *          <code>true</code> if the system is restoring.
   */
  void setRestoring(boolean restoring);
}
