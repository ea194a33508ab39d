package pearson.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

/**
 * The jobs of the form-assembly command line, each run through {@link ConsoleApplication#main} in its own JVM
 * (main ends in System.exit), in a scratch working directory (the form runs write TIME.csv there).
 */
class ConsoleApplicationTest {

    /**
     * A fresh directory per test keeps the output files, TIME.csv among them, from mixing between
     * runs.
     */
    @TempDir
    File dir;

    /** Exit status and the console output of a run. */
    static final class Run {
        final int status;
        final String output;

        Run(int status, String output) {
            this.status = status;
            this.output = output;
        }
    }

    /**
     * Starts the same java binary with this test's class path, so the child sees the classes under
     * test.
     */
    static Run run(File workingDirectory, Class<?> mainClass, String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        command.add("-Xmx256m");
        // Headless, so a run that touches AWT needs no display.
        command.add("-Djava.awt.headless=true");
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add(mainClass.getName());
        command.addAll(List.of(args));
        // Output and errors go to one file rather than a pipe, so a chatty child cannot block on a
        // full, unread pipe.
        File log = new File(workingDirectory, "console.log");
        Process process = new ProcessBuilder(command).directory(workingDirectory).redirectErrorStream(true)
                .redirectOutput(log).start();
        // 150 seconds leaves room for the density run, which takes at least 60.
        if (!process.waitFor(150, TimeUnit.SECONDS)) {
            // The killed process is waited for, so the log is complete when it goes into the
            // failure message.
            process.destroyForcibly().waitFor();
            throw new AssertionError("Still running after 150 seconds: " + read(log));
        }
        return new Run(process.exitValue(), read(log));
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    static String resource(String name) throws Exception {
        // Resources become absolute paths because the child runs in the scratch directory, where
        // relative names would not resolve.
        return new File(ConsoleApplicationTest.class.getResource(name).toURI()).getAbsolutePath();
    }

    private Run console(String... args) throws Exception {
        return run(this.dir, ConsoleApplication.class, args);
    }

    @Test
    void generatesAnItemPoolFromItsSpecification() throws Exception {
        // The specification yields 12 items, 6 of them in Algebra, with p-values between 0.30 and
        // 0.90.
        Run run = console("-generateItemPool", resource("itemPoolSpecification.xml"), "-itemPoolOutputFile", "pool.txt");

        assertEquals(0, run.status, run.output);
        List<String> lines = Files.readAllLines(new File(this.dir, "pool.txt").toPath());
        // Each item starts with a line beginning "[".
        assertEquals(12, lines.stream().filter(line -> line.startsWith("[")).count());
        assertEquals(6, lines.stream().filter(line -> line.equals("contentAreaMemberships=Algebra")).count());
        for (String line : lines) {
            if (line.startsWith("p-value=")) {
                double value = Double.parseDouble(line.substring("p-value=".length()));
                assertTrue(value >= 0.30 && value <= 0.90, line);
            }
        }
    }

    @Test
    void generatesTheItemPoolThroughTheQtiTemplateForAnXmlName() throws Exception {
        // Same specification as above. Only the .xml ending of the output name changes the format.
        Run run = console("-generateItemPool", resource("itemPoolSpecification.xml"), "-itemPoolOutputFile", "pool.xml");

        assertEquals(0, run.status, run.output);
        String pool = read(new File(this.dir, "pool.xml"));
        // Splitting with -1 keeps trailing empty strings, so the piece count minus one is the
        // number of occurrences, even at the very end.
        assertEquals(12, pool.split("<assessmentItem ", -1).length - 1, pool);
        assertTrue(pool.contains("<metadata name=\"point-biserial\">"), pool);
    }

    @Test
    void generatesFormsWithoutThePreviouslySeenItems() throws Exception {
        // Written into the working directory, where the relative name "seen.txt" is looked up.
        Files.write(new File(this.dir, "seen.txt").toPath(), List.of("A3", "G1"));

        Run run = console("-specificationFileName", resource("formSpecification.xml"),
                "-itemPoolFileName", resource("itemPool.txt"), "-selectionNumber", "4",
                "-formOutputFileName", "forms.csv", "-numberOfItemListsPerCandidate", "2",
                "-numberOfCandidates", "4", "-previouslySeenItemsFile", "seen.txt");

        assertEquals(0, run.status, run.output);
        List<String> rows = Files.readAllLines(new File(this.dir, "forms.csv").toPath());
        assertEquals("Candidate,Run,Identity,Content area Algebra,Content area Geometry,p-value,point-biserial",
                rows.get(0));
        // 4 candidates times 2 runs times 4 items give 32 rows, plus the header makes 33.
        assertEquals(33, rows.size(), rows.toString());
        Set<String> seen = new HashSet<>();
        // Prefixes are "candidate,run,". seen is cleared at each candidate's first run, so items
        // may repeat across candidates but not between one candidate's runs.
        for (String run1 : List.of("1,1,", "1,2,", "2,1,", "2,2,", "3,1,", "3,2,", "4,1,", "4,2,")) {
            if (run1.endsWith(",1,")) {
                seen.clear();
            }
            Set<String> form = new HashSet<>();
            double sum = 0;
            for (String row : rows) {
                if (row.startsWith(run1)) {
                    // Columns 2 and 5 are Identity and p-value, as the header above lists them.
                    String[] cells = row.split(",");
                    form.add(cells[2]);
                    sum += Double.parseDouble(cells[5]);
                }
            }
            assertEquals(4, form.size(), rows.toString());
            assertEquals(2, form.stream().filter(item -> item.startsWith("A")).count(), form.toString());
            // A1 and A2 may never share a form.
            assertFalse(form.contains("A1") && form.contains("A2"), "enemies in one form: " + form);
            // The average p-value of the 4 items must stay within the 0.40 to 0.80 bounds of the
            // specification.
            assertTrue(sum / 4 >= 0.40 && sum / 4 <= 0.80, "average p-value of " + form);
            for (String item : form) {
                // no previously seen item in any candidate's forms, and no item in both runs of a candidate
                // (the specification permits no overlap)
                assertFalse(List.of("A3", "G1").contains(item), form.toString());
                assertTrue(seen.add(item), rows.toString());
            }
        }
        // One line more than the 8 form runs.
        assertEquals(9, Files.readAllLines(new File(this.dir, "TIME.csv").toPath()).size());
    }

    @Test
    void writesTheFormsAsXmlAndAsText() throws Exception {
        // No run count is given here, so each of the 2 candidates gets one form.
        String[] common = {"-specificationFileName", resource("formSpecification.xml"),
                "-itemPoolFileName", resource("itemPool.txt"), "-selectionNumber", "4", "-numberOfCandidates", "2"};
        List<String> xmlArgs = new ArrayList<>(List.of(common));
        xmlArgs.addAll(List.of("-formOutputFileName", "forms.xml"));
        List<String> textArgs = new ArrayList<>(List.of(common));
        textArgs.addAll(List.of("-formOutputFileName", "forms.txt"));

        Run xml = console(xmlArgs.toArray(new String[0]));
        Run text = console(textArgs.toArray(new String[0]));

        assertEquals(0, xml.status, xml.output);
        Document forms = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(this.dir, "forms.xml"));
        assertEquals(2, forms.getElementsByTagName("form").getLength());
        // 2 forms of 4 items each.
        assertEquals(8, forms.getElementsByTagName("item").getLength());
        assertEquals(0, text.status, text.output);
        String written = read(new File(this.dir, "forms.txt"));
        assertTrue(written.contains("Candidate 2, run 1:"), written);
        // One contentAreaMemberships line per item, 8 in all.
        assertEquals(8, written.split("contentAreaMemberships=", -1).length - 1, written);
    }

