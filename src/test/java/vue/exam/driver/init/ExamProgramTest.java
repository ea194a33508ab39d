package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static vue.exam.driver.init.DeliveryTry.awaitFocus;
import static vue.exam.driver.init.DeliveryTry.awaitState;
import static vue.exam.driver.init.DeliveryTry.awaitText;
import static vue.exam.driver.init.DeliveryTry.click;
import static vue.exam.driver.init.DeliveryTry.find;
import static vue.exam.driver.init.DeliveryTry.keys;

import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pearson.command.CommandName;
import pearson.command.SystemRequest;
import pearson.command.SystemRequestDispatcher;
import pearson.delivery2.DeliveryStates;
import pearson.repository.RepositoryFactory;
import pearson.repository.StrategyRegistry;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.BooleanOperation;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.NavigationMode;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.ReviewType;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.driver.control.sequencing.SequencerStack;
import vue.exam.driver.ui.frame.PageContainer;
import vue.exam.driver.ui.frame.ReviewPanel;
import vue.exam.driver.ui.frame.component.proto.ToggleBar;

/**
 * The exam's delivery program (pearson.delivery2.ExamProgram) from the driver's start, behind the media bridge's
 * licence call, on stores of two sections of two items: the review point and its review screen, a jump, a timed-out
 * section, a break and the administrator's abandon.
 */
class ExamProgramTest {

    /**
     * Abandons any delivery a failed test left running, so it cannot reach into the next test.
     */
    @AfterEach
    void abandonLeftDelivery() throws Exception {
        DeliveryTry.abandonLast();
    }

