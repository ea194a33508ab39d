package pearson.exam.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Hands the clicks on a hot spot panel to its view.
 */
final class ClickAdapter extends MouseAdapter {

  private final HotSpotView owner;

  ClickAdapter(final HotSpotView view) {
    this.owner = view;
  }

  @Override
  public final void mouseClicked(final MouseEvent event) {
    // Only the click point is passed on; modifiers and click count are dropped.
    this.owner.handleClick(event.getPoint());
  }
}
