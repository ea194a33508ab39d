package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static vue.exam.driver.init.DeliveryTry.awaitFocus;
import static vue.exam.driver.init.DeliveryTry.awaitText;
import static vue.exam.driver.init.DeliveryTry.click;
import static vue.exam.driver.init.DeliveryTry.find;
import static vue.exam.driver.init.DeliveryTry.keys;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.StringWriter;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.support.RootBeanDefinition;

import pearson.keyaction.BeepAction;
import pearson.repository.StrategyRegistry;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.NodeType;
import vue.exam.driver.ui.frame.DefaultFrame;
import vue.exam.driver.ui.frame.component.proto.ToggleBar;

/**
 * The shortcut keys of the driver started for a screen reader, pressed as a candidate presses them on README's example
 * store: in the frame each does its job, in a modal dialog each beeps; the Alt key of a button that is off rings the
 * bell.
 */
class ShortcutKeysDeliveryTest {
    /**
     * JUnit gives each test a fresh directory, so every test writes its own example store.
     */
    @TempDir
    Path dir;
    private String before;

    @BeforeEach
    void screenReader() {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        // The property is set before each delivery starts, and the earlier value is kept for
        // noScreenReader.
        before = System.setProperty("javax.accessibility.screen_reader_present", "true");
    }

    @AfterEach
    void noScreenReader() throws Exception {
        // Any delivery a test left open is ended before the property is put back.
        DeliveryTry.abandonLast();
        if (before == null) {
            System.clearProperty("javax.accessibility.screen_reader_present");
        } else {
            System.setProperty("javax.accessibility.screen_reader_present", before);
        }
    }

