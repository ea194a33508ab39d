package vue.exam.testdrive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the launcher as its own process on README's example configuration. All but the first test
 * need a screen: they click the window with a Robot and read its colours, and are skipped when
 * headless.
 */
class ApplicationTest {

    /**
     * A relative path: the tests must run with the project root as working directory.
     */
    private static final File EXAMPLE = new File("examples/launcher");
    /**
     * WIDTH and HEIGHT are the main window's size; `origin` assumes the window is centred on the
     * screen.
     */
    private static final int WIDTH = 480;
    private static final int HEIGHT = 320;
    /**
     * Screen colours are compared with `near`, which allows up to 5 per channel.
     */
    private static final Color BACKGROUND = new Color(0xd0e0f8);
    private static final Color BUTTON = new Color(0x2f4f7f);
    private static final Color SELECTED = new Color(0xf0c040);
    private static final Color NOTE = new Color(0xfff8e0);
    private static final Color DIALOG = new Color(0xeeeeee);
    private static final Color UNFINISHED = new Color(0xe08020);
    /**
     * These points are relative to the main window's top-left corner.
     */
    private static final Point EXAM = new Point(36, 74);
    private static final Point HELP = new Point(36, 114);
    private static final Point GROUP_A = new Point(36, 154);
    private static final Point GROUP_B = new Point(36, 194);
    private static final Point EXIT = new Point(36, 274);
    private static final Point GROUP_BUTTON = new Point(306, 154);
    private static final Point GROUP_IMAGE = new Point(360, 194);

    @TempDir
    File dir;

    private final List<Process> processes = new ArrayList<Process>();
    private Robot robot;
    private Dimension screen;
    private Point origin;

    @AfterEach
    void stop() throws InterruptedException {
        // Descendants are destroyed first, because destroying the launcher does not end its
        // children, and once it has ended they are no longer found among its descendants.
        for (Process process : processes) {
            process.descendants().forEach(ProcessHandle::destroyForcibly);
            process.destroyForcibly().waitFor();
        }
    }

    @Test
    void argumentErrorsEndWithExitCodeOne() throws Exception {
        // A missing file, a second argument, and no argument all end with 1; all output is
        // appended to one file, and only the no-argument message is checked.
        assertEquals(1, run(new File(dir, "none.xml").getPath()));
        assertEquals(1, run(EXAMPLE.getPath() + "/launcher.xml", "second.xml"));
        assertEquals(1, run());
        String out = Files.readString(new File(dir, "out.txt").toPath());
        assertTrue(out.contains("The TestDrive XML configuration file was not specified"), out);
    }

    @Test
    void mainWindowOpensCentredWithBackgroundAndButtons() throws Exception {
        start(example("main", ""));
        waitUntil(this::windowShown);
        for (Point button : Arrays.asList(EXAM, HELP, GROUP_A, GROUP_B, EXIT)) {
            waitUntil(() -> shows(button.x, button.y, BUTTON));
        }
        assertTrue(shows(WIDTH - 4, HEIGHT - 4, BACKGROUND));
        // Just outside the top-left corner the background must not show, which places the window
        // where `origin` expects it.
        assertFalse(shows(-4, -4, BACKGROUND));
        // Group controls stay hidden until their group is selected.
        assertTrue(shows(GROUP_BUTTON.x, GROUP_BUTTON.y, BACKGROUND));
    }

    @Test
    void secondInstanceSaysAlreadyRunningAndLockIsReleasedOnExit() throws Exception {
        File config = example("lock", "");
        Process first = start(config);
        waitUntil(this::windowShown);
        // A second launcher on the same configuration must show a message box and end, leaving the
        // first one running.
        Process second = start(config);
        waitUntil(this::dialogShown);
        answer(true);
        assertTrue(second.waitFor(20, TimeUnit.SECONDS));
        assertTrue(first.isAlive());

        click(EXIT);
        waitUntil(this::dialogShown);
        answer(true);
        assertTrue(first.waitFor(20, TimeUnit.SECONDS));
        assertEquals(0, first.exitValue());
        Process third = start(config);
        waitUntil(this::windowShown);
        // The wait gives a stray "already running" box time to appear after the lock was released.
        Thread.sleep(1000);
        assertFalse(dialogShown());
        assertTrue(third.isAlive());
    }

