/*
 * Centres the owner's dialog in its configured frame size; NavigationDialog posts it to the event
 * thread after a navigation.
 */
package pearson.navigation2;

import java.awt.Dimension;
import java.awt.Point;

final class DialogCenterer implements Runnable {

    final NavigationDialog owner;

    DialogCenterer(NavigationDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Dimension d = owner.dialog.getSize();
        // Example: frame 800 by 600 and dialog 200 by 100 give (300, 250).
        Point p = new Point(((owner.frameWidth / 2) - (d.width / 2)), ((owner.frameHeight / 2) - (d.height / 2)));
        owner.dialog.setLocation(p);
    }

}
