package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static vue.exam.driver.init.DeliveryTry.awaitText;
import static vue.exam.driver.init.DeliveryTry.click;
import static vue.exam.driver.init.DeliveryTry.find;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pearson.repository.RepositoryFactory;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.AvailabilityOption;
import vue.exam.core.content.BooleanOperation;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.ModeOption;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.evaluators.VariableType;

/**
 * The frame's tools, used by mouse in a delivery of a store whose timed section switches each of them on (comments
 * too, though they are written only in a comment review): a multiple choice item whose key is B, that lists the
 * section's calculator again, then a short response item. Each test delivers the store once and ends it.
 */
class FrameToolsTest {
    /**
     * The stem both locates the first item's text and signals that the first item is showing.
     */
    private static final String STEM = "Which planet is the largest?";

    @TempDir
    Path dir;
    private File store;

    @BeforeEach
    void writeStore() {
        // Assuming here skips every test of the class on a headless machine.
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        store = dir.resolve("tools.exam").toFile();
        final ContentRepository repository = ExamStore.create(store, null, RepositoryFactory.ARCHIVE_REPOSITORY);
        // The section switches on each tool. DURATION is in milliseconds: 3600000 is one hour, and
        // the ratio 1.0 leaves it unchanged. It is timed so the clock is shown.
        final ContentNode section = node(NodeType.SECTION, "Section 1", AttributeKey.SELECTION,
            new ContentNode(NodeType.SELECTION, "selection"), AttributeKey.TEXT_HIGHLIGHTING_ENABLED, true,
            AttributeKey.TEXT_STRIKETHROUGH_ENABLED, true, AttributeKey.SYMBOL_PICKER_ENABLED, true,
            AttributeKey.CORRECT_RESPONSE_AVAILABLE, AvailabilityOption.ALWAYS,
            AttributeKey.CORRECT_RESPONSE_MODE, ModeOption.ON_DEMAND, AttributeKey.WINDOW_MANAGER_ALLOWED, true,
            AttributeKey.SCRATCH_PAD_ALLOWED, true, AttributeKey.ALLOW_COMMENTS, true, AttributeKey.DURATION, 3600000L,
            AttributeKey.DURATION_ADJUSTMENT_RATIO, 1.0d, AttributeKey.RUBRICS, new ContentNode[] {node(NodeType.RUBRIC,
                "rubric", AttributeKey.PAGE, node(NodeType.PAGE, "rubric page", AttributeKey.PAGE_COMPONENTS,
                    new ContentNode[] {text("Answer every question.")}, AttributeKey.PAGE_LAYOUT, node(NodeType.BLOCK,
                        "layout", AttributeKey.PAGE_COMPONENT_INDEXES, new Integer[] {0})))},
            AttributeKey.APPLICATIONS, new ContentNode[] {calculator()});
        final ContentNode[] choices = new ContentNode[3];
        // The stem is at 0 and each radio button sits at an odd index, followed by its label.
        // Choice i therefore points at 1 + 2i: A at 1, B at 3, C at 5.
        final ContentNode[] components = {text(STEM), null, text("Mars"), null, text("Jupiter"), null, text("Venus")};
        for (int i = 0; i < 3; i++) {
            components[1 + 2 * i] = new ContentNode(NodeType.RADIO_BUTTON, "choice " + i);
            choices[i] = node(NodeType.RESPONSE, "ABC".substring(i, i + 1), AttributeKey.VALUE,
                "ABC".substring(i, i + 1), AttributeKey.INPUT_COMPONENT_INDEX, 1 + 2 * i);
        }
        // RESPONSE_NAME "choice" is the name of the item's response node below; B is matched
        // regardless of case.
        final ContentNode key = node(NodeType.EQUALITY_OPERATOR, "key", AttributeKey.RESPONSE_NAME, "choice",
            AttributeKey.VALUE, "B", AttributeKey.CASE_SENSITIVE, false);
        final ContentNode rules = node(NodeType.RESPONSE_RULE_SET, "rules", AttributeKey.VARIABLES,
            new ContentNode[] {node(NodeType.VARIABLE, "score", AttributeKey.VARIABLE_NAME, "SCORE",
                AttributeKey.VARIABLE_TYPE, VariableType.INTEGER, AttributeKey.VARIABLE_DEFAULT_VALUE, "0")},
            AttributeKey.RESPONSE_CONDITIONS, new ContentNode[] {node(NodeType.RESPONSE_CONDITION, "correct",
                AttributeKey.TITLE, "Correct", AttributeKey.RESPONSE_ACTIONS, new ContentNode[0],
                AttributeKey.OPERATORS, new ContentNode[] {node(NodeType.LOGICAL_OPERATOR, "and",
                    AttributeKey.BOOLEAN_OPERATION, BooleanOperation.AND, AttributeKey.OPERATORS,
                    new ContentNode[] {key})})});
        // Item 1 lists the calculator again, so offersTheCalculatorOnce can check that it is not
        // doubled.
        section.addChild(write(repository, item("Item 1",
            node(NodeType.MULTIPLE_CHOICE_ITEM, "choice", AttributeKey.RESPONSES, choices), components),
            AttributeKey.RESPONSE_RULE_SET, rules, AttributeKey.APPLICATIONS, new ContentNode[] {calculator()}));
        section.addChild(write(repository, item("Item 2", node(NodeType.SHORT_RESPONSE_ITEM, "answer",
            AttributeKey.RESPONSE_TYPE, "String", AttributeKey.INPUT_TYPE, "String",
            AttributeKey.INPUT_COMPONENT_INDEX, 1), text("Name the capital of France."),
            new ContentNode(NodeType.TEXT_FIELD, "field"))));
        // Each node is written after the children it holds: the items, then the section, then the
        // exam.
        write(repository, section);
        final ContentNode exam = node(NodeType.ASSESSMENT, "Tools", AttributeKey.TITLE, "Tools",
            AttributeKey.SELECTION, new ContentNode(NodeType.SELECTION, "selection"));
        exam.addChild(section);
        write(repository, exam);
        repository.close();
    }

