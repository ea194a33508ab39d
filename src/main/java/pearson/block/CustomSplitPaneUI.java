package pearson.block;

import java.awt.Cursor;
import java.awt.event.KeyEvent;

import javax.swing.ComponentInputMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import pearson.screenreader.ScreenReaderFocusSetup;

/**
 * Split pane UI that can make the divider fixed. When the flag is false, mouse and F8 resizing are
 * turned off.
 */
final class CustomSplitPaneUI extends BasicSplitPaneUI {
  
  final boolean accessibleMode;
  final JSplitPane splitPane;
  
  CustomSplitPaneUI(boolean accessibleMode, JSplitPane splitPane) {
    this.accessibleMode = accessibleMode;
    this.splitPane = splitPane;
  }
  
  @Override
  public final BasicSplitPaneDivider createDefaultDivider() {
    // This UI is passed to GuardedSplitDivider twice.
    BasicSplitPaneDivider d = new GuardedSplitDivider(this, this);
    if (!accessibleMode) {
      // The default cursor hides the resize cursor on a divider the user cannot move.
      d.setCursor(Cursor.getDefaultCursor());
    }
    return d;
  }

  @Override
  protected final void installKeyboardActions() {
    super.installKeyboardActions();
    // Copy the default ancestor key mapping into an input map owned by this split pane.
    final ComponentInputMap map = new ComponentInputMap(splitPane);
    splitPane.setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, map);
    final InputMap originalMap = (InputMap) UIManager.get("SplitPane.ancestorInputMap");
    for(final KeyStroke k: originalMap.keys()) {
      map.put(k, originalMap.get(k));
    }
    // Remove the F8 keystroke, which moves the divider, when the divider is fixed or a
    // screen reader is active.
    if(!accessibleMode || ScreenReaderFocusSetup.isScreenReaderEnabled()) {
    	map.remove(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0));
    }
  }
}
