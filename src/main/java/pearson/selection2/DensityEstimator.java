package pearson.selection2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

import pearson.cli.SelectionConstraint;
import pearson.constraint.StatisticalConstraint;
import pearson.constraint.ConstraintSatisfactionReport;
import pearson.messages.BaseMessage;
import pearson.messages.DensityMessage;
import pearson.messages.Priority;
import pearson.messages.ProgressMessage;
import pearson.messages.SatisfiabilityMessage;
import pearson.selection.Blueprint;
import pearson.selection.Item;
import pearson.selection.ItemSource;
import pearson.selection.LpSolveItemSource;
import pearson.selection.SelectionException;

/**
 * Estimates how often a random or solver-made selection meets every constraint, with a 95% margin
 * of error.
 */
public class DensityEstimator {
  
  private static final Logger log = Logger.getLogger(DensityEstimator.class);

  private Random random;
  /**
   * Raised and lowered by DensityTask on its own thread; unsynchronized, so isRunning may read a
   * stale count.
   */
  int activeTasks;

  public DensityEstimator(Random random) {
    if (random == null) {
      throw new IllegalArgumentException("Null: r");
    }
    this.random = random;
  }
  
  /**
   * <pre>
   * Estimates the probability that a selection will satisfy the content area and statistical constraints,
   * running trial selections in a background task until the timeout expires.
   * The estimate is bounded by a margin of error at 95% confidence.
   * 
   * Timeout (seconds) is scaled by the ratio of the pool size to the selection size.
   * </pre>
   * 
   * @param timeoutSeconds base timeout in seconds
   * @param statisticalConstraints statistical constraints to check
   * @param blueprint blueprint to check
   * @param targetPoolSize number of items to select
   * @param itemPool items available for selection
   * @return 2-element double array containing the density and the margin of error with .95 confidence
   */
  public double[] estimateDensityTimed(int timeoutSeconds, List<StatisticalConstraint> statisticalConstraints, Blueprint blueprint, long targetPoolSize, Set<Item> itemPool) {
    ConstraintSatisfactionReport satisfactionReport = new ConstraintSatisfactionReport();
    int successCount = 0;
    int totalCount = 0;
    double density = 0;
    long timeout;
    long startTime = new Date().getTime();
    long poolSize = itemPool.size();
    
    // Logs only when scaling changed the value, for example 600 items, 30 selected and 5 seconds
    // gives 100 seconds.
    if ((timeout = scaleTimeout(poolSize, targetPoolSize, timeoutSeconds)) != timeoutSeconds) {
      log.info(String.format("Timeout has been changed to %d seconds based on pool size and selection number", timeout));
    }
    
    DensityTask task = new DensityTask(
        
        this,
        startTime, 
        timeout, 
        statisticalConstraints, 
        blueprint, 
        itemPool);
    
    ExecutorService service = Executors.newSingleThreadExecutor();
    Future<?> future = service.submit(task);

    try {
      // Any exception, including the expected TimeoutException, just cancels the task; the counts
      // gathered so far are still used.
      future.get(timeout, TimeUnit.SECONDS);
    } catch (Exception e) {
      future.cancel(true);
    }
    
    // Interrupts the worker so its loop ends; the counts are read right after, possibly while the
    // worker is still finishing a trial.
    service.shutdownNow();
    
    // These fields are not volatile, so the values seen here may lag the worker's last writes.
    successCount = task.getSuccessCount();
    totalCount = task.getTrialCount();
    density = task.getDensity();

    double marginOfError = densityMarginOfError(successCount, totalCount, density);
    // This report is new and never filled in, so it logs an empty report.
    log.info(new BaseMessage(Priority.INFO,satisfactionReport.getReport()).getText());
    return new double[] {density, marginOfError};
  }
  
  public double[] estimateDensity(
      int timeoutSeconds, 
      SelectionConstraint itemConstraints, 
      List<StatisticalConstraint> statisticalConstraints, 
      Blueprint blueprint, 
      Set<Item> itemPool) {
    return estimateDensityLoop(timeoutSeconds, false, itemConstraints, statisticalConstraints, blueprint, itemPool);
  }
  