    @Test
    void zoomsTo150PercentAndBack() throws Exception {
        deliver(initializer -> initializer.setStandardZoomAccommodationActive(true), () -> {
            final JTextComponent stem = find(JTextComponent.class, STEM);
            final int height = stem.getPreferredSize().height;
            choose("zoomFactorComboBox", "150%");
            // This asks for at least a third more height, not the full half: a height of 30 must
            // reach 40.
            await(() -> stem.getPreferredSize().height >= height * 4 / 3);
            choose("zoomFactorComboBox", "100%");
            // Going back to 100% must restore the exact height.
            await(() -> stem.getPreferredSize().height == height);
        });
    }

    @Test
    void switchesToWhiteOnBlackAndBack() throws Exception {
        deliver(initializer -> initializer.setColorAccommodationActive(true), () -> {
            final JTextComponent stem = find(JTextComponent.class, STEM);
            choose("colorSchemeComboBox", "White on Black");
            await(() -> Color.WHITE.equals(stem.getForeground()));
            choose("colorSchemeComboBox", "Default");
            await(() -> Color.BLACK.equals(stem.getForeground()));
        });
    }

    /** In White on Black the End message box shows its question and buttons in white, not black on black. */
    @Test
    void theEndMessageBoxTakesWhiteOnBlack() throws Exception {
        deliver(initializer -> initializer.setColorAccommodationActive(true), () -> {
            final JTextComponent stem = find(JTextComponent.class, STEM);
            choose("colorSchemeComboBox", "White on Black");
            await(() -> Color.WHITE.equals(stem.getForeground()));
            click(AbstractButton.class, "endButton_button");
            final AbstractButton no = find(AbstractButton.class, "NO");
            // This relies on the message box layout: the question is the first component of the NO
            // button's grandparent.
            final Component question = no.getParent().getParent().getComponent(0);
            await(() -> Color.WHITE.equals(no.getForeground()) && Color.WHITE.equals(question.getForeground()));
            click(AbstractButton.class, "NO");
        });
    }

