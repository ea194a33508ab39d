/*
 * Action listener that, on each action event, calls notifyChanged on the targetTokens of the
 * OrderedListComponent given at construction; it keeps no other state.
 */
package pearson.dragdrop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveUpButtonListener implements ActionListener {
    final OrderedListComponent controls;

    MoveUpButtonListener(final OrderedListComponent controls) {
        this.controls = controls;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        this.controls.targetTokens.notifyChanged();
    }
}
