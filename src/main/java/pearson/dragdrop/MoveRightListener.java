/*
 * Button listener that, on each click, moves the source manager's selected token into the target
 * manager with transferSelectedTo.
 */
package pearson.dragdrop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveRightListener implements ActionListener {

    final OrderedListComponent owner;

    MoveRightListener(final OrderedListComponent owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        owner.sourceTokens.transferSelectedTo(owner.targetTokens);
    }
}
