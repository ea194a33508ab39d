package pearson.delivery;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pearson.crypto.EncryptionBridge;
import pearson.repository.RepositoryFactory;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.ResourceContainer;

/** An item's files: the store's support files first, then the exam's media folders. */
class ResourceResolverTest {
    /**
     * Each test gets its own directory for the archive and the folders.
     */
    @TempDir
    Path dir;

    private ContentRepository store;
    private ResourceResolver resolver;

    @BeforeEach
    void makeStore() throws Exception {
        // The archive lives in the temporary directory and is rebuilt for every test.
        store = ExamStore.create(dir.resolve("files.exam").toFile(), null, RepositoryFactory.ARCHIVE_REPOSITORY);
        // The second name holds both '/' and '\\' separators.
        for (final String name : new String[] {"sheet.xls", "a/b\\c.xls"}) {
            final ContentNode file = new ContentNode(NodeType.SUPPORT_FILE, name);
            file.setAttribute(AttributeKey.FILE_DATA, new byte[] {1, 2, 3});
            store.writeContent(file);
        }
        // Eight folders go to InstallationDirectories in this order. Only folder3 receives a file.
        final File[] folders = new File[8];
        for (int i = 0; i < folders.length; i++) {
            folders[i] = Files.createDirectories(dir.resolve("folder" + i)).toFile();
        }
        // Stored with an upper-case name and the .PVM extension. The lookups use "intro.wav" in
        // lower case.
        Files.write(dir.resolve("folder3/Intro.PVM"), new byte[] {4});
        resolver = new ResourceResolver(new InstallationDirectories(folders[0], folders[1], folders[2], folders[3],
            folders[4], folders[5], folders[6], folders[7]), store, none(ResourceContainer.class),
            none(EncryptionBridge.class));
    }

    @AfterEach
    void closeStore() {
        // The store is closed after each test, so the archive file is released.
        store.close();
    }

    @Test
    void aSupportFileIsExtractedWithItsBytes() {
        assertEquals("sheet.xls", resolver.getResource("sheet.xls", null).getName());
        // The extracted bytes equal those written into the store.
        assertArrayEquals(new byte[] {1, 2, 3}, resolver.getResourceInBytes("sheet.xls"));
    }

    @Test
    void aNameWithBothSeparatorsIsNotExtracted() {
        // The lookup returns null rather than throwing.
        assertNull(resolver.getResource("a/b\\c.xls", null));
    }

    @Test
    void mediaIsFoundInTheLocalMediaFolderAsItsPvmIgnoringCase() {
        // Asking for intro.wav finds Intro.PVM: the extension is swapped and case is ignored.
        assertEquals("Intro.PVM", resolver.getResource("intro.wav", null).getName());
        // No match gives null bytes, not an exception.
        assertNull(resolver.getResourceInBytes("missing.wav"));
    }

    @Test
    void mediaIsFoundUnderALaterSearchPathWhenAnEarlierOneHasNoMatch() throws Exception {
        // The search strategy lists the path "sub".
        final ContentNode strategy = new ContentNode(NodeType.EXAM_SEARCH_STRATEGY, "strategy");
        strategy.setAttribute(AttributeKey.URIS, new String[] {"sub"});
        store.writeContent(strategy);
        // sub exists but is empty, so the first search path finds nothing.
        Files.createDirectories(dir.resolve("folder3/sub"));
        // The folders already exist from makeStore, so only their File objects are needed here.
        final File[] folders = new File[8];
        for (int i = 0; i < folders.length; i++) {
            folders[i] = dir.resolve("folder" + i).toFile();
        }
        // This resolver is built after the strategy node is in the store.
        resolver = new ResourceResolver(new InstallationDirectories(folders[0], folders[1], folders[2], folders[3],
            folders[4], folders[5], folders[6], folders[7]), store, none(ResourceContainer.class),
            none(EncryptionBridge.class));

        assertEquals("Intro.PVM", resolver.getResource("intro.wav", null).getName());
    }

    /** A collaborator that the lookups do not reach: false, null or nothing for every call. */
    private static <T> T none(final Class<T> type) {
        // A proxy must not return null for a primitive return type. Boolean methods get FALSE and
        // every other method gets null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
            (proxy, method, arguments) -> method.getReturnType() == boolean.class ? Boolean.FALSE : null));
    }
}
