package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static vue.exam.driver.init.DeliveryTry.awaitText;
import static vue.exam.driver.init.DeliveryTry.click;

import java.awt.GraphicsEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;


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
        // The store is written and closed here, so the initializer opens the file itself as a
        // user's store.
        final ContentRepository store = ExamStore.create(file, null, RepositoryFactory.ARCHIVE_REPOSITORY);
        store.writeContent(new ContentNode(NodeType.ASSESSMENT, "Example"));
        store.close();

        final ExamStoreInitializer initializer = new ExamStoreInitializer(file, null, new StrategyRegistry(),
                Collections.<File>emptyList());

        // The versions are keyed by the file's absolute path, not by the path as given; the one
        // store opened reports version 1.
        assertEquals(Integer.valueOf(1), initializer.getSourceToVersion().get(file.getAbsolutePath()));
        final ContentRepository reopened = ExamStore.open(file, false, new StrategyRegistry());
        assertEquals("Example", ExamStoreInitializer.getValidExamName(reopened, null));
        reopened.close();
    }

    @Test
    void aStoreThatCannotBeReadEndsInTheStoreError(@TempDir final Path dir) throws Exception {
        // Plain text, not an archive store, so opening it has to fail.
        final File file = Files.writeString(dir.resolve("broken.exam"), "not a store").toFile();

        final ContentException2 e = assertThrows(ContentException2.class,
            () -> new ExamStoreInitializer(file, null, new StrategyRegistry(), Collections.<File>emptyList()));
        // Only the start of the message is fixed; the rest may carry the cause.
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
        // A class in the unnamed package cannot be imported from a named one, so MakeExampleStore
        // is run by name, with the store's path as its only argument.
        Class.forName("MakeExampleStore").getMethod("main", String[].class)
            .invoke(null, (Object) new String[] {store.getPath()});

        // The default handler is saved so the finally block puts it back for later tests, whatever
        // the delivery sets.
        final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        final DeliveryTry delivery = DeliveryTry.start(store, results, initializer -> { });
        try {
            awaitText("Which planet is the largest?");
            // Index 1 is the second choice, B, which the results line below records.
            click(JRadioButton.class, 1);
            click(AbstractButton.class, "nextButton_button");
            awaitText("Name the capital of France.");
            click(AbstractButton.class, "previousButton_button");
            awaitText("Which planet is the largest?");
            click(AbstractButton.class, "endButton_button");
            click(AbstractButton.class, "YES");
            assertTrue(delivery.ended());
            // the second choice, status 0: the item was presented and answered
            assertTrue(Files.readString(results.toPath()).contains("Item 1 response=Item 1,s,B,3,,false,0,"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
}