    /**
     * In White on Black the frame's title reads white, its buttons are black, and the clock and the item identifier
     * read white on black, not left in the Default look.
     */
    @Test
    void theFrameTakesWhiteOnBlack() throws Exception {
        deliver(initializer -> {
            initializer.setColorAccommodationActive(true);
            initializer.setItemIdentsShown(true);
        }, () -> {
            final Component title = find(javax.swing.JLabel.class, "titleLabel");
            final AbstractButton next = find(AbstractButton.class, "nextButton_button");
            final AbstractButton clock = find(AbstractButton.class, "timeRemainingLabel");
            final AbstractButton ident = find(AbstractButton.class, "itemOrdinalLabel");
            choose("colorSchemeComboBox", "White on Black");
            await(() -> Color.WHITE.equals(title.getForeground()) && Color.BLACK.equals(next.getBackground())
                && Color.WHITE.equals(clock.getForeground()) && Color.BLACK.equals(clock.getBackground())
                && Color.WHITE.equals(ident.getForeground()) && Color.BLACK.equals(ident.getBackground()));
        });
    }

    @Test
    void highlightsAndStrikesThroughItemText() throws Exception {
        deliver(initializer -> { }, () -> {
            final JTextComponent stem = find(JTextComponent.class, STEM);
            drag(stem);
            click(AbstractButton.class, "markupButton");
            // The first entry of the markup menu is the one that highlights in yellow.
            SwingUtilities.invokeAndWait(find(JMenuItem.class, 0)::doClick);
            await(() -> {
                for (final Highlighter.Highlight h : stem.getHighlighter().getHighlights()) {
                    if (h.getPainter() instanceof DefaultHighlighter.DefaultHighlightPainter
                        && Color.YELLOW.equals(((DefaultHighlighter.DefaultHighlightPainter) h.getPainter()).getColor())) {
                        return true;
                    }
                }
                return false;
            });
            final JTextComponent mars = find(JTextComponent.class, "Mars");
            drag(mars);
            click(AbstractButton.class, "strikethroughButton");
            SwingUtilities.invokeAndWait(find(JMenuItem.class, 0)::doClick);
            // Offset 1 lies inside "Mars", so it reads the struck text's attributes, not a
            // boundary.
            await(() -> StyleConstants.isStrikeThrough(
                ((StyledDocument) mars.getDocument()).getCharacterElement(1).getAttributes()));
        });
    }

    /** The key is framed in a colour, not in the page's white or the text's greys. */
    @Test
    void showCorrectMarksTheKeyVisibly() throws Exception {
        deliver(initializer -> { }, () -> {
            click(AbstractButton.class, "showCorrectButton");
            // The key's radio button is found by the name "highlighted".
            final JRadioButton key = find(JRadioButton.class, "highlighted");
            await(() -> {
                final BufferedImage image = new BufferedImage(key.getWidth(), key.getHeight(),
                    BufferedImage.TYPE_INT_RGB);
                key.paint(image.getGraphics());
                for (int x = 0; x < image.getWidth(); x++) {
                    for (int y = 0; y < image.getHeight(); y++) {
                        final Color c = new Color(image.getRGB(x, y));
                        // White and greys have equal red, green and blue, so any other pixel shows
                        // a colour frame.
                        if (c.getRed() != c.getGreen() || c.getGreen() != c.getBlue()) {
                            return true;
                        }
                    }
                }
                return false;
            });
        });
    }

