package pearson.navigation2;

final class PreviousEnabler implements Runnable {

    final boolean enabled;

    final PreviousButtonListener owner;

    PreviousEnabler(PreviousButtonListener owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        // Runs on the Swing event thread, posted by PreviousButtonListener, so the button state is
        // only changed there.
        owner.button.setEnabled(enabled);
    }

}
