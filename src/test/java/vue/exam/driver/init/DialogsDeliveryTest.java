package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static vue.exam.driver.init.DeliveryTry.awaitText;
import static vue.exam.driver.init.DeliveryTry.click;
import static vue.exam.driver.init.DeliveryTry.find;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pearson.event2.DisplayWindowManagerEvent;
import pearson.event2.HelpEvent;
import pearson.event2.ScratchPadEvent;
import pearson.repository.RepositoryFactory;
import pearson.window.ManagedWindow;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.NodeType;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.core.state.StateEvent;

/**
 * The delivery's dialogs, each opened by its own event on a store that switches it on, behind the media bridge's
 * licence call (see DeliveryTry).
 */
class DialogsDeliveryTest {
    @TempDir
    Path dir;
    private DeliveryTry delivery;

    @Test
    void helpShowsTheRubricAndCloses() throws Exception {
        send(new HelpEvent());
        awaitText("Read each question.");
        click(AbstractButton.class, "CLOSE");
        end();
    }

    @Test
    void theScratchPadKeepsItsTextWhenReopenedAndOnTheNextItem() throws Exception {
        send(new ScratchPadEvent());
        final JTextComponent pad = find(JTextComponent.class, "scratchPadTextArea");
        SwingUtilities.invokeAndWait(() -> pad.replaceSelection("1+1=2"));
        click(AbstractButton.class, "WINDOW_CLOSE");
        send(new ScratchPadEvent());
        awaitText("1+1=2");
        click(AbstractButton.class, "nextButton_button");
        awaitText("Question two.");
        send(new ScratchPadEvent());
        awaitText("1+1=2");
        end();
    }

    @Test
    void theWindowManagerListsTheOpenWindows() throws Exception {
        send(new ScratchPadEvent());
        find(JTextComponent.class, "scratchPadTextArea");
        send(new DisplayWindowManagerEvent());
        final JTable tools = find(JTable.class, 0);
        assertEquals("Scratch Pad", ((ManagedWindow) tools.getValueAt(0, 0)).getTitle());
        click(AbstractButton.class, "WINDOW_CLOSE");
        end();
    }

    @Test
    void anExhibitButtonOpensItsExhibitWindow() throws Exception {
        send(null);
        click(AbstractButton.class, "Exhibit");
        awaitText("The exhibit text.");
        click(AbstractButton.class, "CLOSE");
        end();
    }

    @Test
    void helpIsOfferedOnlyOnAnItemWithRubrics() throws Exception {
        send(null);
        assertTrue(whenIdle(new HelpEvent()));
        click(AbstractButton.class, "nextButton_button");
        awaitText("Question two.");
        assertFalse(whenIdle(new HelpEvent()));
        end();
    }

    @Test
    void undoAndRedoInTheScratchPadLeaveItOpen() throws Exception {
        send(new ScratchPadEvent());
        final JTextComponent pad = find(JTextComponent.class, "scratchPadTextArea");
        SwingUtilities.invokeAndWait(() -> pad.replaceSelection("1+1=2"));
        click(AbstractButton.class, "UNDO");
        assertEquals("", pad.getText());
        click(AbstractButton.class, "REDO");
        assertEquals("1+1=2", pad.getText());
        assertTrue(pad.isShowing());
        click(AbstractButton.class, "WINDOW_CLOSE");
        end();
    }

