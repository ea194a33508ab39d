/*
 * Wires arrow keys on the click layer to token actions: plain arrows are bound to selection
 * actions and Shift+arrows to move actions, all sharing the same pair of position managers. The
 * static helpers pick the active manager by asking only whether the first one has a selected
 * token.
 */
package pearson.dragdrop;

import com.dorlera.exam.module.core.ui.components.dragdrop.DragDropCanvas;

import java.awt.event.KeyEvent;

import javax.annotation.Nonnull;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;

final class TokenKeyBindings {

    static void installKeyBindings(@Nonnull final TokenClickLayer clickLayer, @Nonnull
    AbstractTokenPositionManager primaryManager, @Nonnull final AbstractTokenPositionManager secondaryManager, @Nonnull final DragDropCanvas canvas) {

        // The layer's default input map is used, which in Swing applies while that component has
        // focus.
        final InputMap inputMap = clickLayer.getInputMap();
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "SELECT_TOKEN_DOWN");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "SELECT_TOKEN_UP");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "SELECT_TOKEN_RIGHT");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "SELECT_TOKEN_LEFT");

        // Shift variants are separate keystrokes, so holding Shift never triggers the plain
        // selection bindings.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.SHIFT_DOWN_MASK),
                "MOVE_TOKEN_DOWN");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.SHIFT_DOWN_MASK), "MOVE_TOKEN_UP");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.SHIFT_DOWN_MASK),
                "MOVE_TOKEN_RIGHT");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.SHIFT_DOWN_MASK), "MOVE_TOKEN_LEFT");

        final AbstractTokenPositionManager primary = primaryManager;
        final AbstractTokenPositionManager secondary = secondaryManager;
        final TokenClickLayer layer = clickLayer;

        final ActionMap actionMap = clickLayer.getActionMap();
        // Shift down and Shift up use different action classes; both act only while the click layer
        // accepts input.
        actionMap.put("MOVE_TOKEN_DOWN", new GuardedPairAction(layer, primary, secondary));
        actionMap.put("MOVE_TOKEN_UP", new MoveTokenUpAction(layer, primary, secondary));
        // Plain up and down use two distinct actions that receive only the managers, not the layer
        // or the canvas.
        actionMap.put("SELECT_TOKEN_DOWN", new ResetPairAction(primary, secondary));
        actionMap.put("SELECT_TOKEN_UP", new TogglePairAction(primary, secondary));

        // One instance each serves both horizontal directions, so left and right run identical
        // code, and Shift+left and Shift+right likewise.
        final TransferTokenAction transfer = new TransferTokenAction(primary, secondary);
        final DragDropCanvas itemCanvas = canvas;
        final DropTokenAction drop = new DropTokenAction(layer, primary, secondary, itemCanvas);
        actionMap.put("SELECT_TOKEN_RIGHT", transfer);
        actionMap.put("SELECT_TOKEN_LEFT", transfer);
        actionMap.put("MOVE_TOKEN_LEFT", drop);
        actionMap.put("MOVE_TOKEN_RIGHT", drop);
        
    }

    /**
     * The model that holds the selected token; the second one when the first holds none.
     */
    static AbstractTokenPositionManager getActiveModel(final AbstractTokenPositionManager first,
            final AbstractTokenPositionManager second) {
        // Ties go to first: if both managers hold a selection, first is returned.
        return (first.getSelectedToken() != null) ? first : second;
    }

    /**
     * The manager whose well holds the selected token.
     */
    static AbstractTokenPositionManager sourceOf(final AbstractTokenPositionManager first,
            final AbstractTokenPositionManager second) {
        return getActiveModel(first, second);
    }

    /**
     * The manager of the other well, the one that does not hold the selected token.
     */
    static AbstractTokenPositionManager targetOf(final AbstractTokenPositionManager first,
            final AbstractTokenPositionManager second) {
        // Worked case: with no selection anywhere sourceOf returns second, so targetOf returns
        // first; with first selected it returns second.
        return (sourceOf(first, second) == first) ? second : first;
    }
}
