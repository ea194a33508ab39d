package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static vue.exam.driver.init.DeliveryTry.click;
import static vue.exam.driver.init.DeliveryTry.find;
import static vue.exam.driver.init.DeliveryTry.keys;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.StringWriter;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import vue.exam.driver.ui.frame.DefaultFrame;

/**
 * With a screen reader, the Alt key of a frame button that is off is signalled by the frame: on the first item of the
 * README's example store, Previous (Alt+P) is off.
 */
class InactiveShortcutsTest {

    @Test
    void altPOnTheFirstItemRingsTheBell(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final File store = dir.resolve("example.exam").toFile();
        Class.forName("MakeExampleStore").getMethod("main", String[].class)
            .invoke(null, (Object) new String[] {store.getPath()});
        final StringWriter log = new StringWriter();
        final WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
        Logger.getLogger(DefaultFrame.class).addAppender(appender);
        final String before = System.setProperty("javax.accessibility.screen_reader_present", "true");
        try {
            final DeliveryTry delivery = DeliveryTry.start(store, dir.resolve("results.xml").toFile(), i -> { });
            final JTextComponent stem = find(JTextComponent.class, "Which planet is the largest?");
            final Point at = new Point(stem.getWidth() / 2, stem.getHeight() / 2);
            SwingUtilities.invokeAndWait(() -> SwingUtilities.convertPointToScreen(at, stem));
            final Robot robot = new Robot();
            robot.setAutoWaitForIdle(true);
            robot.mouseMove(at.x, at.y);
            robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
            keys(KeyEvent.VK_ALT, KeyEvent.VK_P);
            for (int i = 0; i < 50 && !log.toString().contains("ringing system bell"); i++) {
                Thread.sleep(100);
            }
            assertTrue(log.toString().contains("ringing system bell"), log.toString());
            click(AbstractButton.class, "endButton_button");
            click(AbstractButton.class, "YES");
            assertTrue(delivery.ended());
        } finally {
            Logger.getLogger(DefaultFrame.class).removeAppender(appender);
            if (before == null) {
                System.clearProperty("javax.accessibility.screen_reader_present");
            } else {
                System.setProperty("javax.accessibility.screen_reader_present", before);
            }
        }
    }
}
