package pearson.navigation2;

final class NextEnabledTask implements Runnable {

    final boolean enabled;

    final NextButtonListener owner;

    NextEnabledTask(NextButtonListener owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        // Runs on the Swing event thread, posted by NextButtonListener.
        owner.button.setEnabled(enabled);
    }

}