    @Test
    void resolutionBelowMinimumEndsAndOffRecommendedWarnsAndGoesOn() throws Exception {
        // No screen reaches 20000 x 20000, so the start must end after the message.
        Process small = start(example("minimum", "minimumResolution=\"20000x20000\""));
        waitUntil(this::dialogShown);
        answer(true);
        assertTrue(small.waitFor(20, TimeUnit.SECONDS));
        assertFalse(windowShown());

        // One pixel wider than the screen, so only the recommended size is missed: the warning
        // comes before the window, and the start goes on.
        start(example("recommended",
            "recommendedResolution=\"" + (screen.width + 1) + "x" + screen.height + "\""));
        waitUntil(this::dialogShown);
        assertFalse(windowShown());
        answer(true);
        waitUntil(this::windowShown);
    }

    @Test
    void canvasButtonsOpenAndCloseCanvasAndExitAsks() throws Exception {
        Process process = start(example("canvas", ""));
        waitUntil(this::windowShown);
        click(HELP);
        // The help canvas, 300 x 200, opens centred over the main window.
        Point help = new Point((screen.width - 300) / 2 - origin.x, (screen.height - 200) / 2 - origin.y);
        waitUntil(() -> shows(help.x + 250, help.y + 10, NOTE));
        // A click in the canvas's lower part closes it, and the main background shows again where
        // the canvas was.
        click(new Point(help.x + 150, help.y + 164));
        waitUntil(() -> shows(help.x + 250, help.y + 10, BACKGROUND));

        click(EXIT);
        waitUntil(this::dialogShown);
        // The second button declines, so the launcher must still be running afterwards.
        answer(false);
        waitUntil(() -> !dialogShown());
        Thread.sleep(1000);
        assertTrue(process.isAlive());
        click(EXIT);
        waitUntil(this::dialogShown);
        answer(true);
        assertTrue(process.waitFor(20, TimeUnit.SECONDS));
        assertEquals(0, process.exitValue());
    }

