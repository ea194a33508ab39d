package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The driver's start: the command line that the practice launcher passes is decoded into the
 * delivery settings.
 */
class DeliveryCommandLineTest {

    @Test
    void decodesTheLauncherArguments(@TempDir final Path dir) throws Exception {
        final File store = Files.createFile(dir.resolve("exam.store")).toFile();
        final DeliveryCommandLine line = new DeliveryCommandLine(new String[] {
            "-appdir:" + dir, "-log:C:\\logs\\driver.log", "-lang:DEU", "-durationadjustment:2m",
            "-showCorrect", store.getPath() });

        assertEquals(dir.toFile(), line.getApplicationDirectory());
        assertEquals(new File("C:\\logs\\driver.log"), line.getLogFile());
        assertEquals("DEU", line.getLanguageCode());
        assertEquals(120000L, line.getDurationAdjustment());
        assertTrue(line.isCorrectAnswersShown());
        assertEquals(store, line.getExamStoreFile());
    }

    @Test
    void rejectsAnUnknownOption(@TempDir final Path dir) throws Exception {
        final File store = Files.createFile(dir.resolve("exam.store")).toFile();
        final IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
            () -> new DeliveryCommandLine(new String[] { "-nosuchoption", store.getPath() }));
        assertTrue(e.getMessage().contains("Command Line Usage"));
    }
}
