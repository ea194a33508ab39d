package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Robot;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.springframework.beans.factory.support.RootBeanDefinition;

import pearson.command.CommandName;
import pearson.command.SystemRequest;
import pearson.command.SystemRequestDispatcher;
import pearson.crypto.EncryptionBridge;
import pearson.exam.ExamRunner;
import pearson.repository.StrategyRegistry;
import vue.exam.core.state.DeliveryStateMachine;

/**
 * A delivery started as the driver's main starts it, behind the COM library's licence call that the media bridge
 * makes at start (the stand-in refuses it): only the mediaEncryptionBridge bean is the test's own. Each test sets
 * the options that its main would set from the command line.
 */
final class DeliveryTry {
    /**
     * Only the delivery started last is kept, so abandonLast can end it after a failed test.
     */
    private static DeliveryTry last;
    final ExamStoreInitializer initializer;
    final ExamRunner runner;
    final Thread delivery;

    private DeliveryTry(final File store, final File results, final Consumer<ExamStoreInitializer> options) {
        initializer = new ExamStoreInitializer(store, null, new StrategyRegistry(), Collections.<File>emptyList());
        // The empty list adds no external repositories.
        initializer.setExternalRepositoriesFromFiles(Collections.<File>emptyList());
        initializer.setOutputFile(results);
        // The options are set on the initializer before makeSystem builds the system from it.
        options.accept(initializer);
        // This is registered after the options and before makeSystem, so this definition replaces
        // the media bridge before any bean is built from it.
        initializer.context.registerBeanDefinition("mediaEncryptionBridge", new RootBeanDefinition(NoMedia.class));
        runner = initializer.makeSystem();
        initializer.initDriverFrame();
        // The delivery runs on its own thread, leaving the test thread free to drive the windows
        // and to join it in ended().
        delivery = new Thread(() -> runner.run(false));
        delivery.start();
        last = this;
    }

    /** Starts the delivery of the store, writing the results file, with the options that the test sets. */
    static DeliveryTry start(final File store, final File results, final Consumer<ExamStoreInitializer> options) {
        return new DeliveryTry(store, results, options);
    }

    /** Waits at most a minute for the delivery to end; fails, with where it and Swing wait, when it did not. */
    boolean ended() throws InterruptedException {
        // Waits at most 60000 ms.
        delivery.join(60000);
        final StringBuilder waits = new StringBuilder();
        Thread.getAllStackTraces().forEach((thread, stack) -> {
            // Stacks are gathered only while the delivery is still alive, for its thread and the
            // event threads, cut to 12 frames each.
            if (delivery.isAlive() && (thread == delivery || thread.getName().startsWith("AWT-EventQueue"))) {
                waits.append(thread).append(Arrays.toString(Arrays.copyOf(stack, Math.min(stack.length, 12))));
            }
        });
        // This passes only when nothing was gathered. The message is built only on failure.
        assertTrue(waits.length() == 0, () -> "still running: " + waits);
        // Returns true so callers read as assertTrue(delivery.ended()).
        return true;
    }

    /** Ends the delivery started last, as the administrator's abandon does, if a test that failed left it running. */
    static void abandonLast() throws InterruptedException {
        // Does nothing when no delivery was started or the last one already ended.
        if (last != null && last.delivery.isAlive()) {
            ((SystemRequestDispatcher) last.initializer.context.getBean("systemRequestDispatcher"))
                .dispatch(new SystemRequest(CommandName.ABANDON_EXAM, ""));
            last.delivery.join(60000);
        }
    }

    /** Waits at most a minute for the state, and half a second more for its entry actions. */
    static void awaitState(final DeliveryStateMachine machine, final Object state) throws Exception {
        // 600 polls of 100 ms make the minute.
        for (int i = 0; i < 600 && !state.equals(machine.getCurrentState()); i++) {
            Thread.sleep(100);
        }
        assertEquals(state, machine.getCurrentState());
        Thread.sleep(500);
    }

    /** Waits until a shown text component holds the text. */
    static void awaitText(final String text) throws Exception {
        find(JTextComponent.class, text);
    }

