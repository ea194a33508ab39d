package pearson.swing2;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListSelectionModel;

/**
 * A list selection model whose four selection-changing methods do nothing unless every added guard
 * allows the change. Inherited methods that are not overridden, such as insertIndexInterval, are
 * not guarded.
 */
public final class GuardedSelectionModel extends DefaultListSelectionModel {
    private List<SelectionGuard> guards = new ArrayList<SelectionGuard>();

    public final void addGuard(SelectionGuard guard) {
        guards.add(guard);
    }

    /**
     * Guards are asked in the order added and the first refusal ends the check; with no guards
     * every change is allowed.
     */
    private boolean canSelect() {
        for (SelectionGuard guard : guards) {
            if (!guard.isSelectionAllowed()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void removeSelectionInterval(int index0, int index1) {
        // A refused change is dropped silently, with no event.
        if (canSelect()) {
            super.removeSelectionInterval(index0, index1);
        }
    }

    @Override
    public final void setSelectionInterval(int index0, int index1) {
        if (canSelect()) {
            super.setSelectionInterval(index0, index1);
        }
    }

    @Override
    public final void addSelectionInterval(int index0, int index1) {
        if (canSelect()) {
            super.addSelectionInterval(index0, index1);
        }
    }

    @Override
    public final void clearSelection() {
        if (canSelect()) {
            super.clearSelection();
        }
    }
}
