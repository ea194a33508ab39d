package pearson.mediatype;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class MediaFileTypesTest {

    @Test
    void aNameWithoutExtensionIsItsOwnBaseName() {
        assertTrue(MediaFileTypes.isSameBaseName(new File("clip"), new File("clip.mp4"), true));
        assertFalse(MediaFileTypes.isSameBaseName(new File("clip"), new File("other.mp4"), true));
    }
}
