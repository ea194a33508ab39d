package vue.exam.driver.init;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import pearson.repository.RepositoryFactory;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.NodeType;

/** An exam store of one section holding the items of one type, written through the content API. */
final class ItemStore {
    private ItemStore() {
    }

    /** Writes the store with the items in one section. */
    static File write(final File file, final ContentNode... items) {
        return write(file, ExamStore.create(file, null, RepositoryFactory.ARCHIVE_REPOSITORY), items);
    }

    /** Writes the items in one section of the store created at the file, which may hold other content already. */
    static File write(final File file, final ContentRepository store, final ContentNode... items) {
        final ContentNode section = new ContentNode(NodeType.SECTION, "Section 1");
        section.setAttribute(AttributeKey.SELECTION, new ContentNode(NodeType.SELECTION, "selection"));
        for (final ContentNode item : items) {
            store.writeContent(item);
            section.addChild(item);
        }
        store.writeContent(section);
        final ContentNode exam = new ContentNode(NodeType.ASSESSMENT, "Example");
        exam.setAttribute(AttributeKey.SELECTION, new ContentNode(NodeType.SELECTION, "selection"));
        exam.addChild(section);
        store.writeContent(exam);
        store.close();
        return file;
    }

    /** An item whose page shows the components one below the other and whose response reads them. */
    static ContentNode item(final String name, final ContentNode response, final ContentNode... components) {
        final ContentNode page = new ContentNode(NodeType.PAGE, name + " page");
        page.setAttribute(AttributeKey.PAGE_COMPONENTS, components);
        final Integer[] indexes = new Integer[components.length];
        for (int i = 0; i < indexes.length; i++) {
            indexes[i] = i;
        }
        final ContentNode layout = new ContentNode(NodeType.BLOCK, "layout");
        layout.setAttribute(AttributeKey.PAGE_COMPONENT_INDEXES, indexes);
        page.setAttribute(AttributeKey.PAGE_LAYOUT, layout);
        final ContentNode item = new ContentNode(NodeType.ITEM, name);
        item.setAttribute(AttributeKey.PAGE, page);
        item.setAttribute(AttributeKey.ITEMS, new ContentNode[] {response});
        return item;
    }

    static ContentNode node(final NodeType type, final String name, final Object... attributes) {
        final ContentNode node = new ContentNode(type, name);
        for (int i = 0; i < attributes.length; i += 2) {
            node.setAttribute((AttributeKey) attributes[i], attributes[i + 1]);
        }
        return node;
    }

    /** Clicks the shown button without waiting for what the click opens, e.g. a modal message. */
    static void press(final Class<? extends AbstractButton> type, final Object key) throws Exception {
        SwingUtilities.invokeLater(DeliveryTry.find(type, key)::doClick);
    }

    /** Waits for the message of a shown dialog, then clicks its OK. */
    static void acknowledge(final String message) throws Exception {
        for (int i = 0; !message.equals(DeliveryTry.find(JLabel.class, i).getText()); i++) {
        }
        DeliveryTry.click(AbstractButton.class, "OK");
    }

    /** Clicks the mouse at that point of the shown component, as a candidate does. */
    static void clickAt(final Component component, final int x, final int y) throws Exception {
        final Point at = component.getLocationOnScreen();
        final Robot robot = new Robot();
        robot.setAutoWaitForIdle(true);
        robot.mouseMove(at.x + x, at.y + y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    }

    static ContentNode text(final String text) {
        return node(NodeType.TEXT, "text", AttributeKey.TEXT, text);
    }
}
