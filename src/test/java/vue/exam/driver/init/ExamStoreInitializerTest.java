package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.support.RootBeanDefinition;

import pearson.crypto.EncryptionBridge;
import pearson.exam.ExamRunner;

import pearson.repository.RepositoryFactory;
import pearson.repository.StrategyRegistry;
import vue.exam.core.content.ContentException2;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.NodeType;

/**
 * The driver's start: the exam store that the command line names is opened and its exam chosen.
 */
class ExamStoreInitializerTest {

    @Test
    void opensTheStoreAndChoosesItsOnlyExam(@TempDir final Path dir) throws Exception {
        final File file = dir.resolve("example.exam").toFile();
        final ContentRepository store = ExamStore.create(file, null, RepositoryFactory.ARCHIVE_REPOSITORY);
        store.writeContent(new ContentNode(NodeType.ASSESSMENT, "Example"));
        store.close();

        final ExamStoreInitializer initializer = new ExamStoreInitializer(file, null, new StrategyRegistry(),
                Collections.<File>emptyList());

        assertEquals(Integer.valueOf(1), initializer.getSourceToVersion().get(file.getAbsolutePath()));
        final ContentRepository reopened = ExamStore.open(file, false, new StrategyRegistry());
        assertEquals("Example", ExamStoreInitializer.getValidExamName(reopened, null));
        reopened.close();
    }

    @Test
    void aStoreThatCannotBeReadEndsInTheStoreError(@TempDir final Path dir) throws Exception {
        final File file = Files.writeString(dir.resolve("broken.exam"), "not a store").toFile();

        final ContentException2 e = assertThrows(ContentException2.class,
            () -> new ExamStoreInitializer(file, null, new StrategyRegistry(), Collections.<File>emptyList()));
        assertTrue(e.getMessage().startsWith("Failed to open exam store"));
    }

    /**
     * README's example store delivered from the start's beans to the results file. At start the media bridge runs
     * the COM library's licence call, which the stand-in refuses, so the delivery is tried behind it: only that
     * bean is the test's own.
     */
    @Test
    void deliversTheExampleStoreAndWritesTheResults(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final File store = dir.resolve("example.exam").toFile();
        final File results = dir.resolve("results.xml").toFile();
        Class.forName("MakeExampleStore").getMethod("main", String[].class)
            .invoke(null, (Object) new String[] {store.getPath()});

        final ExamStoreInitializer initializer = new ExamStoreInitializer(store, null, new StrategyRegistry(),
                Collections.<File>emptyList());
        initializer.setExternalRepositoriesFromFiles(Collections.<File>emptyList());
        initializer.setOutputFile(results);
        initializer.context.registerBeanDefinition("mediaEncryptionBridge", new RootBeanDefinition(NoMedia.class));
        final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        final ExamRunner runner = initializer.makeSystem();
        initializer.initDriverFrame();
        final Thread delivery = new Thread(() -> runner.run(false));
        delivery.start();
        try {
            awaitText("Which planet is the largest?");
            click(JRadioButton.class, 1);
            click(AbstractButton.class, "nextButton_button");
            awaitText("Name the capital of France.");
            click(AbstractButton.class, "previousButton_button");
            awaitText("Which planet is the largest?");
            click(AbstractButton.class, "endButton_button");
            click(AbstractButton.class, "YES");
            delivery.join(60000);
            assertFalse(delivery.isAlive());
            // the second choice, status 0: the item was presented and answered
            assertTrue(Files.readString(results.toPath()).contains("Item 1 response=Item 1,s,B,3,,false,0,"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    /** Waits until a shown text component holds the text. */
    private static void awaitText(final String text) throws Exception {
        find(JTextComponent.class, text);
    }

    /** Clicks the shown button of that name or action, or the index-th shown button of that type. */
    private static void click(final Class<? extends AbstractButton> type, final Object key) throws Exception {
        final AbstractButton button = find(type, key);
        SwingUtilities.invokeAndWait(button::doClick);
    }

    private static <T extends Component> T find(final Class<T> type, final Object key) throws Exception {
        final AtomicReference<T> found = new AtomicReference<T>();
        for (int i = 0; i < 600 && found.get() == null; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> {
                final List<T> shown = new ArrayList<T>();
                for (final Window window : Window.getWindows()) {
                    collect(window, type, shown);
                }
                for (final T c : shown) {
                    final String text = c instanceof AbstractButton ? ((AbstractButton) c).getActionCommand()
                        : c instanceof JTextComponent ? ((JTextComponent) c).getText().trim() : null;
                    if (key.equals(c.getName()) || key.equals(text)) {
                        found.set(c);
                    }
                }
                if (key instanceof Integer && shown.size() > (Integer) key) {
                    found.set(shown.get((Integer) key));
                }
            });
        }
        assertTrue(found.get() != null, "not shown: " + key);
        return found.get();
    }

    private static <T extends Component> void collect(final Component c, final Class<T> type,
            final List<T> shown) {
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
            return false;
        }

        @Override
        public void releaseBridge() {
        }

        @Override
        public boolean isInit() {
            return true;
        }

        @Override
        public boolean isFingerprintGood(final File file, final String encryptionKey) {
            return true;
        }
    }
}
