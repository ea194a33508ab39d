package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static vue.exam.driver.init.DeliveryTry.awaitText;
import static vue.exam.driver.init.DeliveryTry.click;

import java.awt.GraphicsEnvironment;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pearson.R.EncryptingOutputStream;
import pearson.breaks.Break;
import pearson.command.CommandName;
import pearson.command.SystemRequest;
import pearson.delivery.Delivery;
import pearson.delivery2.DeliveryStates;
import pearson.event2.AdvanceEvent;
import pearson.ini.DataSection;
import pearson.xmd.CommandFile;
import vue.exam.core.state.DeliveryStateMachine;

/**
 * The administrator's commands, sent to a delivery of a timed section over the socket of -port and written as the
 * command file beside the store.
 */
class AdministratorCommandsTest {

    private static void send(final int port, final CommandName name, final String parameter) throws Exception {
        try (Socket socket = new Socket("127.0.0.1", port);
                ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream())) {
            out.writeObject(new SystemRequest(name, parameter));
        }
    }

    /** Writes the command file once the driver has taken the last one: its commands, then its parameters. */
    private static void write(final File target, final String command, final String value, final String... parameter)
            throws Exception {
        await(() -> !target.exists());
        final CommandFile file = new CommandFile(target.getPath());
        final DataSection commands = new DataSection(file, "Commands", null, null);
        file.addSection(commands);
        commands.addRecord(command, value);
        if (parameter.length > 0) {
            final DataSection parameters = new DataSection(file, "Parameters", null, null);
            file.addSection(parameters);
            parameters.addRecord(parameter[0], parameter[1]);
        }
        final File written = new File(target.getPath() + ".new");
        try (BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
                new EncryptingOutputStream(new FileOutputStream(written))))) {
            file.writeTo(out);
        }
        assertTrue(written.renameTo(target));
    }

    private static void await(final BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    void extendTimeLengthensTheClockAndABadValueLeavesTheExamGoingOn(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final int port = SocketCommandMonitor.discoverPortForUse();
        final File commands = dir.resolve("1.send").toFile();
        final DeliveryTry delivery = DeliveryTry.start(TimingTest.timedStore(dir, 60000, 0),
            dir.resolve("results.xml").toFile(), initializer -> initializer.setPort(port));
        awaitText("Which planet is the largest?");
        send(port, CommandName.EXTEND_TIME, "2");
        await(() -> TimingTest.sequencer(delivery).getTimingProvider().getTimeRemaining() > 120000);
        write(commands, "ExtendTime", "x");
        write(commands, "ExtendTime", "1", "TimeToDeduct", "60");
        await(() -> TimingTest.sequencer(delivery).getTimingProvider().getTimeRemaining() > 180000);
        click(AbstractButton.class, "endButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
    }

    @Test
    void breakTestAndBreakResumeBeginAndEndABreakAndAbandonExamAndStopTestEndTheDelivery(@TempDir final Path dir)
            throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final int port = SocketCommandMonitor.discoverPortForUse();
        final File commands = dir.resolve("1.send").toFile();
        final File store = TimingTest.timedStore(dir, 60000, 0);
        final File results = dir.resolve("results.xml").toFile();
        DeliveryTry delivery = DeliveryTry.start(store, results, initializer -> initializer.setPort(port));
        awaitText("Which planet is the largest?");
        final DeliveryStateMachine program =
            (DeliveryStateMachine) delivery.initializer.context.getBean("deliveryStateMachine");
        send(port, CommandName.BREAK_TEST, "false");
        await(() -> program.getCurrentState() == DeliveryStates.BREAK);
        write(commands, "BreakResume", "0");
        await(() -> program.getCurrentState() == DeliveryStates.DELIVERY);
        send(port, CommandName.ABANDON_EXAM, null);
        assertTrue(delivery.ended());
        assertTrue(Files.readString(results.toPath()).contains("Abandoned=2"));

        delivery = DeliveryTry.start(store, dir.resolve("stopped.xml").toFile(), initializer -> { });
        awaitText("Which planet is the largest?");
        write(commands, "StopTest", "true");
        assertTrue(delivery.ended());
    }

    @Test
    void aBreakResumeWithoutAPooledBreakTimeLeavesThePooledBreakTime(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final File commands = dir.resolve("1.send").toFile();
        final DeliveryTry delivery = DeliveryTry.start(TimingTest.timedStore(dir, 60000, 0),
            dir.resolve("results.xml").toFile(), initializer -> { });
        awaitText("Which planet is the largest?");
        final DeliveryStateMachine program =
            (DeliveryStateMachine) delivery.initializer.context.getBean("deliveryStateMachine");
        final Delivery exam = (Delivery) delivery.initializer.context.getBean("delivery");
        exam.setPooledBreakTimeRemaining(600);
        write(commands, "BreakTest", "false");
        await(() -> program.getCurrentState() == DeliveryStates.BREAK);
        write(commands, "BreakResume", "0");
        await(() -> program.getCurrentState() == DeliveryStates.DELIVERY);
        // the command file is read by one job, so the abandon comes after the resume has finished
        write(commands, "AbandonExam", "true");
        assertTrue(delivery.ended());
        assertEquals(600, exam.getPooledBreakTimeRemaining());
    }

    @Test
    void aDeliveryStoppedAtTheNextMoveRestartsOnItsItemFromItsTransactionLog(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final int port = SocketCommandMonitor.discoverPortForUse();
        final File store = ScoringDeliveryTest.scoredStore(dir.resolve("scored.exam").toFile());
        final File log = dir.resolve("exam.xact").toFile();
        final File results = dir.resolve("results.xml").toFile();
        DeliveryTry delivery = DeliveryTry.start(store, results, initializer -> {
            initializer.setPort(port);
            initializer.setTransactionLogFile(log);
        });
        awaitText("Which planet is the largest?");
        click(JRadioButton.class, 1);
        click(AbstractButton.class, "nextButton_button");
        awaitText("Name the capital of France.");
        final Break appointment = (Break) delivery.initializer.context.getBean("appointmentBreak");
        send(port, CommandName.STOP_TEST, "false");
        await(() -> appointment.shouldBreak(new AdvanceEvent()));
        click(AbstractButton.class, "nextButton_button");
        assertTrue(delivery.ended());
        assertFalse(results.exists());

        delivery = DeliveryTry.start(store, results, initializer -> initializer.setTransactionLogFile(log));
        awaitText("Which number is even?");
        click(JRadioButton.class, 2);
        click(AbstractButton.class, "endButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
        final String text = Files.readString(results.toPath()).replace("\r", "");
        // item 1 answered before the stop, item 3 after the restart: both right
        assertTrue(text.contains("\nScore=2\n") && text.contains("\nRestarts=1\n"), text);
    }

    @Test
    void theAutomaticNextOfTestRunsMovesOnByItself(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        System.setProperty("MoveNextSystemJobEnabled", "true");
        System.setProperty("MoveNextJobInterval", "500");
        try {
            final DeliveryTry delivery = DeliveryTry.start(TimingTest.timedStore(dir, 6000, 0),
                dir.resolve("results.xml").toFile(), initializer -> { });
            awaitText("Name the capital of France.");
            assertTrue(delivery.ended());
        } finally {
            System.clearProperty("MoveNextSystemJobEnabled");
            System.clearProperty("MoveNextJobInterval");
        }
    }
}
