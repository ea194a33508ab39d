/*
 * Action listener that, on each action event, calls relayout on the targetTokens of the
 * OrderedListComponent it was given at construction.
 */
package pearson.dragdrop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveDownButtonListener implements ActionListener {
    final OrderedListComponent controls;

    MoveDownButtonListener(final OrderedListComponent controls) {
        this.controls = controls;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        this.controls.targetTokens.relayout();
    }
}