    @Test
    void hyperLinkButtonOpensItsAddressInTheBrowser() throws Exception {
        Process process = start(example("link", ""));
        waitUntil(this::windowShown);
        click(GROUP_B);
        waitUntil(() -> shows(GROUP_BUTTON.x, GROUP_BUTTON.y, BUTTON));
        click(GROUP_BUTTON);
        // Which outcome is expected depends on whether this machine can open a browser.
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            Thread.sleep(3000);
            assertTrue(process.isAlive());
        } else {
            // Without a browser the launcher reports the address it was to open, and ends with 1.
            waitUntil(this::dialogShown);
            answer(true);
            assertTrue(process.waitFor(20, TimeUnit.SECONDS));
            assertEquals(1, process.exitValue());
            String out = Files.readString(new File(dir, "out.txt").toPath());
            assertTrue(out.contains("Unable to open web browser at https://example.com/"), out);
        }
    }

    @Test
    void actionGroupShowsItsControlsAndHidesTheOthers() throws Exception {
        start(example("group", ""));
        waitUntil(this::windowShown);
        click(GROUP_A);
        waitUntil(() -> shows(GROUP_IMAGE.x, GROUP_IMAGE.y, NOTE));
        assertTrue(shows(GROUP_BUTTON.x, GROUP_BUTTON.y, BUTTON));
        assertTrue(shows(GROUP_A.x, GROUP_A.y, SELECTED));

        click(GROUP_B);
        waitUntil(() -> shows(GROUP_IMAGE.x, GROUP_IMAGE.y, BACKGROUND));
        assertTrue(shows(GROUP_BUTTON.x, GROUP_BUTTON.y, BUTTON));
        assertTrue(shows(GROUP_B.x, GROUP_B.y, SELECTED));
        assertTrue(shows(GROUP_A.x, GROUP_A.y, BUTTON));
    }

    @Test
    void examButtonInAGroupShowsItsStatusImageOnlyWithTheGroup() throws Exception {
        File config = example("examGroup", "");
        String text = Files.readString(config.toPath(), StandardCharsets.UTF_8);
        // Moves the ExamContentAction element into the first ActionGroup; quoteReplacement keeps
        // any $ or \ in it literal.
        int start = text.indexOf("<ExamContentAction");
        String exam = text.substring(start, text.indexOf("/>", start) + 2);
        Files.writeString(config.toPath(), text.replace(exam, "")
            .replaceFirst("(<ActionGroup [^>]*>)", "$1" + Matcher.quoteReplacement(exam)), StandardCharsets.UTF_8);
        // With a transaction file beside the exam, the status image shows the unfinished colour.
        new File(config.getParentFile(), "example.xact").createNewFile();
        start(config);
        waitUntil(this::windowShown);
        waitUntil(() -> shows(GROUP_A.x, GROUP_A.y, BUTTON));
        // The status image at (168, 74) stays hidden until its group is selected.
        assertTrue(shows(168, 74, BACKGROUND));

        click(GROUP_A);
        waitUntil(() -> shows(168, 74, UNFINISHED));
        click(GROUP_B);
        waitUntil(() -> shows(168, 74, BACKGROUND));
    }

    @Test
    void anExamWithAnUnknownProfileEndsTheStart() throws Exception {
        File config = example("profile", "");
        // The profile file names only "someone", so the profile "nobody" does not exist.
        Files.writeString(new File(config.getParentFile(), "profiles.xml").toPath(),
            "<profiles><profile name=\"someone\"/></profiles>");
        String text = Files.readString(config.toPath(), StandardCharsets.UTF_8);
        Files.writeString(config.toPath(), text.replace("definition=\"example.exam\"",
            "definition=\"example.exam\" profileFile=\"profiles.xml\" profileName=\"nobody\""), StandardCharsets.UTF_8);
        Process process = start(config);
        waitUntil(this::dialogShown);
        answer(true);
        assertTrue(process.waitFor(20, TimeUnit.SECONDS));
        assertEquals(1, process.exitValue());
        String out = Files.readString(new File(dir, "out.txt").toPath());
        assertTrue(out.contains("Attribute: profileName specifies a profile that does not exist."), out);
    }

    @Test
    void examButtonStartsTheDriverAndHandlesItsEnd() throws Exception {
        File config = example("exam", "");
        File exam = new File(config.getParentFile(), "example.exam").getCanonicalFile();
        File transactions = new File(exam.getParentFile(), "example.xact");
        // The saved transaction log makes the session unfinished, so clicking the exam button asks
        // whether to resume it.
        Files.writeString(transactions.toPath(), "saved");
        Process process = start(config);
        waitUntil(this::windowShown);
        assertTrue(shows(168, 74, UNFINISHED));

        click(EXAM);
        waitUntil(this::dialogShown);
        // No to the resume question: the session starts again without its saved state.
        answer(false);
        // The driver is caught while it runs, a child of the launcher; its command line is read
        // from /proc, as ProcessHandle leaves out one this long.
        List<String> driver = null;
        // The command line is polled every 5 ms for up to 20 s.
        for (long end = System.currentTimeMillis() + 20000; driver == null; Thread.sleep(5)) {
            assertTrue(System.currentTimeMillis() < end, "no driver started");
            for (ProcessHandle child : process.descendants().toArray(ProcessHandle[]::new)) {
                try {
                    // /proc cmdline separates arguments with NUL characters.
                    List<String> line = Arrays.asList(new String(Files.readAllBytes(
                        Path.of("/proc", String.valueOf(child.pid()), "cmdline")), StandardCharsets.UTF_8).split("\0"));
                    if (line.contains("vue.exam.driver.init.ExamStoreInitializer")) {
                        driver = line;
                    }
                } catch (IOException ended) {
                    // gone before it was read
                }
            }
        }
        // The driver is launched with the same Java as the launcher.
        assertEquals(new File(System.getProperty("java.home"), "bin/java").getPath(), driver.get(0));
        // Only the last 8 arguments are compared; any JVM options before "-cp" are not checked.
        assertEquals(Arrays.asList("-cp", System.getProperty("java.class.path"),
            "vue.exam.driver.init.ExamStoreInitializer",
            "-appdir:" + new File(dir, "exam/App").getCanonicalPath(),
            "-log:" + new File(exam.getParentFile(), "example.log").getPath(),
            "-translog:" + transactions.getPath(), "-lang:ENU", exam.getPath()),
            driver.subList(driver.size() - 8, driver.size()));
        // the saved state is gone (the driver may have begun a log of its own)
        assertFalse(transactions.exists() && Files.readString(transactions.toPath()).equals("saved"));
        // Ending the driver brings the launcher back, which then asks the save question.
        process.descendants().forEach(ProcessHandle::destroy);

        waitUntil(this::windowShown);
        Thread.sleep(1500);
        // Yes to the save question; the status image then follows the files the session left.
        answer(true);
        // The status image must show the unfinished colour exactly when the transaction file still
        // exists.
        waitUntil(() -> shows(168, 74, UNFINISHED) == transactions.exists() && !dialogShown());
        assertTrue(process.isAlive());
    }

    /** A copy of README's example configuration, with the example store that README writes beside it. */
    private File example(String name, String resolutions) throws Exception {
        Path target = new File(dir, name).toPath();
        try (Stream<Path> files = Files.walk(EXAMPLE.toPath())) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path copy = target.resolve(EXAMPLE.toPath().relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(copy);
                } else if (!file.getFileName().toString().matches("(Application|example)\\..*")) {
                    Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // Called by reflection, as a class in the default package cannot be imported from a named
        // package.
        Class.forName("MakeExampleStore").getMethod("main", String[].class)
            .invoke(null, (Object) new String[] {target.resolve("example.exam").toString()});
        File config = target.resolve("launcher.xml").toFile();
        String text = Files.readString(config.toPath(), StandardCharsets.UTF_8);
        // The first XDrive tag's attributes are all replaced by the given ones; with "" none are
        // kept.
        Files.writeString(config.toPath(), text.replaceFirst("<XDrive [^>]*>", "<XDrive " + resolutions + ">"),
            StandardCharsets.UTF_8);
        return config;
    }

    private int run(String... args) throws Exception {
        // Argument errors need no screen, so the process runs headless.
        Process process = command(dir, true, args).start();
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        return process.exitValue();
    }

    private Process start(File config) throws Exception {
        // Skips the calling test when there is no screen.
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        if (robot == null) {
            robot = new Robot();
            screen = Toolkit.getDefaultToolkit().getScreenSize();
            // For example, a 1920 x 1080 screen puts the window's corner at (720, 380).
            origin = new Point((screen.width - WIDTH) / 2, (screen.height - HEIGHT) / 2);
            robot.mouseMove(0, 0);
        }
        Process process = command(config.getParentFile(), false, config.getPath()).start();
        processes.add(process);
        return process;
    }

    private ProcessBuilder command(File workDir, boolean headless, String... args) {
        // The launcher runs on the test's own Java and class path.
        List<String> command = new ArrayList<String>(Arrays.asList(
            System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-Xmx256m", "-Djava.awt.headless=" + headless, "-cp", System.getProperty("java.class.path"),
            Application.class.getName()));
        command.addAll(Arrays.asList(args));
        // Standard error is merged into standard output, and every process appends to the same
        // out.txt.
        return new ProcessBuilder(command).directory(workDir).redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.appendTo(new File(dir, "out.txt")));
    }

    private boolean windowShown() {
        // The main window counts as shown once the pixel just inside its top-left corner has the
        // background colour.
        return shows(4, 4, BACKGROUND);
    }

    /**
     * Message boxes open centred on the screen, over the main window: most of the screen's middle
     * row then has their colour.
     */
    private boolean dialogShown() {
        int count = 0;
        // 21 pixels are sampled from 100 left to 100 right of the screen centre; more than 10 must
        // match.
        for (int x = -100; x <= 100; x += 10) {
            if (near(robot.getPixelColor(screen.width / 2 + x, screen.height / 2), DIALOG)) {
                count++;
            }
        }
        return count > 10;
    }

    /**
     * Without a window manager a message box gets the keyboard once clicked; space then presses its
     * first button, tab and space the second.
     */
    private void answer(boolean firstButton) throws InterruptedException {
        // the box is clicked only once it is laid out and painted
        Thread.sleep(1500);
        robot.mouseMove(screen.width / 2, screen.height / 2 - 25);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        // the box takes the keyboard only once the click has been handled
        Thread.sleep(1500);
        if (!firstButton) {
            robot.keyPress(KeyEvent.VK_TAB);
            robot.keyRelease(KeyEvent.VK_TAB);
            Thread.sleep(500);
        }
        robot.keyPress(KeyEvent.VK_SPACE);
        robot.keyRelease(KeyEvent.VK_SPACE);
    }

    private void click(Point point) throws InterruptedException {
        // Each click waits first, giving the window time to finish painting.
        Thread.sleep(500);
        robot.mouseMove(origin.x + point.x, origin.y + point.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    }

    private boolean shows(int x, int y, Color color) {
        return near(robot.getPixelColor(origin.x + x, origin.y + y), color);
    }

    private static boolean near(Color a, Color b) {
        // Each channel may differ by at most 5.
        return Math.abs(a.getRed() - b.getRed()) < 6 && Math.abs(a.getGreen() - b.getGreen()) < 6
            && Math.abs(a.getBlue() - b.getBlue()) < 6;
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Every wait fails after 20 s, checking every 100 ms.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(100);
        }
    }
}
