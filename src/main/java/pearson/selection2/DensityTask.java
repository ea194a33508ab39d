/*
 * Runs trial selections for the density estimate on a worker thread, counting successes and trials
 * and keeping their ratio until the thread is interrupted. DensityEstimator.estimateDensityTimed
 * cancels it at its timeout and then reads the three values through the getters.
 */
package pearson.selection2;

import java.util.Date;
import java.util.List;
import java.util.Set;

import pearson.constraint.StatisticalConstraint;
import pearson.selection.Blueprint;
import pearson.selection.Item;

class DensityTask implements Runnable {

  /* Seconds allowed */
  private final long timeoutSeconds;
  
  private final long startTime;
  
  private int successCount;
  
  private int trialCount;
  
  private double density;
  
  private List<StatisticalConstraint> statisticalConstraints;
  
  private Blueprint blueprint;
  
  private Set<Item> items;
  
  final DensityEstimator owner;
  
  DensityTask(
      DensityEstimator o,
      long startTime, 
      long timeoutSeconds, 
      List statisticalConstraints,
      Blueprint blueprint,
      Set items) {
    this.owner = o;
    this.timeoutSeconds = timeoutSeconds;
    this.startTime = startTime;
    this.statisticalConstraints = statisticalConstraints;
    this.blueprint = blueprint;
    this.items = items;
  }
  
  @Override
  public void run() {
    long lastTimeRemaining = 0;
    // activeTasks is a plain field on the owner, raised here and lowered on exit, and isRunning
    // reads it.
    owner.activeTasks++;
    while(!Thread.currentThread().isInterrupted()) {

      boolean success = DensityEstimator.trySelect(
          statisticalConstraints, 
          blueprint, 
          items);
      trialCount++;
      
      if (success) {
        successCount++;
      }
      density = successCount / (double)trialCount;
      // The timeout only drives progress logging here; the loop itself stops solely on
      // interruption.
      long secondsLeft = timeoutSeconds - (new Date().getTime() - startTime) / 1000;
      // Checked again after a trial so an interrupted run ends without logging.
      if (Thread.currentThread().isInterrupted()) {
        break;
      }
      
      if (secondsLeft != lastTimeRemaining) {
        DensityEstimator.logRemainingTime(timeoutSeconds, secondsLeft);
      }
      lastTimeRemaining = secondsLeft;
    }
    
    owner.activeTasks--;
  }
  
  public int getSuccessCount() {
    return successCount;
  }
  
  public int getTrialCount() {
    return trialCount;
  }
  
  public double getDensity() {
    return density;
  }
}
