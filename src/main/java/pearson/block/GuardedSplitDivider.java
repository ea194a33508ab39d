/*
 * Split pane divider that ignores mouse dragging unless the owning CustomSplitPaneUI has
 * accessibleMode on. Each of the three drag steps checks the flag on its own, so its value at each
 * step decides whether that step runs.
 */
package pearson.block;

import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

final class GuardedSplitDivider extends BasicSplitPaneDivider {
    @Override
    protected final void dragDividerTo(final int n) {
        if (this.controller.accessibleMode) {
            super.dragDividerTo(n);
        }
    }

    @Override
    protected final void finishDraggingTo(final int n) {
        if (this.controller.accessibleMode) {
            super.finishDraggingTo(n);
        }
    }

    @Override
    protected final void prepareForDragging() {
        if (this.controller.accessibleMode) {
            super.prepareForDragging();
        }
    }

    GuardedSplitDivider(final CustomSplitPaneUI controller, final BasicSplitPaneUI basicSplitPaneUI) {
        super(basicSplitPaneUI);
        this.controller = controller;
    }

    final CustomSplitPaneUI controller;
}
