package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static vue.exam.driver.init.DeliveryTry.awaitText;
import static vue.exam.driver.init.DeliveryTry.click;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Restart from the transaction log: a delivery killed on its third item comes back on that item, with the earlier
 * answers, and ends with the results of the whole exam.
 */
class RestartDeliveryTest {

    @Test
    void aKilledDeliveryRestartsFromItsTransactionLog(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final File store = ScoringDeliveryTest.scoredStore(dir.resolve("scored.exam").toFile());
        final File log = dir.resolve("exam.xact").toFile();
        final File results = dir.resolve("results.xml").toFile();

        // A separate JVM on the same class path runs main below, so it can be killed without
        // ending this test.
        final Process first = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "--add-opens", "java.base/java.security=ALL-UNNAMED", "-Djava.awt.headless=false",
            "-cp", System.getProperty("java.class.path"), RestartDeliveryTest.class.getName(),
            store.getPath(), log.getPath(), results.getPath()).redirectErrorStream(true).start();
        final BufferedReader out = new BufferedReader(new InputStreamReader(first.getInputStream()));
        // The loop starts on an empty line so the first readLine happens in the update. It stops
        // at the marker, or at null when the child's output ends.
        for (String line = ""; line != null && !line.equals("on item 3"); line = out.readLine()) {
            // the first delivery's output, up to its third item
        }
        // A forced kill gives no orderly shutdown, so the log holds only what was written before
        // it. Waiting makes sure the child is gone before the restart opens the same log.
        first.destroyForcibly().waitFor();

        final DeliveryTry delivery = DeliveryTry.start(store, results,
            initializer -> initializer.setTransactionLogFile(log));
        awaitText("Which number is even?");
        // Item 3 is answered only in the restarted delivery.
        click(JRadioButton.class, 2);
        click(AbstractButton.class, "endButton_button");
        // Confirms the end, which writes the results.
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
        final String text = Files.readString(results.toPath()).replace("\r", "");
        // item 1 answered before the kill, item 3 after it: both right
        assertTrue(text.contains("\nItem 1 response=Item 1,s,B,") && text.contains("\nScore=2\n")
            && text.contains("\nRestarts=1\n"), text);
    }

    /** The first delivery: answers item 1, goes to item 3 and says so, then waits to be killed. */
    public static void main(final String[] arguments) throws Exception {
        DeliveryTry.start(new File(arguments[0]), new File(arguments[2]),
            initializer -> initializer.setTransactionLogFile(new File(arguments[1])));
        awaitText("Which planet is the largest?");
        click(JRadioButton.class, 1);
        // Item 2 is passed without an answer.
        click(AbstractButton.class, "nextButton_button");
        awaitText("Name the capital of France.");
        click(AbstractButton.class, "nextButton_button");
        awaitText("Which number is even?");
        System.out.println("on item 3");
        // Never returns, so this delivery ends only by being killed, never by finishing.
        Thread.sleep(Long.MAX_VALUE);
    }
}
