package pearson.repository;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class RepositoryAnalyzerTest {

    @TempDir
    File dir;

    private static String[] run(final String... args) throws IOException, InterruptedException {
        final String[] command = new String[args.length + 5];
        command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        command[1] = "-Xmx256m";
        command[2] = "-cp";
        command[3] = System.getProperty("java.class.path");
        command[4] = RepositoryAnalyzer.class.getName();
        System.arraycopy(args, 0, command, 5, args.length);
        final Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        final String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new String[] {String.valueOf(process.waitFor()), out.trim()};
    }

    private static void add(final Repository repository, final String type, final String name, final byte[] data)
            throws IOException {
        final OutputStream out = repository.addEntry(type, name).getOutputStream();
        out.write(data);
        out.close();
    }

    private File writeRepository() throws IOException {
        final File file = new File(this.dir, "sample.zip");
        final ZipRepository repository = new ZipRepository();
        repository.create(file);
        add(repository, "Item", "first item", "hello".getBytes(StandardCharsets.US_ASCII));
        add(repository, "Item", "folder/second:item", new byte[3000]);
        add(repository, "Form", "form", "xyz".getBytes(StandardCharsets.US_ASCII));
        repository.close();
        return file;
    }

    @Test
    void writesTheEntriesByTypeBesideTheRepository() throws Exception {
        final File file = writeRepository();

        assertEquals("0", run(file.getPath())[0]);

        final File report = new File(this.dir, "sample.repository.analyzer.xml");
        final Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(report)
                .getDocumentElement();
        assertEquals("Repository", root.getTagName());
        assertEquals(file.getAbsolutePath(), root.getAttribute("uri"));
        assertEquals("3008", root.getAttribute("totalDataSize"));
        final NodeList items = ((Element) root.getElementsByTagName("item").item(0)).getElementsByTagName("Entry");
        assertEquals(2, items.getLength());
        final Element first = (Element) items.item(0);
        assertEquals("1", first.getAttribute("id"));
        assertEquals("first-item", first.getAttribute("name"));
        assertEquals("5", first.getAttribute("dataSize"));
        assertEquals("3000", ((Element) items.item(1)).getAttribute("dataSize"));
        final Element form = (Element) ((Element) root.getElementsByTagName("form").item(0))
                .getElementsByTagName("Entry").item(0);
        assertEquals("3", form.getAttribute("id"));
        assertEquals("3", form.getAttribute("dataSize"));
    }

    @Test
    void eachEntryReadForTheReportIsClosed() throws Exception {
        final Repository repository = RepositoryFactory.openRepository(writeRepository(), false, null);
        final RepositoryEntry[] entries = {repository.openEntry(1), repository.openEntry(2), repository.openEntry(3)};

        new RepositoryAnalyzer(repository).generateOutput(new File(this.dir, "report.xml"));

        for (final RepositoryEntry entry : entries) {
            assertThrows(IllegalStateException.class, entry::getName);
        }
    }

    @Test
    void namesWithSeparatorsComeBackFromTheArchiveUnchanged() throws Exception {
        final File file = writeRepository();
        final Repository repository = RepositoryFactory.openRepository(file, false, null);

        final RepositoryEntry entry = repository.openEntry("Item", "folder/second:item");
        assertEquals(2, entry.getID());
        final InputStream in = entry.getInputStream();
        assertArrayEquals(new byte[3000], in.readAllBytes());
        in.close();
        assertArrayEquals(new String[] {"first item", "folder/second:item"}, repository.listEntryNames("item"));
    }

    @Test
    void entryAddedAfterReopeningGetsTheNextFreeId() throws Exception {
        final File file = writeRepository();
        final ZipRepository repository = new ZipRepository();
        repository.open(file, true);

        final RepositoryEntry entry = repository.addEntry("Form", "second form");
        assertEquals(4, entry.getID());
        repository.close();
    }

    @Test
    void entryAddedAfterCopyingGetsTheNextFreeId() throws Exception {
        final Repository source = RepositoryFactory.openRepository(writeRepository(), false, null);
        final ZipRepository repository = new ZipRepository();
        repository.create(new File(this.dir, "copy.zip"));
        repository.copy(source, null);

        assertEquals(4, repository.addEntry("Form", "second form").getID());
        repository.close();
    }

    @Test
    void anonymousEntryAddedAfterReopeningKeepsTheEarlierOne() throws Exception {
        final File file = new File(this.dir, "anon.zip");
        final ZipRepository created = new ZipRepository();
        created.create(file);
        created.addAnonymousEntry("Node").close();
        created.close();
        final ZipRepository repository = new ZipRepository();
        repository.open(file, true);

        repository.addAnonymousEntry("Node").close();
        assertEquals(2, repository.listEntryNames("Node").length);
        repository.close();
    }

    @Test
    void missingFileIsReportedOnTheConsole() throws Exception {
        final String[] result = run(new File(this.dir, "missing.zip").getPath());

        assertEquals("0", result[0]);
        assertTrue(result[1].contains("Specified repository does not exist."), result[1]);
        assertFalse(new File(this.dir, "missing.repository.analyzer.xml").exists());
    }

    @Test
    void fileInNoKnownFormatIsReportedOnTheConsole() throws Exception {
        final File file = new File(this.dir, "plain.txt");
        Files.writeString(file.toPath(), "not a repository");

        final String[] result = run(file.getPath());

        assertTrue(result[1].contains("is in an unrecognized format and cannot be opened."), result[1]);
    }

    @Test
    void twoArgumentsEndInTheArgumentError() throws Exception {
        final String[] result = run("a.zip", "b.zip");

        assertEquals("1", result[0]);
        assertTrue(result[1].contains("Invalid number of command line arguments"), result[1]);
    }
}
