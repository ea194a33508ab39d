package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static vue.exam.driver.init.DeliveryTry.awaitState;
import static vue.exam.driver.init.DeliveryTry.awaitText;
import static vue.exam.driver.init.DeliveryTry.click;
import static vue.exam.driver.init.DeliveryTry.find;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pearson.command.CommandName;
import pearson.command.SystemRequest;
import pearson.command.SystemRequestDispatcher;
import pearson.delivery2.DeliveryStates;
import pearson.repository.StrategyRegistry;
import pearson.timing.TimingProvider;
import pearson.transaction.TransactionalSystem;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.ReviewType;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.persistence.DisableTiming;
import vue.exam.driver.persistence.EnableTiming;

/**
 * A timed section, delivered behind the media bridge's licence call: its clock, its time-out and the timing options.
 */
class TimingTest {

    /**
     * README's example store with its section timed: duration in milliseconds, the whole adjustment to it, and a
     * warning when the time remaining comes to the given milliseconds (none at 0).
     */
    static File timedStore(final Path dir, final long duration, final long warning) throws Exception {
        final File file = dir.resolve("timed.exam").toFile();
        Class.forName("MakeExampleStore").getMethod("main", String[].class)
            .invoke(null, (Object) new String[] {file.getPath()});
        final ContentRepository store = ExamStore.open(file, true, new StrategyRegistry());
        final ContentNode section = store.readContent(NodeType.SECTION, false, true).iterator().next();
        // Duration is in milliseconds, for example 60000 for one minute.
        section.setAttribute(AttributeKey.DURATION, duration);
        // A ratio of 1.0 adds the whole adjustment, so 60000 plus an adjustment of 120000 gives
        // 180000.
        section.setAttribute(AttributeKey.DURATION_ADJUSTMENT_RATIO, 1.0d);
        // A warning of 0 adds no duration event.
        if (warning > 0) {
            final ContentNode rubric = new ContentNode(NodeType.RUBRIC, "warning");
            // The warning message shows the first item's page as its rubric.
            rubric.setAttribute(AttributeKey.PAGE, ((ContentNode) store.readContent(NodeType.ITEM, false, true)
                .iterator().next().getAttribute(AttributeKey.PAGE)));
            final ContentNode message = new ContentNode(NodeType.MESSAGE_ACTION, "message");
            message.setAttribute(AttributeKey.RUBRICS, new ContentNode[] {rubric});
            final ContentNode event = new ContentNode(NodeType.DURATION_EVENT, "event");
            // The event fires when the time remaining comes down to this many milliseconds.
            event.setAttribute(AttributeKey.DURATION_TRIGGER, warning);
            event.setAttribute(AttributeKey.DURATION_ACTIONS, new ContentNode[] {message});
            section.setAttribute(AttributeKey.DURATION_EVENTS, new ContentNode[] {event});
        }
        store.writeContent(section);
        store.close();
        return file;
    }

    static Sequencer sequencer(final DeliveryTry delivery) {
        return (Sequencer) delivery.initializer.context.getBean("sequencerStack");
    }

    @Test
    void theClockCountsDownAndTheSectionTimesOutByItself(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final File results = dir.resolve("results.xml").toFile();
        // An 8000 ms section: the label has to start at "00:0".
        final DeliveryTry delivery = DeliveryTry.start(timedStore(dir, 8000, 0), results, initializer -> { });
        assertTrue(find(AbstractButton.class, "timeRemainingLabel").getText().startsWith("Time Remaining 00:0"));
        // No button is pressed here, so the delivery can end only by the section timing out.
        assertTrue(delivery.ended());
        assertTrue(Files.readString(results.toPath()).contains("X-TimeExpired=true"));
    }

