package pearson.exam.ui;

/**
 * Adds the owner's tab change listener to the tabbed pane that holds the PDF side panels.
 */
final class TabChangeListenerInstaller implements Runnable {
    final PdfResponseComponent owner;

    TabChangeListenerInstaller(final PdfResponseComponent owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Each run adds the listener again, and Swing keeps duplicates, so running this twice
        // notifies twice.
        this.owner.tabbedPane.addChangeListener(this.owner.tabChangeListener);
    }
}
