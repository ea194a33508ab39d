/*
 * Shows a thumbnail icon loaded from a file and keeps the full image's file name for callers. The
 * border shows the label's state. Selected and focused gives a 4-pixel highlight ring, selected
 * without focus gives a 4-pixel ring in the common disabled background colour, and unselected
 * gives an empty 5-pixel border. Each ring sits inside a 1-pixel line in the content background
 * colour, so all three states take 5 pixels and the layout does not shift. setSelected,
 * setFocusGained and updateColor each choose among these borders.
 */
package vue.exam.driver.ui.components.scannedresponse;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.border.Border;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.UIColorRole;

/**
 * Helper class for displaying a thumbnail.
 */
public final class ThumbnailLabel extends JLabel {
    private final String thumbnailIconFileName;
    private final String imageFileName;
    /**
     * Read by setFocusGained and updateColor to choose between the unfocused ring and the empty
     * border.
     */
    private boolean selected;
    private final DisplayStyleManager lookAndFeel;
    private final ResourceContainer resourceContainer;

    public ThumbnailLabel(String iconFileName,
                          String imageFileName,
                          DisplayStyleManager lookAndFeel,
                          ResourceContainer resourceContainer) {
        super();
        this.thumbnailIconFileName = iconFileName;
        this.imageFileName = imageFileName;
        this.lookAndFeel = lookAndFeel;
        this.resourceContainer = resourceContainer;
        this.setIcon(new ImageIcon(iconFileName));
    }


    private Border createFocusedBorder() {
        return BorderFactory.createCompoundBorder(
            BorderFactory.createLineBorder(lookAndFeel.getContentColor(UIColorRole.BACKGROUND), 1),
                BorderFactory.createLineBorder(lookAndFeel.getPrimaryColor(UIColorRole.HIGHLIGHT_FOREGROUND), 4));
    }

    /**
     * The colour is looked up from resources on every call rather than cached.
     */
    private Border createUnfocusedBorder() {
        Color highlightForeground = resourceContainer.
                getColorResource(
                        "System.UserInterface.Colors.Common",
                        "DisabledBackground",
                        false);
        return BorderFactory.createCompoundBorder(
            BorderFactory.createLineBorder(lookAndFeel.getContentColor(UIColorRole.BACKGROUND), 1),
                BorderFactory.createLineBorder(highlightForeground, 4));
    }

    public final String getImageFileName() {
        return imageFileName;
    }

    public final String getThumbnailIconFileName() {
        return thumbnailIconFileName;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
        if (selected) {
            this.setFocusable(selected);
            this.requestFocus();
            // requestFocus is asynchronous, so hasFocus can still be false right after it, and the
            // unfocused ring is then used.
            if (this.hasFocus()) {
                this.setBorder(createFocusedBorder());
            } else {
                this.setBorder(createUnfocusedBorder());
            }
        } else {
            // Unselected labels are removed from focus traversal.
            this.setFocusable(false);
            this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        }
    }

    public final void setFocusGained(boolean gained) {
        if (gained) {
            this.setBorder(createFocusedBorder());
        } else if (selected) {
            this.setBorder(createUnfocusedBorder());
        } else {
            this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        }
    }

    /**
     * Rebuilds the ring border so new colours take effect; an unselected label keeps its current
     * border.
     */
    public final void updateColor() {
        if (this.selected) {
            if (this.hasFocus()) {
                this.setBorder(createFocusedBorder());
            } else {
                this.setBorder(createUnfocusedBorder());
            }
        }
    }


}
