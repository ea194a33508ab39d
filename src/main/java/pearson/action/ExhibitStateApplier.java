package pearson.action;

import pearson.response.Item2;

/**
 * Task to apply the exhibit state in the GUI thread.
 */
final class ExhibitStateApplier implements Runnable {

  final Item2 exhibitState;
  final ShowCurrentItemAction owner;

  ExhibitStateApplier(final ShowCurrentItemAction owner, final Item2 exhibitState) {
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
