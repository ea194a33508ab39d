/*
 * Once displayable, shows a default hover cursor and listens for iconify events on its enclosing
 * dialog; registers with its panel as the window-restore button.
 */
package vue.exam.driver.ui.dialog;

public final class RestorableDialog extends OptionDialogButton {
    @SuppressWarnings("boxing")
    @Override
    public final void addNotify() {
        super.addNotify();

        addMouseListener(new HoverCursorListener(this));

        RestorableDialog2 restorableDialog = DialogFinder.findDialogInAncestry(this);
        restorableDialog.addWindowListener(new DialogIconifyAdapter(this));
    }

    @Override
    protected final void registerWithPanel(DialogOptionsHost host) {
        host.registerWindowRestoreButton(this);
    }
}
