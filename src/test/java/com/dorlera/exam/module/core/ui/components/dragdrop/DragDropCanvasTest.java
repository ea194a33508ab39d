package com.dorlera.exam.module.core.ui.components.dragdrop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class DragDropCanvasTest {

    /** The drag layer receives the presses on the tokens, so it covers the canvas wherever the page puts it. */
    @Test
    void theDragLayerCoversTheCanvasAtItsOrigin() {
        final DragLayer dragLayer = new DragLayer();
        final DragDropCanvas canvas = new DragDropCanvas(dragLayer);
        // The canvas is placed well away from its parent's origin, so a layer that copied the
        // canvas's own location would sit at (18, 449) instead of (0, 0).
        canvas.setBounds(18, 449, 300, 200);
        canvas.doLayout();
        assertEquals(new Rectangle(0, 0, 300, 200), dragLayer.getBounds());
    }

    /** A token inside a panel that lies away from the pane's corner is found under the pointer. */
    @Test
    void aTokenInsideAnOffsetPanelIsFoundUnderThePointer() {
        final DragLayer dragLayer = new DragLayer();
        final DragDropCanvas canvas = new DragDropCanvas(dragLayer);
        final JPanel panel = new JPanel(null);
        panel.setBounds(100, 100, 200, 200);
        final Token token = new Token();
        token.setBounds(10, 10, 50, 50);
        panel.add(token);
        canvas.getComponentPane().setBounds(0, 0, 400, 400);
        canvas.getComponentPane().add(panel);
        // The point is in pane coordinates. It hits the token only once the panel's (100, 100)
        // offset is added, since the token then spans 110 to 160 on each axis.
        assertSame(token, dragLayer.findTokenAt2(new Point(120, 120)));
    }
}
