/*
 * Keeps an AWT dialog sized and centred for a WebBrowser. configure must be called first: it
 * stores the dialog and frame size, registers this object as the browser's listener and only then
 * marks it configured, and the navigation and size callbacks throw IllegalStateException before
 * that. Each callback hands its Swing work to SwingRunner as a DialogCenterer or DialogSizer,
 * which read the package-private fields.
 */
package pearson.navigation2;

import com.dorlera.util.Validator;
import com.dorlera.webbrowser.WebBrowser;

import java.awt.Dialog;
import java.util.concurrent.atomic.AtomicBoolean;

import pearson.concurrent.SwingRunner;

public final class NavigationDialog extends NavigationAdapter {

    private final WebBrowser content;

    Dialog dialog;

    int frameWidth;

    int frameHeight;

    int windowWidth;

    int windowHeight;

    private final AtomicBoolean configured = new AtomicBoolean(false);

    public NavigationDialog(WebBrowser content) {
        Validator.requireNonNull("content", content);
        this.content = content;
    }

    @Override
    public final void afterNavigation(String url) {
        checkConfigured();
        SwingRunner.runOnEventThread(new DialogCenterer(this));
    }

    /**
     * Waits until both sizes are positive: after setWindowWidth(640) alone nothing happens, and a
     * later setWindowHeight(480) posts the resize.
     */
    private void applyDialogSize() {
        if (windowWidth > 0 && windowHeight > 0 && dialog != null) {
            SwingRunner.runOnEventThread(new DialogSizer(this));
        }
    }

    final void checkConfigured() {
        if (!configured.get()) {
            throw new IllegalStateException("Not Configured.");
        }
    }

    public final void configure(Dialog dialog, int frameWidth, int frameHeight) {
        Validator.requireNonNull("dialog", dialog);
        // Each frame size must pass both the non-zero and the non-negative check, so only positive
        // sizes reach the fields.
        Validator.requireNonZero("frameWidth", frameWidth);
        Validator.requireNonNegative("frameWidth", frameWidth);
        Validator.requireNonZero("frameHeight", frameHeight);
        Validator.requireNonNegative("frameHeight", frameHeight);
        this.dialog = dialog;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.content.addListener(this);
        this.configured.set(true);
    }

    @Override
    public final void setWindowHeight(int height) {
        checkConfigured();
        windowHeight = height;
        applyDialogSize();
    }

    @Override
    public final void setWindowWidth(int width) {
        checkConfigured();
        windowWidth = width;
        applyDialogSize();
    }

}