    @Test
    void calculatesTheDensityOfTheForms() throws Exception {
        // the estimate runs for at least 60 seconds, whatever the argument
        Run run = console("-specificationFileName", resource("formSpecification.xml"),
                "-itemPoolFileName", resource("itemPool.txt"), "-selectionNumber", "4", "-calculateDensity", "1");

        assertEquals(0, run.status, run.output);
        assertTrue(run.output.contains("INFO : Density = "), run.output);
        assertTrue(run.output.contains("Density calculation is complete."), run.output);
    }

    @Test
    void checksThatTheConstraintsCanBeSatisfied() throws Exception {
        Run run = console("-checkSatisfiability", "-specificationFileName", resource("formSpecification.xml"),
                "-itemPoolFileName", resource("itemPool.txt"), "-selectionNumber", "4");

        assertEquals(0, run.status, run.output);
        assertTrue(run.output.contains("The constraints are satisfiable."), run.output);
    }

    @Test
    void findsConstraintsThatCannotBeSatisfiedAndWritesNoForms() throws Exception {
        // Raising the average p-value bounds to 0.95 and 0.99 makes the constraints unsatisfiable
        // for this pool.
        String specification = read(new File(resource("formSpecification.xml")))
                .replace("<pearsonvue:min>0.40</pearsonvue:min>", "<pearsonvue:min>0.95</pearsonvue:min>")
                .replace("<pearsonvue:max>0.80</pearsonvue:max>", "<pearsonvue:max>0.99</pearsonvue:max>");
        Files.write(new File(this.dir, "hard.xml").toPath(), specification.getBytes(StandardCharsets.UTF_8));

        Run run = console("-checkSatisfiability", "-specificationFileName", "hard.xml",
                "-itemPoolFileName", resource("itemPool.txt"), "-selectionNumber", "4", "-formOutputFileName", "forms.csv");

        assertEquals(0, run.status, run.output);
        assertTrue(run.output.contains("The constraints are not satisfiable."), run.output);
        // A forms file is named, yet none is written once the check fails.
        assertFalse(new File(this.dir, "forms.csv").exists());
    }

