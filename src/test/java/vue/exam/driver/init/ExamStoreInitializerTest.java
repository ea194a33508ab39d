package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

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
}