    @Test
    void ctrlRFocusesTheResponseAndCtrlHAnnouncesItsHelp() throws Exception {
        final DeliveryTry delivery = DeliveryTry.start(store(), dir.resolve("results.xml").toFile(), i -> { });
        // This waits for the item's first focus, so Ctrl+R does not arrive before the item is
        // ready.
        awaitFocus(JTextComponent.class::isInstance);
        keys(KeyEvent.VK_CONTROL, KeyEvent.VK_R);
        awaitFocus(c -> c instanceof JRadioButton);
        keys(KeyEvent.VK_CONTROL, KeyEvent.VK_H);
        // The help is announced through the accessible description of a label on a window's
        // layered pane.
        awaitSpoken("A choice of one answer. Press Space to select it.");
        click(AbstractButton.class, "endButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
    }

    @Test
    void aModalDialogBeepsAtAShortcutKey() throws Exception {
        final DeliveryTry delivery = DeliveryTry.start(store(), dir.resolve("results.xml").toFile(),
            i -> i.context.registerBeanDefinition("shortcutKeyBeep", new RootBeanDefinition(CountingBeep.class)));
        awaitText("Which planet is the largest?");
        click(AbstractButton.class, "endButton_button");
        awaitText("Do you want to end the exam?");
        // Ctrl+R must be pressed only once the focus is in the dialog; otherwise the frame would
        // act on it.
        awaitFocus(c -> SwingUtilities.getWindowAncestor(c) instanceof JDialog);
        // The counter is static and shared by every delivery, so it is reset just before the key
        // press.
        CountingBeep.beeps.set(0);
        keys(KeyEvent.VK_CONTROL, KeyEvent.VK_R);
        // This waits at most 100 × 100 ms = 10 s for the first beep.
        for (int i = 0; i < 100 && CountingBeep.beeps.get() == 0; i++) {
            Thread.sleep(100);
        }
        // A single press must beep exactly once, not once per listener.
        assertEquals(1, CountingBeep.beeps.get());
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
    }

    /** The Alt key of a frame button that is off is signalled by the frame: on the first item, Previous (Alt+P). */
    @Test
    void altPOnTheFirstItemRingsTheBell() throws Exception {
        final StringWriter log = new StringWriter();
        // DefaultFrame's log is captured to find the bell. The appender is removed in finally so
        // it does not outlive the test.
        final WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
        Logger.getLogger(DefaultFrame.class).addAppender(appender);
        try {
            final DeliveryTry delivery = DeliveryTry.start(store(), dir.resolve("results.xml").toFile(), i -> { });
            final JTextComponent stem = find(JTextComponent.class, "Which planet is the largest?");
            // This is the stem's centre in the stem's own coordinates. It is converted to screen
            // coordinates on the event thread because the Robot needs those.
            final Point at = new Point(stem.getWidth() / 2, stem.getHeight() / 2);
            SwingUtilities.invokeAndWait(() -> SwingUtilities.convertPointToScreen(at, stem));
            final Robot robot = new Robot();
            // With auto wait on, each Robot event waits until the event queue is idle before the
            // next one is sent.
            robot.setAutoWaitForIdle(true);
            // A real click on the question text puts the keyboard focus in the frame before Alt+P
            // is pressed.
            robot.mouseMove(at.x, at.y);
            robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
            keys(KeyEvent.VK_ALT, KeyEvent.VK_P);
            // This waits at most 50 × 100 ms = 5 s for the bell to be logged.
            for (int i = 0; i < 50 && !log.toString().contains("ringing system bell"); i++) {
                Thread.sleep(100);
            }
            assertTrue(log.toString().contains("ringing system bell"), log.toString());
            click(AbstractButton.class, "endButton_button");
            click(AbstractButton.class, "YES");
            assertTrue(delivery.ended());
        } finally {
            Logger.getLogger(DefaultFrame.class).removeAppender(appender);
        }
    }

    /**
     * The review screen takes the focus on its title panel, which a screen reader announces by the review's title, and
     * Tab goes on from it into the review's list of items. The frame's components of the item screen that are still on
     * (End, the clock) are not shown there, and Ctrl+I passes over them to the review's first button.
     */
    @Test
    void onTheReviewScreenTabGoesIntoTheListAndCtrlIToTheFirstButton() throws Exception {
        final File file = store();
        final ContentRepository store = ExamStore.open(file, true, new StrategyRegistry());
        final ContentNode section = store.readContent(NodeType.SECTION, false, true).iterator().next();
        section.setAttribute(AttributeKey.VIEW_ITEM_COMPLETELY, false);
        // The review point and a reviewable exam make a review screen follow the last item.
        section.setAttribute(AttributeKey.REVIEW_POINTS,
            new ContentNode[] {new ContentNode(NodeType.REVIEW_POINT, "Review")});
        store.writeContent(section);
        final ContentNode exam = store.readContent(NodeType.ASSESSMENT, false, true).iterator().next();
        exam.setAttribute(AttributeKey.REVIEWABLE, true);
        store.writeContent(exam);
        store.close();
        final DeliveryTry delivery = DeliveryTry.start(file, dir.resolve("results.xml").toFile(), i -> { });
        // Next on each of the four items leads on to the review screen.
        for (final String stem : new String[] {"Which planet is the largest?", "Name the capital of France.",
            "Which number is even?", "Drag the capital of Italy into the box."}) {
            awaitText(stem);
            click(AbstractButton.class, "nextButton_button");
        }
        // Finding Review All shows that the review screen is up before its focus is checked.
        find(AbstractButton.class, "reviewAllButton_button");
        awaitFocus(c -> "titlePanel".equals(c.getName())
            && "Review".equals(c.getAccessibleContext().getAccessibleName()));
        // Two Tabs from the title panel must reach a component inside the review list's ToggleBar.
        keys(KeyEvent.VK_TAB);
        keys(KeyEvent.VK_TAB);
        awaitFocus(c -> SwingUtilities.getAncestorOfClass(ToggleBar.class, c) != null);
        keys(KeyEvent.VK_CONTROL, KeyEvent.VK_I);
        awaitFocus(c -> "reviewAllButton_button".equals(c.getName()));
        click(AbstractButton.class, "endReviewButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
    }

    private File store() throws Exception {
        final File store = dir.resolve("example.exam").toFile();
        Class.forName("MakeExampleStore").getMethod("main", String[].class)
            .invoke(null, (Object) new String[] {store.getPath()});
        return store;
    }

    /** Waits at most ten seconds for a window's label for the screen reader to announce the text. */
    private static void awaitSpoken(final String text) throws Exception {
        // An array lets the event-thread lambda report back to this thread. Swing is read on the
        // event thread through invokeAndWait.
        final boolean[] spoken = {false};
        for (int i = 0; i < 100 && !spoken[0]; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> {
                for (final Window window : Window.getWindows()) {
                    if (window instanceof RootPaneContainer) {
                        for (final Component c : ((RootPaneContainer) window).getLayeredPane().getComponents()) {
                            // Only the layered pane's direct children are looked at. The |= keeps
                            // a match found in any window.
                            spoken[0] |= c instanceof JLabel
                                && text.equals(c.getAccessibleContext().getAccessibleDescription());
                        }
                    }
                }
            });
        }
        assertTrue(spoken[0], "not announced: " + text);
    }

    /** The beep of the shortcut keys, counted. */
    public static final class CountingBeep extends BeepAction {
        private static final long serialVersionUID = 1L;
        /**
         * The bean is made by Spring, so the test has no instance to ask. The count is static and
         * atomic because the event thread increments it while the test thread reads it.
         */
        static final AtomicInteger beeps = new AtomicInteger();

        @Override
        public void actionPerformed(final ActionEvent event) {
            beeps.incrementAndGet();
            // The parent's action still runs, so the beep is still sounded as well as counted.
            super.actionPerformed(event);
        }
    }
}
