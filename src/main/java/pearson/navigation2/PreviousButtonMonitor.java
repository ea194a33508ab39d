/*
 * Enables or disables a component as the browser reports whether a previous page exists, handing
 * each change to SwingRunner as a PreviousEnabler.
 */
package pearson.navigation2;

import com.dorlera.util.Validator;

import java.awt.Component;

import pearson.concurrent.SwingRunner;

public final class PreviousButtonMonitor extends NavigationAdapter {

    final Component button;

    public PreviousButtonMonitor(Component button) {
        Validator.requireNonNull("previousButton", button);
        this.button = button;
    }

    @Override
    public final void previousAvailable(boolean hasNext) {
        SwingRunner.runOnEventThread(new PreviousEnabler(this, hasNext));
    }

}
