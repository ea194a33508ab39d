package pearson.navigation2;

final class NextEnabledTask implements Runnable {

    final boolean enabled;

    final NextButtonMonitor owner;

    NextEnabledTask(NextButtonMonitor owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        // Runs on the Swing event thread, posted by NextButtonMonitor.
        owner.button.setEnabled(enabled);
    }

}
