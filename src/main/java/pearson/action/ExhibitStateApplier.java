package pearson.action;

import pearson.response.Item;

/**
 * Task to apply the exhibit state in the GUI thread.
 */
final class ExhibitStateApplier implements Runnable {

  final Item exhibitState;
  final ShowCurrentItemAction owner;

  ExhibitStateApplier(final ShowCurrentItemAction owner, final Item exhibitState) {
    this.owner = owner;
    this.exhibitState = exhibitState;
  }

  /** {@inheritDoc} */
  @Override
  public final void run() {
    // Must be run on the GUI thread; owner is held but never used here.
    this.exhibitState.applyExhibitState();
  }
}
