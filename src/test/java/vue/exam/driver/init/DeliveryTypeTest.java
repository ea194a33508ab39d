package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static vue.exam.driver.init.DeliveryTry.awaitText;
import static vue.exam.driver.init.DeliveryTry.click;
import static vue.exam.driver.init.DeliveryTry.find;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A delivery of another type than an exam (-type:Tutorial): its End button and end confirmation are the type's own.
 */
class DeliveryTypeTest {

    @Test
    void aTutorialStartsAndEndsWithItsOwnButtonAndMessage(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final File store = dir.resolve("example.exam").toFile();
        Class.forName("MakeExampleStore").getMethod("main", String[].class)
            .invoke(null, (Object) new String[] {store.getPath()});

        final DeliveryTry delivery = DeliveryTry.start(store, dir.resolve("results.xml").toFile(),
            initializer -> initializer.setDeliveryType("Tutorial"));
        awaitText("Which planet is the largest?");
        assertEquals("End Tutorial", find(AbstractButton.class, "endButton_button").getText());
        click(AbstractButton.class, "endButton_button");
        awaitLabel("Do you want to end the tutorial?");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
    }

    /** Waits at most a minute until a shown label holds the text. */
    static void awaitLabel(final String text) throws Exception {
        final AtomicBoolean shown = new AtomicBoolean();
        for (int i = 0; i < 600 && !shown.get(); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> {
                for (final Window window : Window.getWindows()) {
                    shown.compareAndSet(false, holds(window, text));
                }
            });
        }
        assertTrue(shown.get(), "not shown: " + text);
    }

    private static boolean holds(final Component c, final String text) {
        if (c instanceof JLabel && c.isShowing() && text.equals(((JLabel) c).getText())) {
            return true;
        }
        if (c instanceof Container) {
            for (final Component child : ((Container) c).getComponents()) {
                if (holds(child, text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