  /**
   * Samples random subsets of blueprint size and counts how many pass every check until the
   * timeout or an interrupt. With fixedTimeout the timeout is used as given, otherwise it is
   * scaled by pool size.
   */
  public double[] estimateDensityLoop(
                                         int timeoutSeconds,
                                         final boolean fixedTimeout,
                                         SelectionConstraint itemFilter, 
                                         List<StatisticalConstraint> statisticalConstraints, 
                                         Blueprint blueprint, 
                                         Set<Item> itemPool) {

    ConstraintSatisfactionReport satisfactionReport = new ConstraintSatisfactionReport();
    long startTime = new Date().getTime();
    int totalCount = 0;
    int successCount = 0;
    boolean success;
    double density = 0;
    // Make a list for more efficient item-sampling
    List<Item> pool = new ArrayList<Item>();
    pool.addAll(itemPool);
    long poolSize = itemPool.size();
    int numItems = blueprint.getTotalItems();
    long timeout = fixedTimeout ? timeoutSeconds : scaleTimeout(poolSize, numItems, timeoutSeconds);
    long lastTimeRemaining = 0;
    
    // Elapsed time is truncated to whole seconds, so a trial may start up to just under one second
    // past the exact limit.
    while((new Date().getTime() - startTime) / 1000 < timeout && !Thread.currentThread().isInterrupted()) {
      long secondsLeft = timeout - (new Date().getTime() - startTime) / 1000;
      // Logs only when the whole-second count changes, not on every trial.
      if (secondsLeft != lastTimeRemaining) {
        logRemainingTime(timeout, secondsLeft);
      }
      lastTimeRemaining = secondsLeft;
      // Sample without replacement
      Set<Item> sample = sampleItems(pool, numItems);

      // Short-circuits in this order, so later checks run only on samples that passed the earlier
      // ones.
      success = blueprint.isSatisfied(sample) &&
                satisfiesStatisticalConstraints(sample, statisticalConstraints) &&
                noConflicts(sample) &&
                !itemFilter.exceedsOverlap(sample);
      totalCount++;
      
      if (success) {
        successCount++;
      }
      density = successCount / (double)totalCount;
    }
    
    // If no trial ran, totalCount is zero and the margin comes out as NaN.
    double marginOfError = densityMarginOfError(successCount, totalCount, density);
    log.info(new BaseMessage(Priority.INFO,satisfactionReport.getReport()).getText());
    log.info(new DensityMessage(density, marginOfError).getText());

    return new double[] {density, marginOfError};
  }

  /* Margin of error of the density estimate at 95% confidence */
  private static double densityMarginOfError(int successCount, int totalCount, double density) {
    // Sum of squared deviations of 0/1 outcomes from the mean, for example 3 of 4 successes:
    // 3*0.0625 + 1*0.5625 = 0.75, divided by 4 gives 0.1875.
    double variance = successCount * StrictMath.pow((1 - density), 2) + (totalCount - successCount) * StrictMath.pow(density, 2);
    variance /= totalCount;
    // 1.96 standard errors gives 95% normal confidence, for example sqrt(0.1875)/sqrt(4) * 1.96 =
    // 0.424.
    return 1.96 * (StrictMath.sqrt(variance) / StrictMath.sqrt(totalCount));
  }
  
  /**
   * False if any item's related item is also in the set; items with a null related list never
   * conflict.
   */
  private static boolean noConflicts(Set<Item> s) {
    for (Item i : s) {
      List<Item> related;
      if ((related = i.getRelatedItems()) != null) {
        for (Item j : related) {
          if (s.contains(j)) {
            return false;
          }
        }
      }
    }
    
    return true;
  }

  static void logRemainingTime(long timeout, long secondsLeft) {
    String message =
      secondsLeft < 60 ? 
        secondsLeft + " seconds left in density calculation." :
        secondsLeft / 60 + ":" + (secondsLeft % 60 < 10 ? "0" + (secondsLeft % 60) : String.valueOf(secondsLeft % 60)) + " minutes left in density calculation.";
    log.info(message);
    // Percent of the timeout used, for example timeout 100 and 25 left gives 75.
    int percentComplete = (int)(Math.round(100d * ((double) (timeout - secondsLeft) / (double) timeout)));
    log.info(new ProgressMessage(percentComplete).getText());
  }

  public static long scaleTimeout(long poolSize, long targetPoolSize, long timeoutSeconds) {
    final long minimumTimeout = 60;
    
    // Scale the timeout by the pool-to-selection ratio, but never below the minimum
    return Math.max(poolSize / targetPoolSize * timeoutSeconds, minimumTimeout);
  }
  
  /* Makes one selection from the item pool and checks it against the
   * statistical and conflict constraints.
   */
  static boolean trySelect(
                                       List<StatisticalConstraint> statisticalConstraints, 
                                       Blueprint blueprint, 
                                       Set<Item> itemPool) {
    // Stays empty if every source returns an empty set.
    Set<Item> selection = Collections.emptySet();
    List<ItemSource> sources = new ArrayList<ItemSource>(1);
    sources.add(new LpSolveItemSource(itemPool));

    for (ItemSource src : sources) {
      try {
        selection = src.solve(blueprint, new SelectionConstraint(), 0, statisticalConstraints, false);
      } catch (Exception e) {
        log.fatal("Could not make a selection that satisfied the content area constraints.");
        return false;
      }
      
      // Resets the source before the next use whether or not the solve succeeded.
      src.reset();
      if (!selection.isEmpty()) {
        break;
      }
    }
      
    if (selection.isEmpty()) {
      // An interrupted solve also returns empty; the log is skipped then because it is a timeout,
      // not a real failure.
      if (!Thread.currentThread().isInterrupted()) {
        log.fatal("Could not make a selection that satisfied the content area constraints.");
      }
      return false;
    }
    
    return satisfiesStatisticalConstraints(selection, statisticalConstraints) &&
           noConflicts(selection);
  }
  
