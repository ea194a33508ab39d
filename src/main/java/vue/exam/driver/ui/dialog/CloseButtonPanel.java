/*
 * When added to a displayable hierarchy, it installs a cursor-hover listener on itself. It also
 * registers an adapter on the enclosing dialog to clean that listener up. It registers itself as
 * the window close button of its options host.
 */
package vue.exam.driver.ui.dialog;

/**
 * Button for closing the dialog that contains it.
 */
public final class CloseButtonPanel extends OptionDialogButton {

   @Override
   public final void addNotify() {

      super.addNotify();

      final var hoverListener = new CursorHoverListener(this);
      addMouseListener(hoverListener);

      // Throws IllegalStateException if no RestorableDialog2 ancestor exists, so the button must
      // already sit inside such a dialog.
      final var window = DialogFinder.findDialogInAncestry(this);

      window.addWindowListener(new HoverListenerCleanupAdapter(this, window, hoverListener));
   }

   @Override
   protected final void registerWithPanel(final DialogOptionsHost optionDialogPanel) {

      optionDialogPanel.registerWindowCloseButton(this);
   }
}
