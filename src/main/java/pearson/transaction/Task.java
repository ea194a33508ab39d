package pearson.transaction;

/**
 * Marks objects that convey executable requests.
 * 
 */
public interface Task 
{
  /**
   * Executes this task.
   */
	void execute();
}
