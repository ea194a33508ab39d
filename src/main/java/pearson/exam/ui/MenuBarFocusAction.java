/*
 * Swing action that logs the shortcut and moves keyboard focus to the first menu component of the
 * owning essay's button panel.
 */
package pearson.exam.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class MenuBarFocusAction extends AbstractAction
{
  final EssayComponent owner;

  MenuBarFocusAction(EssayComponent essay)
  {
    this.owner = essay;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    EssayComponent.logger.info("Essay menubar focused via shortcut.");
    this.owner.mediator.getButtonPanel().getMenuComponents().get(0).requestFocus();
  }
}
