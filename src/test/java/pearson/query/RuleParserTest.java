package pearson.query;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RuleParserTest {

    @TempDir
    File dir;

    /**
     * Runs the parser's main method in a fresh JVM on the same class path, with the file as
     * standard input and errors merged into the output. Returns the exit code and the trimmed
     * output.
     */
    private static String[] run(final File input) throws IOException, InterruptedException {
        final Process process = new ProcessBuilder(
                System.getProperty("java.home") + File.separator + "bin" + File.separator + "java", "-Xmx256m",
                "-cp", System.getProperty("java.class.path"), RuleParser.class.getName())
                .redirectInput(input).redirectErrorStream(true).start();
        // The output is read to the end before waitFor, so the child cannot block on a full pipe.
        final String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new String[] {String.valueOf(process.waitFor()), out.trim()};
    }

    @Test
    void printsOneSentencePerRuleReadFromStandardInput() throws Exception {
        // rules.txt is a resource beside this test class.
        final String[] result = run(new File(RuleParserTest.class.getResource("rules.txt").toURI()));

        // On a nonzero exit the output is shown as the failure message.
        assertEquals("0", result[0], result[1]);
        assertArrayEquals(new String[] {
                "If the response equals \"A\", then set SCORE to 1.",
                "If the response equals (normalizing whitespace) \"New York\", then add 2 to SCORE"
                        + " and set visible NEXT to true.",
                "If the response is greater than \"3\" and is not less than or equal to \"60\", then multiply"
                        + " SCORE by 2, subtract 1 from PENALTY, and divide TOTAL by 4.",
                "If the response equals (removing all whitespace) \"x y\" or is less than \"2\", then set SCORE"
                        + " to external scored value."},
                result[1].split("\\R"));
    }

    @Test
    void malformedRuleEndsInParseExceptionNamingWhatWasExpected() throws Exception {
        final File input = new File(this.dir, "rules.txt");
        // The first rule is valid; the second uses EQUALS instead of EQUAL. The first sentence is
        // still printed before parsing stops with exit code 1.
        Files.writeString(input.toPath(),
                "((EQUAL RESPONSE \"A\")\n (SET SCORE 1))\n((EQUALS RESPONSE \"B\")\n (SET SCORE 2))\n");

        final String[] result = run(input);

        assertEquals("1", result[0]);
        assertTrue(result[1].startsWith("If the response equals \"A\", then set SCORE to 1."), result[1]);
        assertTrue(result[1].contains("pearson.query.ParseException: Encountered"), result[1]);
        assertTrue(result[1].contains("<IDENTIFIER> \"EQUALS \"\" at line 3, column 2."), result[1]);
        assertTrue(result[1].contains("\"(\" \"EQUAL\" ..."), result[1]);
    }

    @Test
    void reInitDropsWhatIsLeftOfTheEarlierInput() throws Exception {
        final RuleParser parser = new RuleParser(new StringReader(""));
        // Start parses one rule and leaves the unfinished "((GT" in the parser.
        parser.ReInit(new StringReader("((LT RESPONSE \"2\") (SET SCORE 1)) ((GT"));
        assertEquals("If the response is less than \"2\", then set SCORE to 1.", parser.Start());

        // The second ReInit must drop that leftover input, or the next Start would parse "((GT"
        // instead.
        parser.ReInit(new StringReader("((NOT (REMOVE_ALL:EQUAL RESPONSE \"A\")) (ADD SCORE 2))"));

        assertEquals("If the response does not equal (removing all whitespace) \"A\", then add 2 to SCORE.",
                parser.Start());
    }
}
