package pearson.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PerformanceTesterTest {

    @TempDir
    File dir;

    @Test
    void averagesTheFormGenerationTimeOverTheTrials() throws Exception {
        // The tester runs in its own JVM through the same runner, with three trials.
        ConsoleApplicationTest.Run run = ConsoleApplicationTest.run(this.dir, PerformanceTester.class,
                "-specificationFileName", ConsoleApplicationTest.resource("formSpecification.xml"),
                "-itemPoolFileName", ConsoleApplicationTest.resource("itemPool.txt"),
                "-selectionNumber", "4", "-trials", "3");

        assertEquals(0, run.status, run.output);
        // Each trial prints the line once, so three occurrences mean three completed trials.
        assertEquals(3, run.output.split("All constraints satisfied in", -1).length - 1, run.output);
        assertTrue(run.output.contains("Form generation time took, on average, "), run.output);
    }
}
