package pearson.transaction;

import com.dorlera.sysinfo.SystemInformation;

/**
 * Simple clock suitable for dead reckoning transaction updates.
 * 
 */
public final class TransactionClock implements Clock
{
  private long baseTime;
  /**
   * Starts latched with frozen time 0, so time() returns 0 until the first unlatch.
   */
  private boolean latched = true;
  private long tickOrigin = SystemInformation.getTickCount();
  private long frozenTime = baseTime;

  public final synchronized boolean isLatched()
  {
    return latched;
  }

  /**
   * Latch this clock, which freezes time until it is {@link #unlatch()
   * unlatched}.
   * 
   * @throws IllegalStateException
   *           If already latched.
   */
  public final synchronized void latch()
  {
    if (latched)
    {
      throw new IllegalStateException("Already latched");
    }

    // Freezes the time seen at the moment of latching until unlatch.
    frozenTime = SystemInformation.getTickCount() - tickOrigin;
    latched = true;
  }

  /**
   * Sets this clock. This results in an adjustment of the starting time and the
   * zero reference to account for elapsed real time.
   * 
   * @param t
   *          Time to which to set clock (which will take effect when 
   *          {@link #unlatch()} is called).
   * 
   * @throws IllegalArgumentException
   *           If <code>t</code> is before current time.
   */
  public final synchronized void set(final long t)
  {
    if (!latched)
    {
      throw new IllegalStateException("Not latched");
    }
    else if (t < frozenTime)
    {
      // Time can move forward only. For example, with current time 500, set(400) throws.
      throw new IllegalArgumentException("Retrograde setting: " + t + " < " +
                                         frozenTime);
    }

    baseTime = t;
    // Rebases the origin so that time() returns t right after unlatching. For example, tick 10000
    // and t 300 give origin 9700.
    tickOrigin = SystemInformation.getTickCount() - baseTime;
    frozenTime = baseTime;
  }

  /**
   * @see pearson.transaction.Clock#time()
   */
  @Override
  public final synchronized long time()
  {
    if (latched)
    {
      return frozenTime;
    }
    return SystemInformation.getTickCount() - tickOrigin;
  }

  /**
   * Unlatch this clock.
   * 
   * @throws IllegalStateException
   *           If not already {@link #latch() latched}.
   */
  public final synchronized void unlatch()
  {
    if (!latched)
    {
      throw new IllegalStateException("Not latched");
    }

    // A marker value while unlatched; time() never returns it because it checks the latch first.
    frozenTime = Long.MIN_VALUE;
    latched = false;
  }
}