    /** -showcorrect shows the key at once; it sets no item titles. */
    @Test
    void theShowCorrectOptionShowsTheKey() throws Exception {
        deliver(initializer -> initializer.setCorrectAnswersShow(true),
            () -> find(JRadioButton.class, "highlighted"));
    }

    @Test
    void insertsASymbolIntoTheShortResponseField() throws Exception {
        deliver(initializer -> { }, () -> {
            click(AbstractButton.class, "nextButton_button");
            awaitText("Name the capital of France.");
            // The short response field is the text component that is still empty.
            final JTextComponent field = find(JTextComponent.class, "");
            // The field must own the focus so the picker inserts into it.
            press(field);
            await(field::isFocusOwner);
            press(find(AbstractButton.class, "symbolPickerButton"));
            press(button("\u03c0"));
            press(button("Insert"));
            await(() -> field.getText().equals("\u03c0"));
        });
    }

    /** The calculator that both the section and the item list is one button of the item. */
    @Test
    void offersTheCalculatorOnce() throws Exception {
        deliver(initializer -> { }, () -> {
            find(AbstractButton.class, "Calculator");
            final int[] buttons = new int[1];
            // Windows are walked on the event thread, and every window is counted, not just the
            // frame.
            SwingUtilities.invokeAndWait(() -> {
                for (final Window w : Window.getWindows()) {
                    buttons[0] += count(w, "Calculator");
                }
            });
            assertEquals(1, buttons[0]);
        });
    }

    /**
     * With every tool on, the row holds them all within the frame: the mouse finds each tool at its middle, and a
     * mouse click on the calculator, the last of the row, opens it.
     */
    @Test
    void opensTheCalculatorAtTheEndOfAFullRowByMouse() throws Exception {
        deliver(initializer -> {
            initializer.setColorAccommodationActive(true);
            initializer.setStandardZoomAccommodationActive(true);
        }, () -> {
            for (final String tool : new String[] {"helpButton_button", "zoomFactorComboBox", "colorSchemeComboBox",
                "symbolPickerButton", "markupButton", "strikethroughButton", "showCorrectButton",
                "showWindowManagerButton", "scratchPadButton", "Calculator"}) {
                final Component c = find(Component.class, tool);
                await(() -> {
                    final Window w = SwingUtilities.getWindowAncestor(c);
                    // The deepest component at the tool's middle must be the tool or inside it.
                    // Otherwise the tool is covered or falls outside the frame.
                    final Point at = SwingUtilities.convertPoint(c, c.getWidth() / 2, c.getHeight() / 2, w);
                    final Component hit = SwingUtilities.getDeepestComponentAt(w, at.x, at.y);
                    return hit == c || SwingUtilities.isDescendingFrom(hit, c);
                });
            }
            press(find(AbstractButton.class, "Calculator"));
            await(() -> {
                for (final Window w : Window.getWindows()) {
                    if (w instanceof Dialog && w.isShowing() && "Calculator".equals(((Dialog) w).getTitle())) {
                        return true;
                    }
                }
                return false;
            });
        });
    }

    /** Help shows the section's rubric; help, the window manager and the scratch pad close by their Close button. */
    @Test
    void opensTheHelpWindowManagerAndScratchPadDialogs() throws Exception {
        deliver(initializer -> { }, () -> {
            for (final String tool : new String[] {"helpButton_button", "showWindowManagerButton", "scratchPadButton"}) {
                click(AbstractButton.class, tool);
                if (tool.startsWith("help")) {
                    awaitText("Answer every question.");
                }
                final AbstractButton close = button("Close");
                // The click is not waited on; the loop waits for the dialog to close instead.
                SwingUtilities.invokeLater(close::doClick);
                await(() -> !close.isShowing());
            }
        });
    }

