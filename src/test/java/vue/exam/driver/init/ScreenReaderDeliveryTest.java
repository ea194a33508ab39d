package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static vue.exam.driver.init.DeliveryTry.keys;

import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The driver started for a screen reader (the Java accessibility property javax.accessibility.screen_reader_present):
 * the look and feel takes the tabbed pane's focus colour from the selected foreground's mapping, and the message
 * dialogs are built for the screen reader; each item gives the focus to its question text, and the exam is taken by
 * keyboard.
 */
class ScreenReaderDeliveryTest {

    /**
     * The example store by keyboard alone: each item starts on its question text; Tab goes on to the choices or the
     * answer field, the arrow keys choose, Alt+N goes to the next item, Alt+E ends the exam and Tab and Space confirm.
     */
    @Test
    void theExampleIsTakenByKeyboardToItsEnd(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final File store = dir.resolve("example.exam").toFile();
        Class.forName("MakeExampleStore").getMethod("main", String[].class)
            .invoke(null, (Object) new String[] {store.getPath()});
        final File results = dir.resolve("results.xml").toFile();

        // setProperty returns the earlier value, or null if there was none, and restore puts that
        // back. The property is set before start so the driver sees it at startup.
        final String before = System.setProperty("javax.accessibility.screen_reader_present", "true");
        try {
            final DeliveryTry delivery = DeliveryTry.start(store, results, i -> { });
            // With the screen reader on, each item first gives the focus to its question text.
            awaitFocus("Which planet is the largest?");
            keys(KeyEvent.VK_TAB);
            DeliveryTry.awaitFocus(JRadioButton.class::isInstance);
            // One Down arrow must choose B, the value checked in the results below.
            keys(KeyEvent.VK_DOWN);
            keys(KeyEvent.VK_ALT, KeyEvent.VK_N);
            awaitFocus("Name the capital of France.");
            keys(KeyEvent.VK_TAB);
            DeliveryTry.awaitFocus(JTextField.class::isInstance);
            // The answer is typed key by key, so the results must record it as lower-case "paris".
            for (final char c : "paris".toCharArray()) {
                keys(KeyEvent.getExtendedKeyCodeForChar(c));
            }
            keys(KeyEvent.VK_ALT, KeyEvent.VK_N);
            awaitFocus("Which number is even?");
            keys(KeyEvent.VK_TAB);
            DeliveryTry.awaitFocus(JRadioButton.class::isInstance);
            // Two Down arrows must choose C.
            keys(KeyEvent.VK_DOWN);
            keys(KeyEvent.VK_DOWN);
            keys(KeyEvent.VK_ALT, KeyEvent.VK_N);
            // The fourth item is left unanswered, and the exam is ended from it.
            awaitFocus("Drag the capital of Italy into the box.");
            keys(KeyEvent.VK_ALT, KeyEvent.VK_E);
            awaitFocus("Do you want to end the exam?");
            // Tab moves the focus on to the button that Space then presses. The delivery has to
            // end on that press.
            keys(KeyEvent.VK_TAB);
            keys(KeyEvent.VK_SPACE);
            assertTrue(delivery.ended());
        } finally {
            // This runs even when a step fails, so no delivery is left open before the property is
            // restored.
            DeliveryTry.abandonLast();
            restore(before);
        }
        final String written = Files.readString(results.toPath());
        // Each results line is "<response>=<item>,<type>,<value>,", read as the driver writes it.
        assertTrue(written.contains("Item 1 response=Item 1,s,B,"), written);
        assertTrue(written.contains("Item 2 response=Item 2,f,paris,"), written);
        assertTrue(written.contains("Item 3 response=Item 3,s,C,"), written);
    }

    /** Waits at most a minute for the focus to be on the text component that holds the text. */
    private static void awaitFocus(final String text) throws Exception {
        // The text is trimmed, so whitespace around the shown text does not stop the match.
        DeliveryTry.awaitFocus(c -> c instanceof JTextComponent && text.equals(((JTextComponent) c).getText().trim()));
    }

    /**
     * System.setProperty does not accept a null value, so a property that was unset before is
     * cleared instead.
     */
    private static void restore(final String before) {
        if (before == null) {
            System.clearProperty("javax.accessibility.screen_reader_present");
        } else {
            System.setProperty("javax.accessibility.screen_reader_present", before);
        }
    }
}
