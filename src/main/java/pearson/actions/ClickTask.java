/*
 * Runnable that ActionButton starts on a new thread; it only calls the target's onClick.
 */
package pearson.actions;

final class ClickTask implements Runnable {

    final ActionButton target;

    ClickTask(ActionButton target) {
        this.target = target;
    }

    public final void run() {
        target.onClick();
    }

}
