/*
 * Mouse listener on a session button that swaps the status image for its hover variant on entry
 * and restores the plain image on exit. It does nothing until the status images have been set.
 */
package pearson.actions;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class StatusHoverListener extends MouseAdapter {

    final SessionLauncher owner;

    StatusHoverListener(SessionLauncher owner) {
        this.owner = owner;
    }

    public final void mouseEntered(MouseEvent e) {
        if (owner.imagesSet) {
            owner.hideStatusImages();

            // The checks run in the same order as in refreshStatusImages, so the hover image
            // always matches the plain one it replaces.
            if (!owner.isComplete()) {
                owner.inProgressHoverImage.setVisible(true);
            } else if (owner.hasBeenAttempted()) {
                owner.attemptedHoverImage.setVisible(true);
            } else {
                owner.notStartedHoverImage.setVisible(true);
            }
        }
    }

    public final void mouseExited(MouseEvent e) {
        if (owner.imagesSet) {
            owner.refreshStatusImages();
        }
    }
}
