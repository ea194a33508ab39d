package vue.exam.driver.ui.dialog;

import java.awt.Cursor;

/**
* Regions of a dialog for the mouse pointer, each with its cursor and drag type.
*/
public enum MouseRegion {
    
    /** The northeast. */
    NORTHEAST(Cursor.NE_RESIZE_CURSOR, DragType.RESIZE_TYPE), 
 /** The northwest. */
 NORTHWEST(Cursor.NW_RESIZE_CURSOR, DragType.RESIZE_TYPE), 
 /** The southeast. */
 SOUTHEAST(Cursor.SE_RESIZE_CURSOR, DragType.RESIZE_TYPE), 
 /** The southwest. */
 SOUTHWEST(Cursor.SW_RESIZE_CURSOR, DragType.RESIZE_TYPE), 
 /** The north. */
 NORTH(Cursor.N_RESIZE_CURSOR, DragType.RESIZE_TYPE), 
 /** The east. */
 EAST(Cursor.E_RESIZE_CURSOR, DragType.RESIZE_TYPE), 
 /** The south. */
 SOUTH(Cursor.S_RESIZE_CURSOR, DragType.RESIZE_TYPE), 
 /** The west. */
 WEST(Cursor.W_RESIZE_CURSOR, DragType.RESIZE_TYPE), 
 /** The default. */
 DEFAULT(Cursor.DEFAULT_CURSOR, DragType.DEFAULT_TYPE), 
 /** The move. */
 MOVE(Cursor.MOVE_CURSOR, DragType.MOVE_TYPE);

    /**
     * Instantiates a new mouse region.
     *
     * @param cursor the cursor
     * @param type the type
     */
    private MouseRegion(int cursor, DragType type) {
        this.cursor = cursor;
        this.type = type;
    }

    /**
     * Returns true if this is resize region.
     *
     * @return true, if is resize type
     */
    public final boolean isResizeType() {
        if (this.type == DragType.RESIZE_TYPE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true if this is move region.
     *
     * @return true, if is move type
     */
    public final boolean isMoveType() {
        if (this.type == DragType.MOVE_TYPE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the drag region for a mouse position within the dialog.
     *
     * @param relativeX x position w/in the window
     * @param relativeY y position w/in the window
     * @param windowHgt height of window
     * @param windowWid width of window
     * @param resizable true if the window is resizable
     * @return the mouse type for dialog
     */
    public static MouseRegion getMouseTypeForDialog(int relativeX, int relativeY,
            int windowHgt, int windowWid, boolean resizable) {
        if (!resizable) {
            return DEFAULT;
        }

        // Edges within 10 pixels act as resize handles. For example, with a width of 300, an x of
        // 295 falls on the east edge.
        final int handleLocationThreshold = 10;
        // check left side
        if (relativeX <= handleLocationThreshold) {
            // The south-west corner is reached when y is within 20 pixels of the bottom, twice the
            // band used for the south-east corner. A y with no more than 10 pixels above it gives
            // the north-west corner instead.
            if (windowHgt - relativeY - handleLocationThreshold <= handleLocationThreshold) {
                return SOUTHWEST;
            } else if (relativeY <= handleLocationThreshold) {
                return NORTHWEST;
            } else {
                return WEST;
            }
        }

        // check right side
        if (windowWid - relativeX <= handleLocationThreshold) {
            if (windowHgt - relativeY <= handleLocationThreshold) {
                return SOUTHEAST;
            } else if (relativeY <= handleLocationThreshold) {
                return NORTHEAST;
            } else {
                return EAST;
            }
        } else {
            // Away from both sides, points near the top or bottom edge resize vertically; the
            // interior returns DEFAULT.
            if (relativeY <= handleLocationThreshold) {
                return NORTH;
            } else if (windowHgt - relativeY <= handleLocationThreshold) {
                return SOUTH;
            } else {
                return DEFAULT;
            }
        }
    }

    /**
     * Returns a standard drag region when the mouse pointer is near the
     * title bar.
     *
     * @param relativeX x-coordinate relative to the component
     * @param relativeY y-coordinate relative to the component
     * @param windowWid the window width
     * @param resizeEnabled the resize enabled
     * @return MouseRegion for drag type
     */
    public static MouseRegion getMouseTypeForTitleBar(int relativeX, int relativeY,
            int windowWid, boolean resizeEnabled) {
        // Over the title bar with resizing disabled, every point drags the window.
        if (!resizeEnabled) {
            return MOVE;
        }

        final int handleLocationThreshold = 10;

        // check left side
        if (relativeX <= handleLocationThreshold) {
            if (relativeY <= handleLocationThreshold) {
                return NORTHWEST;
            } else {
                return WEST;
            }
        }

        // check right side
        if (windowWid - relativeX <= handleLocationThreshold) {
            if (relativeY <= handleLocationThreshold) {
                return NORTHEAST;
            } else {
                return EAST;
            }
        } else {
            // There is no south case: the interior of the title bar moves the window.
            if (relativeY <= handleLocationThreshold) {
                return NORTH;
            } else {
                return MOVE;
            }
        }
    }

    /**
     * Gets the cursor.
     *
     * @return the cursor
     */
    public final int getCursor() {
        return cursor;
    }

    /** The cursor. */
    private final int cursor;
    
    /** The type. */
    private final DragType type;
}
