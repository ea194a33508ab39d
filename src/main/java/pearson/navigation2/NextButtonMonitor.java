/*
 * Enables or disables a component as the browser reports whether a next page exists, handing each
 * change to SwingRunner as a NextEnabledTask.
 */
package pearson.navigation2;

import com.dorlera.util.Validator;

import java.awt.Component;

import pearson.concurrent.SwingRunner;

public final class NextButtonMonitor extends NavigationAdapter {

    final Component button;

    public NextButtonMonitor(Component button) {
        Validator.requireNonNull("nextButton", button);
        this.button = button;
    }

    @Override
    public final void nextAvailable(boolean hasNext) {
        SwingRunner.runOnEventThread(new NextEnabledTask(this, hasNext));
    }

}