    /** Starts the delivery of the store at its first item and sends the event to its navigation. */
    private void send(final StateEvent event) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        if (delivery == null) {
            final File store = dir.resolve("dialogs.exam").toFile();
            makeStore(store);
            delivery = DeliveryTry.start(store, dir.resolve("results.xml").toFile(), initializer -> { });
            awaitText("Question one.");
        }
        if (event != null) {
            ((DeliveryStateMachine) delivery.initializer.context.getBean("navigationStateMachine")).processLater(event);
        }
    }

    /** Whether the navigation can process the event once it is idle again (it can then open the scratch pad). */
    private boolean whenIdle(final StateEvent event) throws Exception {
        final DeliveryStateMachine navigation =
            (DeliveryStateMachine) delivery.initializer.context.getBean("navigationStateMachine");
        for (int i = 0; i < 600 && !navigation.canProcess(new ScratchPadEvent()); i++) {
            Thread.sleep(100);
        }
        return navigation.canProcess(event);
    }

    private void end() throws Exception {
        click(AbstractButton.class, "endButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
    }

    /**
     * One section of two items that allows the scratch pad and the window manager; the first item has a rubric and a
     * button that opens an exhibit.
     */
    private static void makeStore(final File file) {
        final ContentRepository store = ExamStore.create(file, null, RepositoryFactory.ARCHIVE_REPOSITORY);
        final ContentNode section = new ContentNode(NodeType.SECTION, "Section 1");
        section.setAttribute(AttributeKey.TITLE, "Section 1");
        section.setAttribute(AttributeKey.SELECTION, new ContentNode(NodeType.SELECTION, "selection"));
        section.setAttribute(AttributeKey.SCRATCH_PAD_ALLOWED, true);
        section.setAttribute(AttributeKey.WINDOW_MANAGER_ALLOWED, true);
        final ContentNode rubric = new ContentNode(NodeType.RUBRIC, "Rubric");
        rubric.setAttribute(AttributeKey.PAGE, page("Rubric page", "Read each question."));
        final ContentNode exhibit = new ContentNode(NodeType.ITEM_REFERENCE, "Exhibit reference");
        exhibit.setAttribute(AttributeKey.ITEM, item(store, "Exhibit 1", page("Exhibit page", "The exhibit text.")));
        final ContentNode window = new ContentNode(NodeType.TABBED_WINDOW, "Exhibit window");
        window.setAttribute(AttributeKey.TITLE, "Exhibit 1");
        window.setAttribute(AttributeKey.ITEM_REFERENCES, new ContentNode[] {exhibit});
        final ContentNode button = new ContentNode(NodeType.MATERIAL_BUTTON, "Exhibit button");
        button.setAttribute(AttributeKey.SHOW_IMAGE, false);
        button.setAttribute(AttributeKey.BUTTON_ACTIONS, new ContentNode[] {window});
        section.addChild(item(store, "Item 1", page("Item 1 page", "Question one.", button), rubric));
        section.addChild(item(store, "Item 2", page("Item 2 page", "Question two.")));
        store.writeContent(section);
        final ContentNode exam = new ContentNode(NodeType.ASSESSMENT, "Dialogs");
        exam.setAttribute(AttributeKey.TITLE, "Dialogs");
        exam.setAttribute(AttributeKey.SELECTION, new ContentNode(NodeType.SELECTION, "selection"));
        exam.addChild(section);
        store.writeContent(exam);
        store.close();
    }

    /** A page of the components, laid out one below the other. */
    static ContentNode page(final String name, final Object... texts) {
        final ContentNode[] components = new ContentNode[texts.length];
        final Integer[] indexes = new Integer[texts.length];
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] instanceof ContentNode) {
                components[i] = (ContentNode) texts[i];
            } else {
                components[i] = new ContentNode(NodeType.TEXT, "text");
                components[i].setAttribute(AttributeKey.TEXT, texts[i]);
            }
            indexes[i] = i;
        }
        final ContentNode page = new ContentNode(NodeType.PAGE, name);
        page.setAttribute(AttributeKey.PAGE_COMPONENTS, components);
        final ContentNode layout = new ContentNode(NodeType.BLOCK, "layout");
        layout.setAttribute(AttributeKey.PAGE_COMPONENT_INDEXES, indexes);
        page.setAttribute(AttributeKey.PAGE_LAYOUT, layout);
        return page;
    }

    /** An item without a response that shows its page, with its rubrics. */
    static ContentNode item(final ContentRepository store, final String name, final ContentNode page,
            final ContentNode... rubrics) {
        final ContentNode item = new ContentNode(NodeType.ITEM, name);
        item.setAttribute(AttributeKey.TITLE, name);
        item.setAttribute(AttributeKey.PAGE, page);
        if (rubrics.length > 0) {
            item.setAttribute(AttributeKey.RUBRICS, rubrics);
        }
        store.writeContent(item);
        return item;
    }
}
