/*
 * Collects the selection setup, then on each selectItems call hands the item sources, blueprint,
 * statistical constraints and filter to a SelectionTask on a fresh single-thread executor, waits
 * up to the timeout for its result and optionally sorts it with the comparator. The blueprint and
 * random can each be set only once; sources must be distinct, while statistical constraints
 * accumulate.
 */
package pearson.selection2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import pearson.cli.SelectionConstraint;
import pearson.constraint.StatisticalConstraint;
import pearson.messages.MessageDispatcher;
import pearson.selection.Blueprint;
import pearson.selection.Item;
import pearson.selection.ItemSource;

/**
 * Runs item selection in a background task, bounded by a timeout.
 */
final class ItemSelectorImpl implements ItemSelector {

  /**
   * Tried in this order, round-robin, by SelectionTask.
   */
  private final List<ItemSource> itemSources = new ArrayList<ItemSource>();

  private Blueprint contentAreaConstraints;

  private final List<StatisticalConstraint> statisticalConstraints = new ArrayList<StatisticalConstraint>();

  private Random random;

  private final MessageDispatcher messageQueue;
  
  /**
   * Null leaves the selected items in the order the task's set yields them.
   */
  private Comparator<Item> comparator;

  ItemSelectorImpl(MessageDispatcher messageQueue) {
    if (messageQueue == null) {
      throw new NullPointerException("Null: messageQueue");
    }
    
    this.messageQueue = messageQueue;
  }
  
  @Override
  public final void setComparator(Comparator<Item> comparator) {
    this.comparator = comparator;
  }
  
  @Override
  public final void addItemSource(ItemSource itemSource) {
    if (itemSource == null) {
      throw new NullPointerException("Null: itemSource");
    }

    // contains uses equals, so a source equal to one already added is rejected as well.
    if (itemSources.contains(itemSource)) {
      throw new IllegalStateException("itemSource already added.");
    }
    itemSources.add(itemSource);
  }
  
  @Override
  public final void setContentAreaConstraints(Blueprint contentAreaConstraints) {
    if (contentAreaConstraints == null) {
      throw new NullPointerException("Null: contentAreaConstraints");
    }
    
    if (this.contentAreaConstraints != null) {
      throw new IllegalStateException("contentAreaConstraints already set.");
    }
    
    this.contentAreaConstraints = contentAreaConstraints;
  }

  @Override
  public final void setRandom(Random random) {
    if (random == null) {
      throw new NullPointerException("Null: random");
    }
    
    if (this.random != null) {
      throw new IllegalStateException("random already set.");
    }
    this.random = random;
  }

  @Override
  public final void addStatisticalConstraint(StatisticalConstraint constraint) {
    if (constraint == null) {
      throw new NullPointerException("Null: constraints");
    }
    statisticalConstraints.add(constraint);
  }
  
  @Override
  public final List<Item> selectItems(long timeoutSeconds,
                                        SelectionConstraint itemFilter,
                                        int annealingCycles,
                                        boolean isDistractorSelection)
    throws ExecutionException,
           TimeoutException {
    
    ExecutorService service = Executors.newSingleThreadExecutor();
    try {
      // The task gets these same lists, not copies, so constraints it adjusts stay adjusted for
      // later calls. If no blueprint was set, SelectionTask.create throws NullPointerException
      // here, before anything is submitted.
      Future<Set<Item>> future = service.submit(
                                   SelectionTask.create(
                                     messageQueue,
                                     itemSources,
                                     contentAreaConstraints,
                                     statisticalConstraints,
                                     itemFilter,
                                     annealingCycles,
                                     isDistractorSelection));

      List<Item> selectedItems = new ArrayList<Item>();
      // get throws TimeoutException when the task runs past timeoutSeconds and ExecutionException
      // when it fails, for example when no item source was added and the task's first
      // itemSources.get fails.
      selectedItems.addAll(future.get(timeoutSeconds, TimeUnit.SECONDS));

      if (comparator != null) {
        Collections.sort(selectedItems, comparator);
      }

      return selectedItems;
    } catch (InterruptedException e) {
      // Passed on unchanged; the interface does not declare it
      throw ItemSelectorImpl.<RuntimeException>rethrow(e);
    } finally {
      // Runs on every exit path, interrupting the worker if it is still running.
      service.shutdownNow();
    }
  }
  
  @Override
  public final boolean hasItemSource(ItemSource itemSource) {
    return itemSources.contains(itemSource);
  }

  @Override
  public final boolean hasRandom() {
    if (random != null) {
      return true;
    }
    return false;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
