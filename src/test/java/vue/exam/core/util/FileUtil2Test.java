package vue.exam.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtil2Test {

    @TempDir
    File dir;

    @Test
    void aFileWithAPlusInItsNameIsArchivedAfterItsEarlierArchive() throws Exception {
        new File(dir, "c++_1.xml").createNewFile();
        final File result = new File(dir, "c++.xml");
        result.createNewFile();
        assertEquals("c++_2.xml", FileUtil2.renameAsArchiveWithPath(result).getName());
    }

    @Test
    void aNameWithoutExtensionGetsTheNewExtension() {
        assertEquals("clip.pvm", FileUtil2.changeFileExtension("clip", "pvm"));
    }

    @Test
    void copyingAMissingFileFails() {
        assertThrows(IOException.class,
                () -> FileUtil2.copyFile(new File(dir, "missing.jpg"), new File(dir, "copy.jpg")));
    }

    @Test
    void writingUnderARegularFileFails() throws Exception {
        final File parent = new File(dir, "plain.txt");
        parent.createNewFile();
        assertThrows(IOException.class,
                () -> FileUtil2.writeArrayIntoFile(new byte[] {1, 2, 3}, new File(parent, "state.xls_temp")));
    }
}
