package pearson.navigation2;

final class PreviousEnabler implements Runnable {

    final boolean enabled;

    final PreviousButtonMonitor owner;

    PreviousEnabler(PreviousButtonMonitor owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        // Runs on the Swing event thread, posted by PreviousButtonMonitor, so the button state is
        // only changed there.
        owner.button.setEnabled(enabled);
    }

}
