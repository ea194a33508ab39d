/*
 * Packs the dialog when run; CenteredDialogFactory passes it to SwingUtilities.invokeAndWait when
 * called off the event dispatch thread.
 */
package vue.exam.driver.ui.dialog;

final class PackDialogTask implements Runnable {
    final RestorableDialog2 dialog;
    final CenteredDialogFactory factory;

    PackDialogTask(CenteredDialogFactory factory, RestorableDialog2 restorableDialog) {
        this.factory = factory;
        this.dialog = restorableDialog;
    }

    @Override
    public final void run() {
        dialog.pack();
    }
}
