package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static vue.exam.driver.init.DeliveryTry.awaitText;
import static vue.exam.driver.init.DeliveryTry.click;
import static vue.exam.driver.init.DeliveryTry.find;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pearson.repository.StrategyRegistry;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.NodeType;

/** The message dialog: a long message shows whole, its lines wrapped, in a dialog on the screen; a message's line breaks are kept. */
class MessageDialogTest {
    private static final String MESSAGE = "You cannot come back to the section later. ".repeat(7).trim();
    private static final String LINES = "You are leaving the section.\nYour answers are saved.\nYou cannot come back.\n"
        + "Choose Yes to leave it.\nChoose No to stay.";

    @Test
    void aLongExitConfirmationShowsWholeInADialogOnTheScreen(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final File store = dir.resolve("long.exam").toFile();
        Class.forName("MakeExampleStore").getMethod("main", String[].class)
            .invoke(null, (Object) new String[] {store.getPath()});
        // item 1 in a section that confirms its exit with the message of 300 characters, then with one of five lines;
        // items 2 to 4 in another
        final ContentRepository content = ExamStore.open(store, true, new StrategyRegistry());
        final ContentNode exam = content.readContent(content.getContentKey(NodeType.ASSESSMENT, "Example"), true);
        final ContentNode first = exam.getChildren().get(0);
        final ContentNode message = new ContentNode(NodeType.CONFIRMATION_MESSAGE, "exit");
        message.setAttribute(AttributeKey.TEXT, MESSAGE);
        final ContentNode lines = new ContentNode(NodeType.CONFIRMATION_MESSAGE, "lines");
        lines.setAttribute(AttributeKey.TEXT, LINES);
        first.setAttribute(AttributeKey.EXIT_CONFIRMATION, Boolean.TRUE);
        first.setAttribute(AttributeKey.EXIT_CONFIRMATIONS, new ContentNode[] {message, lines});
        final ContentNode second = new ContentNode(NodeType.SECTION, "Section 2");
        second.setAttribute(AttributeKey.SELECTION, new ContentNode(NodeType.SELECTION, "selection"));
        while (first.getChildren().size() > 1) {
            second.addChild(first.removeChild(1));
        }
        content.writeContent(first);
        content.writeContent(second);
        exam.addChild(second);
        content.writeContent(exam);
        content.close();

        final DeliveryTry delivery = DeliveryTry.start(store, dir.resolve("results.xml").toFile(), initializer -> { });
        click(AbstractButton.class, "nextButton_button");
        final JTextComponent text = find(JTextComponent.class, MESSAGE);
        SwingUtilities.invokeAndWait(() -> {
            final Window dialog = SwingUtilities.getWindowAncestor(text);
            assertTrue(dialog.getGraphicsConfiguration().getBounds().contains(dialog.getBounds()));
            assertTrue(text.getHeight() >= text.getPreferredSize().height, "lines cut off");
        });
        click(AbstractButton.class, "YES");
        awaitText(LINES);
        click(AbstractButton.class, "YES");
        awaitText("Name the capital of France.");
        click(AbstractButton.class, "endButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
    }
}
