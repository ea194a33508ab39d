package pearson.transaction;

/**
 * Identifies clients that serve as time sources.
 * 
 */
public interface Clock
{
  /**
   * Returns the current time.
   * 
   * @return Time.
   */
  long time();
}