    @Test
    void validatesTheSpecificationAndWritesTheMessageLog() throws Exception {
        // an older, longer log is replaced
        Files.writeString(new File(this.dir, "messages.xml").toPath(), "x".repeat(100000));
        // -timeOut 1 keeps the estimate short, and -xmlM names the message log.
        Run run = console("-specificationFileName", resource("formSpecification.xml"),
                "-itemPoolFileName", resource("itemPool.txt"), "-selectionNumber", "4", "-v", "-timeOut", "1",
                "-xmlM", "messages.xml");

        assertEquals(0, run.status, run.output);
        // Parsing succeeds only if none of the 100000 old characters remain after the new log.
        Document log = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(this.dir, "messages.xml"));
        String text = log.getDocumentElement().getTextContent();
        assertTrue(text.contains("Parsing completed."), text);
        assertTrue(text.contains("The density of forms that satisfy all the constraints within the set of all forms is estimated"), text);
    }

    @Test
    void endsWithStatusOneWhenTheValidationFindsErrors() throws Exception {
        // 13 items are asked for, but the pool holds 12.
        Run run = console("-specificationFileName", resource("formSpecification.xml"),
                "-itemPoolFileName", resource("itemPool.txt"), "-selectionNumber", "13", "-v", "-timeOut", "1",
                "-formOutputFileName", "forms.csv");

        assertEquals(1, run.status, run.output);
        assertTrue(run.output.contains("A total item count of [13] was specified, but there are only [12] items in the pool."), run.output);
        // each check runs once, so its error counts once
        assertTrue(run.output.contains("[3] validation errors were encountered. Terminating."), run.output);
        // Failed validation writes no forms.
        assertFalse(new File(this.dir, "forms.csv").exists());
    }

    @Test
    void readsAnItemPoolInXml() throws Exception {
        Run run = console("-specificationFileName", resource("formSpecification.xml"),
                "-itemPoolFileName", resource("itemPool.xml"), "-selectionNumber", "4", "-formOutputFileName", "forms.csv");

        assertEquals(0, run.status, run.output);
        List<String> rows = Files.readAllLines(new File(this.dir, "forms.csv").toPath());
        // One form of 4 items plus the header.
        assertEquals(5, rows.size(), rows.toString());
        assertFalse(rows.stream().anyMatch(row -> row.contains(",A1,")) && rows.stream().anyMatch(row -> row.contains(",A2,")),
                rows.toString());
    }

    @Test
    void showsTheUsageForTooFewArgumentsAndFailsOnAMissingItemPool() throws Exception {
        // Too few arguments print the usage and still end with status 0.
        Run usage = console("-selectionNumber", "4");
        Run missing = console("-specificationFileName", resource("formSpecification.xml"),
                "-itemPoolFileName", "absent.txt", "-selectionNumber", "4", "-formOutputFileName", "forms.csv");

        assertEquals(0, usage.status, usage.output);
        assertTrue(usage.output.contains("Usage: java "), usage.output);
        // A missing pool file ends with status 1.
        assertEquals(1, missing.status, missing.output);
        assertTrue(missing.output.contains("Item pool file does not exist: absent.txt"), missing.output);
    }

    @Test
    void handsEachOptionToTheSettingThatReadsIt() {
        ConsoleApplication application = new ConsoleApplication();
        // configure runs in this JVM, so the getters can be checked directly without the exit in
        // main.
        application.configure(new String[] {"-specificationFileName", "spec.xml", "-itemPoolFileName", "pool.txt",
                "-selectionNumber", "4", "-timeOut", "30", "-numberOfCandidates", "3",
                "-numberOfItemListsPerCandidate", "2", "-previouslySeenItemsFile", "seen.txt", "-calculateDensity", "90",
                "-inRatioToCASat", "-checkSatisfiability", "-v"});

        assertEquals("spec.xml", application.getSpecFileName());
        assertEquals("pool.txt", application.getItemPoolFile());
        // the number of items goes to the engine through getSamplingTime, the time-out to select through
        // getSelectionNumber
        assertEquals(4, application.getSamplingTime());
        assertEquals(30, application.getSelectionNumber());
        assertEquals(3, application.getCandidateCount());
        assertEquals(2, application.getRunsPerCandidate());
        // The remaining options land in ProgramOptions under these getters, whatever their names
        // suggest.
        ProgramOptions options = application.getOptionParser();
        assertEquals("seen.txt", options.getLabel());
        assertEquals(90, options.getThreadCount());
        assertTrue(options.isVerbose() && options.isQuiet() && options.isFixed() && options.isStrict());
    }

    @Test
    void rejectsAValueBeforeAnyOption() {
        // A value that comes before any option is rejected, and the message lists the required
        // arguments.
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class,
                () -> new CommandLineOptions2().parseArguments(new String[] {"spec.xml", "-selectionNumber", "4"}));

        assertTrue(error.getMessage().startsWith("Required args: -specificationFileName"), error.getMessage());
    }
}