    /** The exam times out with the first item's exhibit open: the exhibit closes and the exam ends timed out. */
    @Test
    void theExamTimesOutWithAnExhibitOpen(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final File file = timedStore(dir, 10000, 0);
        final ContentRepository store = ExamStore.open(file, true, new StrategyRegistry());
        final ContentNode item = store.readContent(store.getContentKey(NodeType.ITEM, "Item 1"), false, true);
        final ContentNode reference = new ContentNode(NodeType.ITEM_REFERENCE, "Exhibit reference");
        reference.setAttribute(AttributeKey.ITEM, DialogsDeliveryTest.item(store, "Exhibit 1",
            DialogsDeliveryTest.page("Exhibit page", "The exhibit text.")));
        final ContentNode window = new ContentNode(NodeType.TABBED_WINDOW, "Exhibit window");
        window.setAttribute(AttributeKey.ITEM_REFERENCES, new ContentNode[] {reference});
        final ContentNode button = new ContentNode(NodeType.MATERIAL_BUTTON, "Exhibit button");
        button.setAttribute(AttributeKey.BUTTON_ACTIONS, new ContentNode[] {window});
        final ContentNode[] components = (ContentNode[]) ((ContentNode) item.getAttribute(AttributeKey.PAGE))
            .getAttribute(AttributeKey.PAGE_COMPONENTS);
        // The page's components are copied into an Object[] with one extra slot for the exhibit
        // button.
        final Object[] shown = Arrays.copyOf(components, components.length + 1, Object[].class);
        shown[components.length] = button;
        item.setAttribute(AttributeKey.PAGE, DialogsDeliveryTest.page("Item 1 page", shown));
        store.writeContent(item);
        store.close();
        final File results = dir.resolve("results.xml").toFile();
        final DeliveryTry delivery = DeliveryTry.start(file, results, initializer -> { });
        // The exhibit is open when the 10000 ms section times out.
        click(AbstractButton.class, "Exhibit");
        awaitText("The exhibit text.");
        assertTrue(delivery.ended());
        assertTrue(Files.readString(results.toPath()).contains("X-TimeExpired=true"));
    }

