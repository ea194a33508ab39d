package pearson.combinatorics;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class BankersSequenceTest {

    private static String[] run(final String... args) throws IOException, InterruptedException {
        final String[] command = new String[args.length + 4];
        command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        command[1] = "-cp";
        command[2] = System.getProperty("java.class.path");
        command[3] = BankersSequence.class.getName();
        System.arraycopy(args, 0, command, 4, args.length);
        // Errors are merged into the output, which is read to its end before waitFor, so the child
        // cannot stall on a full pipe.
        final Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        final String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Exit status and trimmed output, so a trailing line break does not add an empty last
        // line.
        return new String[] {String.valueOf(process.waitFor()), out.trim()};
    }

    @Test
    void printsEverySubsetGroupedByItsNumberOfOnes() throws Exception {
        final String[] result = run("3");
        assertEquals("0", result[0]);
        // For n = 3 the 2^3 = 8 masks come ordered by their number of ones: 0, then 1, 2 and 3.
        assertArrayEquals(new String[] {"000", "100", "010", "001", "110", "101", "011", "111"},
                result[1].split("\\R"));
    }

    @Test
    void wrongArgumentCountPrintsUsageAndExitsWithOne() throws Exception {
        // No argument at all counts as the wrong number.
        final String[] result = run();
        assertEquals("1", result[0]);
        assertEquals("Usage: BankersSequence n", result[1]);
    }

    @Test
    void combinationsOfZeroGiveOneEmptyMaskAndAboveSizeGiveNone() {
        // The sequence is built for size 2.
        final BankersSequence sequence = new BankersSequence(2);
        // Choosing 0 of 2 gives exactly one mask, all zeros. Choosing 3 of 2 gives none.
        assertArrayEquals(new int[][] {{0, 0}}, sequence.combinations(0));
        assertEquals(0, sequence.combinations(3).length);
    }
}
