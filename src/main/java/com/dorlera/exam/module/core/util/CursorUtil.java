package com.dorlera.exam.module.core.util;

import java.awt.Cursor;
import java.awt.dnd.DragSource;

/**
 * The cursors shown while dragging.
 */
public final class CursorUtil {

    /** Over a place where the dragged item can be dropped. */
    public static final Cursor CURSOR_DROP_ALLOWED = DragSource.DefaultMoveDrop;

    /** Over a place where the dragged item cannot be dropped. */
    public static final Cursor CURSOR_DROP_NOT_ALLOWED = DragSource.DefaultMoveNoDrop;

    /** Over an item that can be picked up. */
    public static final Cursor CURSOR_GRABBER = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);

    /**
     * Private, so the class is never instantiated; the drag source cursors are shared platform
     * constants.
     */
    private CursorUtil() {
    }
}