    /**
     * Presses the keys together and lets go of them, as a candidate does, then waits for their events: a key held down
     * while the events of its press are awaited would repeat once held past the autorepeat delay.
     */
    static void keys(final int... codes) throws Exception {
        final Robot robot = new Robot();
        for (final int code : codes) {
            // Keys are pressed in order and released in reverse. For example, keys(CTRL, Z)
            // releases Z before Ctrl, so Z never arrives alone.
            robot.keyPress(code);
        }
        for (int i = codes.length - 1; i >= 0; i--) {
            robot.keyRelease(codes[i]);
        }
        robot.waitForIdle();
    }

    /** Waits at most a minute for a focus owner that is such a component. */
    static void awaitFocus(final Predicate<Component> wanted) throws Exception {
        // A null owner never matches, so the wanted test never sees null.
        final Predicate<Component> found = c -> c != null && wanted.test(c);
        final AtomicReference<Component> owner = new AtomicReference<Component>();
        for (int i = 0; i < 600 && !found.test(owner.get()); i++) {
            Thread.sleep(100);
            // The focus owner is read on the event thread.
            SwingUtilities.invokeAndWait(
                () -> owner.set(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner()));
        }
        assertTrue(found.test(owner.get()), "focus owner: " + owner.get());
    }

    /** Clicks the shown button of that name or action, or the index-th shown button of that type. */
    static void click(final Class<? extends AbstractButton> type, final Object key) throws Exception {
        final AbstractButton button = find(type, key);
        // invokeAndWait returns only after doClick and the listeners it calls have run on the
        // event thread.
        SwingUtilities.invokeAndWait(button::doClick);
    }

    /**
     * Waits at most a minute for the shown component of that type whose name, button action or text is the key, or
     * for the index-th shown one of that type.
     */
    static <T extends Component> T find(final Class<T> type, final Object key) throws Exception {
        final AtomicReference<T> found = new AtomicReference<T>();
        // At most 600 rounds of 100 ms. Each round sleeps before it looks.
        for (int i = 0; i < 600 && found.get() == null; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> {
                final List<T> shown = new ArrayList<T>();
                for (final Window window : Window.getWindows()) {
                    collect(window, type, shown);
                }
                for (final T c : shown) {
                    // Buttons match on their action command and text components on their trimmed
                    // text. Other types match only by name.
                    final String text = c instanceof AbstractButton ? ((AbstractButton) c).getActionCommand()
                        : c instanceof JTextComponent ? ((JTextComponent) c).getText().trim() : null;
                    // When several match, the last one in window and tree order is kept.
                    if (key.equals(c.getName()) || key.equals(text)) {
                        found.set(c);
                    }
                }
                // An Integer key picks by position in that order, e.g. 0 is the first shown
                // component of the type.
                if (key instanceof Integer && shown.size() > (Integer) key) {
                    found.set(shown.get((Integer) key));
                }
            });
        }
        // After a minute without a match, this fails with the key.
        assertTrue(found.get() != null, "not shown: " + key);
        return found.get();
    }

    private static <T extends Component> void collect(final Component c, final Class<T> type,
            final List<T> shown) {
        // Only showing components are kept, but children are searched either way. Parents come
        // before their children.
        if (type.isInstance(c) && c.isShowing()) {
            shown.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (final Component child : ((Container) c).getComponents()) {
                collect(child, type, shown);
            }
        }
    }

    /** The media bridge of a store without encrypted media. */
    public static final class NoMedia implements EncryptionBridge {
        @Override
        public byte[] decrypt(final File inputFile, final String key) {
            // No media is encrypted here, so decrypting or encrypting throws.
            throw new UnsupportedOperationException();
        }

        @Override
        public void encrypt(final File inputFile, final String key, final File outputFile) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void initializeBridge() {
        }

        @Override
        public boolean isEncrypted(final File file) {
            // Every file reads as not encrypted.
            return false;
        }

        @Override
        public void releaseBridge() {
        }

        @Override
        public boolean isInit() {
            // Reports itself ready, since it needs no initialisation.
            return true;
        }

        @Override
        public boolean isFingerprintGood(final File file, final String encryptionKey) {
            // Every fingerprint is accepted.
            return true;
        }
    }
}
