package com.dorlera.exam.module.core.ui.components.dragdrop;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

class DragDropCanvasTest {

    /** The drag layer receives the presses on the tokens, so it covers the canvas wherever the page puts it. */
    @Test
    void theDragLayerCoversTheCanvasAtItsOrigin() {
        final DragLayer dragLayer = new DragLayer();
        final DragDropCanvas canvas = new DragDropCanvas(dragLayer);
        canvas.setBounds(18, 449, 300, 200);
        canvas.doLayout();
        assertEquals(new Rectangle(0, 0, 300, 200), dragLayer.getBounds());
    }
}
