/*
 * Gives the owner's dialog the last reported window width and height as preferred and actual size,
 * then packs it; NavigationDialog posts it once both are positive.
 */
package pearson.navigation2;

import java.awt.Dimension;

final class DialogSizer implements Runnable {

    final NavigationDialog owner;

    DialogSizer(NavigationDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Dimension d = new Dimension(owner.windowWidth, owner.windowHeight);
        owner.dialog.setPreferredSize(d);
        owner.dialog.setSize(d);
        owner.dialog.pack();
    }

}