  private static boolean satisfiesStatisticalConstraints(Set<Item> s, List<StatisticalConstraint> stats) {
    boolean satisfies = true;
    Iterator<StatisticalConstraint> it = stats.iterator();
    while (it.hasNext()) {
      StatisticalConstraint stat = it.next();
      boolean success = false;
      try {
        // Each constraint gets its own list copy of the set.
        success = stat.evaluate(new ArrayList<Item>(s));
      } catch (NumberFormatException e) {
        success = false;
        log.fatal(String.format("A number formatting exception occurred: %s.  Perhaps you didn't set the value of a number for an item.", e.getLocalizedMessage()));
      }
      // Stops at the first failing constraint; an empty constraint list counts as satisfied.
      if (!success) {
        satisfies = false;
        break;
      }
    }
    
    return satisfies;
  }
  
  /**
   * Statistical constraints are checked against itemPool, not itemSelection.
   */
  static boolean satisfiesConstraints(Blueprint blueprint,
                                      List<StatisticalConstraint> stats,
                                      Set<Item> itemSelection,
                                      List<Item> itemPool) {
    if (!blueprint.isSatisfied(itemSelection)) {
      return false;
    }

    for (StatisticalConstraint stat : stats) {
      if (!stat.evaluate(itemPool)) {
        return false;
      }
    }
    
    return true;
  }
  
  /**
   * Creates a sample of the items of the desired size, without replacement
   * 
   * @param pool item pool from which to sample
   * @param numItems number of items to sample
   * @return the sampled items
   */
  Set<Item> sampleItems(
                                                List<Item> pool, 
                                                int numItems) {
    
    // Each pool index is visited once, so no duplicates are produced
    int poolSize = pool.size();
    Set<Item> selectedItems = new HashSet<Item>(numItems);
    for (int i = 0; i < pool.size(); i++) {
      // Selection sampling: the chance is remaining needed over remaining unseen, for example 2
      // needed with 4 left gives 0.5. Once the need reaches zero the chance is 0, and when need
      // equals what is left it is 1, so exactly numItems are picked if the pool is at least that
      // large.
      double p = (numItems - selectedItems.size()) / (double)(poolSize - i);
      if (random.nextDouble() <= p) {
        selectedItems.add(pool.get(i));
      }
    }

    // Holds only when the pool has at least numItems items; it is checked only when assertions are
    // enabled.
    assert selectedItems.size() == numItems;
    return selectedItems;
  }

  public static boolean checkFeasibility(SelectionConstraint itemFilter, 
                                         List<StatisticalConstraint> statisticalConstraints, 
                                         Blueprint blueprint,
                                         Set<Item> itemPool) {
    ConstraintSatisfactionReport satisfactionReport = new ConstraintSatisfactionReport();
    int numItems = blueprint.getTotalItems();

    boolean isSatisfiable = false;
    // 2L << n equals 2^(n+1), and the long shift wraps for n of 62 or more.
    for (long i = 0; i < (2L << numItems); i++) {
      Set<Item> items = createItemSet(itemFilter, statisticalConstraints, blueprint, itemPool);
      // No selection meets the content area, overlap and linear statistical constraints at all.
      if (items.isEmpty()) {
        break;
      }
      isSatisfiable = blueprint.isSatisfied(items) && satisfiesStatisticalConstraints(items, statisticalConstraints) &&
                      noConflicts(items) &&
                      !itemFilter.exceedsOverlap(items);

      if (isSatisfiable) {
        break;
      }
    }
    
    log.info(new BaseMessage(Priority.INFO,satisfactionReport.getReport()).getText());
    
    log.info(new SatisfiabilityMessage(isSatisfiable).getText());
    
    return isSatisfiable;
  }

  /**
   * Makes one selection with the solver, which meets the content area, overlap and linear statistical
   * constraints; each call shuffles the items, so successive calls may give other selections.
   *
   * @return the selection, or an empty set if the solver finds none.
   */
  private static Set<Item> createItemSet(SelectionConstraint itemFilter,
                                          List<StatisticalConstraint> statisticalConstraints,
                                          Blueprint blueprint,
                                          Set<Item> itemPool) {
    try {
      return new LpSolveItemSource(itemPool).solve(blueprint, itemFilter, 0, statisticalConstraints, false);
    } catch (Exception e) {
      return Collections.emptySet();
    }
  }

  public boolean isRunning() {
    if (activeTasks > 0) {
      return true;
    }
    return false;
  }
}