    @Test
    void aDurationEventShowsItsWarning(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        // A 60000 ms section warns at 58000 ms remaining, about 2 s in, and OK closes the message.
        final DeliveryTry delivery = DeliveryTry.start(timedStore(dir, 60000, 58000),
            dir.resolve("results.xml").toFile(), initializer -> { });
        click(AbstractButton.class, "OK");
        click(AbstractButton.class, "endButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
    }

    @Test
    void theDurationAdjustmentLengthensTheSectionAndDisabledTimingRemovesItsLimit(@TempDir final Path dir)
            throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final File store = timedStore(dir, 60000, 0);
        // 60000 + 120000 = 180000. A time remaining over 120000 shows that the adjustment was
        // applied, because the duration alone could not exceed 60000.
        DeliveryTry delivery = DeliveryTry.start(store, dir.resolve("adjusted.xml").toFile(),
            initializer -> initializer.setDurationAdjustment(120000));
        awaitText("Which planet is the largest?");
        assertTrue(sequencer(delivery).getTimingProvider().getTimeRemaining() > 120000);
        click(AbstractButton.class, "endButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());

        // The same store is used again with a separate results file. With timing disabled the
        // section must have no duration at all.
        delivery = DeliveryTry.start(store, dir.resolve("untimed.xml").toFile(),
            initializer -> initializer.setTimingDisabled(true));
        awaitText("Which planet is the largest?");
        assertFalse(sequencer(delivery).getTimingProvider().hasDuration());
        click(AbstractButton.class, "endButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
    }

    /** A review point's own time counts against neither bound of the section's adjusted duration. */
    @Test
    void aReviewPointsTimeLeavesTheSectionsAdjustmentWhole(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final File file = timedStore(dir, 60000, 0);
        final ContentRepository store = ExamStore.open(file, true, new StrategyRegistry());
        final ContentNode section = store.readContent(NodeType.SECTION, false, true).iterator().next();
        final ContentNode review = new ContentNode(NodeType.REVIEW_POINT, "Review");
        review.setAttribute(AttributeKey.REVIEW_TYPE, ReviewType.COMMENT);
        // The review point's 600000 ms and the 240000 ms cap are both set. The adjusted 180000
        // must still come through, as the check for more than 120000 shows.
        review.setAttribute(AttributeKey.DURATION, 600000L);
        section.setAttribute(AttributeKey.REVIEW_POINTS, new ContentNode[] {review});
        section.setAttribute(AttributeKey.MAX_ADJUSTED_DURATION, 240000L);
        store.writeContent(section);
        store.close();
        final DeliveryTry delivery = DeliveryTry.start(file, dir.resolve("results.xml").toFile(),
            initializer -> initializer.setDurationAdjustment(120000));
        awaitText("Which planet is the largest?");
        assertTrue(sequencer(delivery).getTimingProvider().getTimeRemaining() > 120000);
        // The test only needs the clock, so the delivery is abandoned rather than ended.
        DeliveryTry.abandonLast();
        assertTrue(delivery.ended());
    }

    /**
     * The section's clock stands still for the whole of a time-triggered break (taken at the next Next) and of an
     * unscheduled one, also while the candidate presses Next in the break, and runs on once the break ends.
     */
    @Test
    void theClockStandsStillForTheWholeOfABreak(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final DeliveryTry delivery = DeliveryTry.start(timedStore(dir, 600000, 0),
            dir.resolve("results.xml").toFile(), initializer -> { });
        awaitText("Which planet is the largest?");
        final DeliveryStateMachine program =
            (DeliveryStateMachine) delivery.initializer.context.getBean("deliveryStateMachine");
        final SystemRequestDispatcher commands =
            (SystemRequestDispatcher) delivery.initializer.context.getBean("systemRequestDispatcher");
        final TimingProvider timing = sequencer(delivery).getTimingProvider();
        // "true" is a time-triggered break, taken at the next Next. "false" is an unscheduled
        // break that starts at once.
        for (final String timeTriggered : new String[] { "true", "false" }) {
            commands.dispatch(new SystemRequest(CommandName.BREAK_TEST, timeTriggered));
            if (Boolean.parseBoolean(timeTriggered)) {
                click(AbstractButton.class, "nextButton_button");
            }
            awaitState(program, DeliveryStates.BREAK);
            // The remaining time is read in the break. After Next and 2.5 s it must not have
            // moved.
            final long remaining = timing.getTimeRemaining();
            click(AbstractButton.class, "nextButton_button");
            Thread.sleep(2500);
            assertEquals(remaining, timing.getTimeRemaining());
            commands.dispatch(new SystemRequest(CommandName.BREAK_RESUME, "0"));
            awaitState(program, DeliveryStates.DELIVERY);
            Thread.sleep(2500);
            // After the break ends, 2.5 s must take time off the clock.
            assertTrue(timing.getTimeRemaining() < remaining);
        }
        click(AbstractButton.class, "endButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
    }

    /**
     * The Swing thread's availability checks and the state machine's thread may both find the timing off and both
     * turn it on: the second EnableTiming, committed once the first has, changes nothing and the exam goes on.
     */
    @Test
    void anEnableCommittedWhenTimingIsAlreadyOnChangesNothing(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final DeliveryTry delivery = DeliveryTry.start(timedStore(dir, 600000, 0),
            dir.resolve("results.xml").toFile(), initializer -> { });
        awaitText("Which planet is the largest?");
        final TransactionalSystem transactions =
            (TransactionalSystem) delivery.initializer.context.getBean("transactionalSystem");
        // Timing is turned off, then turned on twice. The second EnableTiming finds it already on
        // and must change nothing.
        transactions.commit(new DisableTiming());
        transactions.commit(new EnableTiming());
        transactions.commit(new EnableTiming());
        assertTrue(sequencer(delivery).getCurrentEntry().isTimingEnabled());
        click(AbstractButton.class, "nextButton_button");
        awaitText("Name the capital of France.");
        click(AbstractButton.class, "endButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
    }
}
