package pearson.files;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Folders chosen for encryption conflict when one lies in the other, so that its files would be
 * encrypted twice; sibling folders, even with names that share a prefix, do not.
 */
class FileChecksTest {

    @TempDir
    File root;

    @Test
    void nestedFoldersOverlapAndSiblingsDoNot() throws IOException {
        final File media = Files.createDirectories(new File(root, "media").toPath()).toFile();
        final File video = Files.createDirectories(new File(media, "video").toPath()).toFile();
        // "media-old" starts with the text "media" but is a sibling, so a plain prefix test on the
        // paths would report an overlap here.
        final File mediaOld = Files.createDirectories(new File(root, "media-old").toPath()).toFile();

        assertTrue(FileChecks.isDirectory(media));
        // Nesting is found whichever folder comes first, with either value of the third argument.
        assertTrue(FileChecks.overlaps(media, video, false));
        assertTrue(FileChecks.overlaps(video, media, true));
        assertFalse(FileChecks.overlaps(media, mediaOld, true));
    }
}