    /**
     * At the review point of the first section the review screen shows its items: one is flagged there, the flagged,
     * incomplete and all items are reviewed, and End Review goes on to the second section. The navigator's row first
     * jumps back.
     */
    @Test
    void reviewScreenReviewsTheFlaggedIncompleteAndAllItems(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        // A review point on section 1, no section timing and no exam timing.
        final DeliveryTry delivery = DeliveryTry.start(store(dir, true, 0L), dir.resolve("r.xml").toFile(), i -> { });
        awaitText("Question 1.1?");
        // Item 1.1 is answered and 1.2 is left open, so 1.2 alone is incomplete at the review
        // screen.
        click(JRadioButton.class, 0);
        click(AbstractButton.class, "nextButton_button");
        awaitText("Question 1.2?");
        // the navigator opens, its first row jumps to item 1.1
        click(AbstractButton.class, "navigatorButton_button");
        final JTable rows = find(JTable.class, 0);
        // The row is selected first so that the synthetic single click at (5, 5) acts on row 0.
        // Both steps run on the event thread.
        SwingUtilities.invokeAndWait(() -> {
            rows.changeSelection(0, 0, false, false);
            rows.dispatchEvent(new MouseEvent(rows, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
        });
        awaitText("Question 1.1?");
        click(AbstractButton.class, "nextButton_button");
        awaitText("Question 1.2?");
        // Next from the last item of section 1 reaches the review point.
        click(AbstractButton.class, "nextButton_button");

        // the review screen: item 1.2 flagged
        find(ToggleBar.class, 1);
        // The second toggle flags item 1.2.
        click(JToggleButton.class, 1);
        click(AbstractButton.class, "reviewFlaggedButton_button");
        awaitText("Question 1.2?");
        click(AbstractButton.class, "nextButton_button");
        // The flag set on the review screen is still on after reviewing, and item 1.1 is still
        // unflagged.
        assertTrue(find(ToggleBar.class, 1).isSelected());
        assertFalse(find(ToggleBar.class, 0).isSelected());
        // only item 1.2 is incomplete
        click(AbstractButton.class, "reviewIncompleteButton_button");
        awaitText("Question 1.2?");
        click(AbstractButton.class, "nextButton_button");
        click(AbstractButton.class, "reviewAllButton_button");
        awaitText("Question 1.1?");
        click(AbstractButton.class, "nextButton_button");
        awaitText("Question 1.2?");
        click(AbstractButton.class, "nextButton_button");
        click(AbstractButton.class, "endReviewButton_button");
        click(AbstractButton.class, "YES");
        awaitText("Question 2.1?");
        click(AbstractButton.class, "endButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
    }

    /**
     * Without a screen reader an item's page takes the focus, and so does the review screen's panel of items, so that
     * Tab moves on into it. On the review of an item whose answers are final, Tab moves on from the page past its
     * choices, which are off.
     */
    @Test
    void theItemPageAndTheReviewPanelTakeTheFocus(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final DeliveryTry delivery = DeliveryTry.start(store(dir, true, 0L), dir.resolve("r.xml").toFile(), i -> { });
        awaitText("Question 1.1?");
        awaitFocus(PageContainer.class::isInstance);
        click(AbstractButton.class, "nextButton_button");
        awaitText("Question 1.2?");
        click(AbstractButton.class, "nextButton_button");
        // The driver's beans come from the initializer's context by name.
        final DeliveryStateMachine driver = bean(delivery, "deliveryStateMachine", DeliveryStateMachine.class);
        awaitState(driver, DeliveryStates.SELECT_FOR_REVIEW);
        final ReviewPanel panel = find(ReviewPanel.class, 0);
        awaitFocus(panel::equals);
        keys(KeyEvent.VK_TAB);
        awaitFocus(c -> c != panel && SwingUtilities.isDescendingFrom(c, panel));
        click(AbstractButton.class, "reviewAllButton_button");
        awaitState(driver, DeliveryStates.REVIEW);
        awaitText("Question 1.1?");
        awaitFocus(PageContainer.class::isInstance);
        // Item 1.1's answers are final here, so Tab skips its choices and lands on Next.
        keys(KeyEvent.VK_TAB);
        awaitFocus(c -> "nextButton_button".equals(c.getName()));
        click(AbstractButton.class, "nextButton_button");
        awaitText("Question 1.2?");
        click(AbstractButton.class, "nextButton_button");
        click(AbstractButton.class, "endReviewButton_button");
        click(AbstractButton.class, "YES");
        awaitText("Question 2.1?");
        click(AbstractButton.class, "endButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
    }

    /**
     * At a post-score review point the review screen offers Review Incorrect: of item 1.1 answered right and item 1.2
     * answered wrongly, it reviews item 1.2 alone, then returns to the review screen.
     */
    @Test
    void postScoreReviewReviewsTheIncorrectItems(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final File file = store(dir, true, 0L);
        final ContentRepository store = ExamStore.open(file, true, new StrategyRegistry());
        final ContentNode section = store.readContent(store.getContentKey(NodeType.SECTION, "Section 1"), false);
        ((ContentNode[]) section.getAttribute(AttributeKey.REVIEW_POINTS))[0].setAttribute(AttributeKey.REVIEW_TYPE,
            ReviewType.POSTSCORE);
        store.writeContent(section);
        // Each item is scored, and it is correct only when its response equals A.
        for (final String name : new String[] { "Item 1.1", "Item 1.2" }) {
            final ContentNode item = store.readContent(store.getContentKey(NodeType.ITEM, name), false);
            final ContentNode equal = new ContentNode(NodeType.EQUALITY_OPERATOR, "key");
            equal.setAttribute(AttributeKey.RESPONSE_NAME, name + " response");
            equal.setAttribute(AttributeKey.VALUE, "A");
            final ContentNode and = new ContentNode(NodeType.LOGICAL_OPERATOR, "and");
            and.setAttribute(AttributeKey.BOOLEAN_OPERATION, BooleanOperation.AND);
            and.setAttribute(AttributeKey.OPERATORS, new ContentNode[] { equal });
            final ContentNode correct = new ContentNode(NodeType.RESPONSE_CONDITION, "correct");
            correct.setAttribute(AttributeKey.TITLE, "Correct");
            correct.setAttribute(AttributeKey.OPERATORS, new ContentNode[] { and });
            // An empty list of actions: the condition only decides correctness.
            correct.setAttribute(AttributeKey.RESPONSE_ACTIONS, new ContentNode[0]);
            final ContentNode rules = new ContentNode(NodeType.RESPONSE_RULE_SET, "rules");
            rules.setAttribute(AttributeKey.RESPONSE_CONDITIONS, new ContentNode[] { correct });
            item.setAttribute(AttributeKey.RESPONSE_RULE_SET, rules);
            item.setAttribute(AttributeKey.SCORED, true);
            store.writeContent(item);
        }
        store.close();
        final DeliveryTry delivery = DeliveryTry.start(file, dir.resolve("r.xml").toFile(), i -> { });
        awaitText("Question 1.1?");
        // Choice A makes 1.1 right.
        click(JRadioButton.class, 0);
        click(AbstractButton.class, "nextButton_button");
        awaitText("Question 1.2?");
        // Choice B makes 1.2 wrong, so 1.2 is the only incorrect item.
        click(JRadioButton.class, 1);
        click(AbstractButton.class, "nextButton_button");

        find(ToggleBar.class, 1);
        click(AbstractButton.class, "reviewIncorrectButton_button");
        awaitText("Question 1.2?");
        click(AbstractButton.class, "nextButton_button");
        // After the last incorrect item, Next returns to the review screen.
        find(ToggleBar.class, 1);
        click(AbstractButton.class, "endReviewButton_button");
        click(AbstractButton.class, "YES");
        awaitText("Question 2.1?");
        click(AbstractButton.class, "endButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
    }

    /**
     * A timed-out first section goes on to the second section; a break taken at the next Next begins (the delivery
     * manager is told it is ready) and ends with that Next; the administrator's abandon ends the exam as abandoned.
     */
    @Test
    void timedOutSectionGoesOnBreakBeginsAndEndsAbandonEnds(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final File results = dir.resolve("r.xml").toFile();
        // Section 1 is timed at 1 millisecond, so it times out before any of its items is waited
        // for.
        final DeliveryTry delivery = DeliveryTry.start(store(dir, false, 1L), results, i -> { });
        // the timing job times the first section out
        awaitText("Question 2.1?");
        final DeliveryStateMachine driver = bean(delivery, "deliveryStateMachine", DeliveryStateMachine.class);

        // "true" takes the break at the next Next rather than at once.
        run(delivery, CommandName.BREAK_TEST, "true");
        click(AbstractButton.class, "nextButton_button");
        final File manager = bean(delivery, "deliveryManagerCommunicationsFile", File.class);
        awaitState(driver, DeliveryStates.BREAK);
        // the delivery manager's communications file got BreakReady
        assertTrue(manager.length() > 0);
        // Returns from the break, on to the item after 2.1.
        run(delivery, CommandName.BREAK_RESUME, "0");
        awaitText("Question 2.2?");

        run(delivery, CommandName.ABANDON_EXAM, "");
        assertTrue(delivery.ended());
        // The results record the administrator's abandon as Abandoned=2.
        assertTrue(Files.readString(results.toPath()).contains("Abandoned=2"));
    }

    /**
     * An unscheduled break begins at once and ends back on the same item; a second BreakResume, with no break on,
     * changes nothing; the administrator's immediate stop then ends the delivery without results, to be restarted.
     */
    @Test
    void unscheduledBreakReturnsToTheItemAndStopEndsUnscored(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final File results = dir.resolve("r.xml").toFile();
        final DeliveryTry delivery = DeliveryTry.start(store(dir, false, 0L), results, i -> { });
        awaitText("Question 1.1?");
        click(AbstractButton.class, "nextButton_button");
        awaitText("Question 1.2?");
        final DeliveryStateMachine driver = bean(delivery, "deliveryStateMachine", DeliveryStateMachine.class);
        // "false" starts the break at once, with no navigation.
        run(delivery, CommandName.BREAK_TEST, "false");
        awaitState(driver, DeliveryStates.BREAK);
        run(delivery, CommandName.BREAK_RESUME, "0");
        awaitState(driver, DeliveryStates.DELIVERY);
        awaitText("Question 1.2?");
        // on its own thread, as the socket and the command file hand it on
        final Thread resume = new Thread(() -> run(delivery, CommandName.BREAK_RESUME, "0"));
        resume.start();
        resume.join(10000);
        // The second resume, with no break on, returned rather than blocking.
        assertFalse(resume.isAlive());
        click(AbstractButton.class, "nextButton_button");
        awaitText("Question 2.1?");

        // "true" stops at once and writes no results.
        run(delivery, CommandName.STOP_TEST, "true");
        assertTrue(delivery.ended());
        assertFalse(results.exists());
    }

    /** The administrator's stop at the appointment's end waits for the next navigation, does it, then ends. */
    @Test
    void appointmentStopEndsAfterTheNextNavigation(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final File results = dir.resolve("r.xml").toFile();
        final DeliveryTry delivery = DeliveryTry.start(store(dir, false, 0L), results, i -> { });
        awaitText("Question 1.1?");
        // "false" waits: the stop takes effect only after the Next below.
        run(delivery, CommandName.STOP_TEST, "false");
        click(AbstractButton.class, "nextButton_button");
        assertTrue(delivery.ended());
        // The navigation was done before the end, so the current item is 1.2.
        assertEquals("Item 1.2", bean(delivery, "sequencerStack", SequencerStack.class).getCurrentItem().getName());
        assertFalse(results.exists());
    }

    /** Only the exam's own time-out ends it: every item left is skipped and the exam scored as timed out. */
    @Test
    void examTimeoutScoresTheExam(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final File results = dir.resolve("r.xml").toFile();
        // A negative duration times the whole exam at 1, so it ends with no click.
        final DeliveryTry delivery = DeliveryTry.start(store(dir, false, -1L), results, i -> { });
        assertTrue(delivery.ended());
        assertTrue(Files.readString(results.toPath()).contains("X-TimeExpired=true"));
    }

    /** The administrator's command, as the socket and the command file hand it on. */
    private static void run(final DeliveryTry delivery, final CommandName name, final String parameter) {
        // Dispatched straight to the dispatcher, with no socket or command file in between.
        bean(delivery, "systemRequestDispatcher", SystemRequestDispatcher.class).dispatch(new SystemRequest(name, parameter));
    }

    private static <T> T bean(final DeliveryTry delivery, final String name, final Class<T> type) {
        // The cast fails here with a ClassCastException if the bean has a different type.
        return type.cast(delivery.initializer.context.getBean(name));
    }

    /**
     * Two sections of two choice items; the first with a review point, or timed (in milliseconds) when above 0; the
     * exam timed when below 0.
     */
    private static File store(final Path dir, final boolean review, final long duration) {
        final File file = dir.resolve("try.exam").toFile();
        final ContentRepository store = ExamStore.create(file, null, RepositoryFactory.ARCHIVE_REPOSITORY);
        final ContentNode exam = node(NodeType.ASSESSMENT, "Try");
        exam.setAttribute(AttributeKey.REVIEWABLE, true);
        exam.setAttribute(AttributeKey.NAVIGATION_MODE, NavigationMode.NON_LINEAR);
        // 0 times nothing. Above 0 times section 1 with that value. Below 0 times the exam at 1
        // and ignores the value.
        if (duration < 0) {
            exam.setAttribute(AttributeKey.DURATION, 1L);
        }
        for (int s = 1; s <= 2; s++) {
            final ContentNode section = node(NodeType.SECTION, "Section " + s);
            if (s == 1 && review) {
                section.setAttribute(AttributeKey.REVIEW_POINTS, new ContentNode[] { node(NodeType.REVIEW_POINT, "Review") });
            }
            if (s == 1 && duration > 0) {
                section.setAttribute(AttributeKey.DURATION, duration);
            }
            for (int i = 1; i <= 2; i++) {
                // Each item is written before it is added to its section, and each section before
                // the exam.
                section.addChild(write(store, item("Item " + s + "." + i)));
            }
            exam.addChild(write(store, section));
        }
        write(store, exam);
        store.close();
        return file;
    }

    private static ContentNode node(final NodeType type, final String name) {
        final ContentNode node = new ContentNode(type, name);
        node.setAttribute(AttributeKey.TITLE, name);
        // Review points get no selection node; sections and the exam do.
        if (type != NodeType.REVIEW_POINT) {
            node.setAttribute(AttributeKey.SELECTION, new ContentNode(NodeType.SELECTION, "selection"));
        }
        return node;
    }

    /** A choice item "Question N?" with the choices Yes and No. */
    private static ContentNode item(final String name) {
        // substring(5) drops "Item ", so "Item 1.2" gives "Question 1.2?".
        final ContentNode[] components = { text("Question " + name.substring(5) + "?"),
            new ContentNode(NodeType.RADIO_BUTTON, "A"), text("Yes"), new ContentNode(NodeType.RADIO_BUTTON, "B"),
            text("No") };
        final ContentNode[] responses = new ContentNode[2];
        for (int i = 0; i < 2; i++) {
            responses[i] = new ContentNode(NodeType.RESPONSE, i == 0 ? "A" : "B");
            responses[i].setAttribute(AttributeKey.VALUE, i == 0 ? "A" : "B");
            // The choices point at components 1 and 3, the radio buttons A and B.
            responses[i].setAttribute(AttributeKey.INPUT_COMPONENT_INDEX, 1 + 2 * i);
        }
        final ContentNode response = new ContentNode(NodeType.MULTIPLE_CHOICE_ITEM, name + " response");
        response.setAttribute(AttributeKey.RESPONSES, responses);
        final ContentNode page = new ContentNode(NodeType.PAGE, name + " page");
        page.setAttribute(AttributeKey.PAGE_COMPONENTS, components);
        final ContentNode layout = new ContentNode(NodeType.BLOCK, "layout");
        // All five components are laid out in order.
        layout.setAttribute(AttributeKey.PAGE_COMPONENT_INDEXES, new Integer[] { 0, 1, 2, 3, 4 });
        page.setAttribute(AttributeKey.PAGE_LAYOUT, layout);
        final ContentNode item = new ContentNode(NodeType.ITEM, name);
        item.setAttribute(AttributeKey.TITLE, name);
        item.setAttribute(AttributeKey.PAGE, page);
        item.setAttribute(AttributeKey.ITEMS, new ContentNode[] { response });
        return item;
    }

    private static ContentNode text(final String text) {
        final ContentNode node = new ContentNode(NodeType.TEXT, "text");
        node.setAttribute(AttributeKey.TEXT, text);
        return node;
    }

    private static ContentNode write(final ContentRepository store, final ContentNode node) {
        store.writeContent(node);
        return node;
    }
}