    /** Outside a comment review the Comment button, which opens nothing there, is not shown. */
    @Test
    void hidesTheCommentButtonOutsideACommentReview() throws Exception {
        deliver(initializer -> { }, () -> {
            await(() -> {
                for (final Window w : Window.getWindows()) {
                    final Component comment = w.isShowing() ? named(w, "commentButton") : null;
                    // A hit counts only once the row holding the button shows, so "not showing"
                    // means the button itself is hidden.
                    if (comment != null && comment.getParent().isShowing()) {
                        return !comment.isShowing();
                    }
                }
                return false;
            });
        });
    }

    /** Delivers the store with the options, runs the steps on the first item and ends the exam. */
    private void deliver(final Consumer<ExamStoreInitializer> options, final Steps steps) throws Exception {
        // The default handler is saved so the finally block restores it after each delivery.
        final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        try {
            final DeliveryTry delivery = DeliveryTry.start(store, dir.resolve("results.xml").toFile(), options);
            awaitText(STEM);
            steps.run();
            click(AbstractButton.class, "endButton_button");
            click(AbstractButton.class, "YES");
            assertTrue(delivery.ended());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    private interface Steps {
        void run() throws Exception;
    }

    /** Picks the entry of that text from the shown combo box, as its list does. */
    private static void choose(final String comboBox, final String entry) throws Exception {
        @SuppressWarnings("unchecked")
        final JComboBox<Object> box = find(JComboBox.class, comboBox);
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < box.getItemCount(); i++) {
                // Each entry is drawn by the box's own renderer and compared by its label text,
                // since entries need not be strings.
                final Component shown = box.getRenderer()
                    .getListCellRendererComponent(new javax.swing.JList<Object>(), box.getItemAt(i), i, false, false);
                if (shown instanceof javax.swing.JLabel && entry.equals(((javax.swing.JLabel) shown).getText())) {
                    box.setSelectedIndex(i);
                }
            }
        });
    }

    /** Clicks the middle of the shown component with the mouse, once its window is the active one. */
    private static void press(final Component c) throws Exception {
        // The robot clicks on the screen, so the window must be active for the click to land.
        await(() -> SwingUtilities.getWindowAncestor(c).isActive());
        final Point at = new Point(c.getWidth() / 2, c.getHeight() / 2);
        // The point is converted in place, on the event thread.
        SwingUtilities.invokeAndWait(() -> SwingUtilities.convertPointToScreen(at, c));
        final Robot robot = new Robot();
        robot.mouseMove(at.x, at.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
    }

    /** Drags the mouse over the whole text of the component. */
    private static void drag(final JTextComponent text) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                // The drag runs from offset 0 to the document's length, so the whole text is
                // selected. The points are 2 pixels down so they fall inside the line, not on its
                // top edge.
                final Rectangle from = text.modelToView(0);
                final Rectangle to = text.modelToView(text.getDocument().getLength());
                final long now = System.currentTimeMillis();
                text.dispatchEvent(new MouseEvent(text, MouseEvent.MOUSE_PRESSED, now, MouseEvent.BUTTON1_DOWN_MASK,
                    from.x, from.y + 2, 1, false, MouseEvent.BUTTON1));
                text.dispatchEvent(new MouseEvent(text, MouseEvent.MOUSE_DRAGGED, now, MouseEvent.BUTTON1_DOWN_MASK,
                    to.x, to.y + 2, 1, false, MouseEvent.BUTTON1));
                // On release no button is held, so the modifiers are 0.
                text.dispatchEvent(new MouseEvent(text, MouseEvent.MOUSE_RELEASED, now, 0, to.x, to.y + 2, 1, false,
                    MouseEvent.BUTTON1));
            } catch (final Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The shown button with that text. */
    private static AbstractButton button(final String text) throws Exception {
        final AbstractButton[] found = new AbstractButton[1];
        await(() -> {
            for (final Window w : Window.getWindows()) {
                // The first button found is kept; later windows do not replace it.
                found[0] = found[0] != null ? found[0] : button(w, text);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The number of shown buttons of that action in the component. */
    private static int count(final Component c, final String action) {
        // Buttons are matched by action command, not by text, and only shown ones count.
        int found = c instanceof AbstractButton && c.isShowing()
            && action.equals(((AbstractButton) c).getActionCommand()) ? 1 : 0;
        if (c instanceof java.awt.Container) {
            for (final Component child : ((java.awt.Container) c).getComponents()) {
                found += count(child, action);
            }
        }
        return found;
    }

    /** The component of that name in the component, shown or not. */
    private static Component named(final Component c, final String name) {
        Component found = name.equals(c.getName()) ? c : null;
        if (c instanceof java.awt.Container) {
            for (final Component child : ((java.awt.Container) c).getComponents()) {
                // The first match in depth-first order is kept.
                found = found != null ? found : named(child, name);
            }
        }
        return found;
    }

    private static AbstractButton button(final Component c, final String text) {
        if (c instanceof AbstractButton && c.isShowing() && text.equals(((AbstractButton) c).getText())) {
            return (AbstractButton) c;
        }
        AbstractButton found = null;
        if (c instanceof java.awt.Container) {
            for (final Component child : ((java.awt.Container) c).getComponents()) {
                found = found != null ? found : button(child, text);
            }
        }
        return found;
    }

    /** Waits at most a minute for the condition, checked on the event thread. */
    private static void await(final Callable<Boolean> condition) throws Exception {
        final boolean[] met = new boolean[1];
        // That is 600 checks, 100 ms apart, a minute in all; each check comes after a sleep.
        for (int i = 0; i < 600 && !met[0]; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> {
                try {
                    met[0] = condition.call();
                } catch (final Exception e) {
                    // Runnable cannot throw checked exceptions, so they are wrapped.
                    throw new IllegalStateException(e);
                }
            });
        }
        assertTrue(met[0], "not met in a minute");
    }

    private static ContentNode node(final NodeType type, final String name, final Object... attributes) {
        final ContentNode node = new ContentNode(type, name);
        // Attributes come in key and value pairs; an odd count fails on the last key with
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < attributes.length; i += 2) {
            node.setAttribute((AttributeKey) attributes[i], attributes[i + 1]);
        }
        return node;
    }

    private static ContentNode calculator() {
        return node(NodeType.APPLICATION, "calculator", AttributeKey.LABEL, "Calculator", AttributeKey.APP_CONFIG,
            node(NodeType.CALCULATOR_APPLICATION, "standard", AttributeKey.CALCULATOR_START_MODE, "Standard",
                AttributeKey.CALCULATOR_PERMITTED_MODES, new String[] {"Standard"}));
    }

    private static ContentNode text(final String text) {
        return node(NodeType.TEXT, "text", AttributeKey.TEXT, text);
    }

    private static ContentNode item(final String name, final ContentNode response, final ContentNode... components) {
        // The layout shows every component, in the order given: 0 to n-1.
        final Integer[] indexes = new Integer[components.length];
        for (int i = 0; i < indexes.length; i++) {
            indexes[i] = i;
        }
        return node(NodeType.ITEM, name, AttributeKey.TITLE, name, AttributeKey.ITEMS, new ContentNode[] {response},
            AttributeKey.PAGE, node(NodeType.PAGE, name + " page", AttributeKey.PAGE_COMPONENTS, components,
                AttributeKey.PAGE_LAYOUT, node(NodeType.BLOCK, "layout", AttributeKey.PAGE_COMPONENT_INDEXES, indexes)));
    }

    /**
     * Further attribute pairs are set before writing. The node is returned so it can be added to
     * its parent.
     */
    private static ContentNode write(final ContentRepository repository, final ContentNode node,
            final Object... attributes) {
        for (int i = 0; i < attributes.length; i += 2) {
            node.setAttribute((AttributeKey) attributes[i], attributes[i + 1]);
        }
        repository.writeContent(node);
        return node;
    }
}
