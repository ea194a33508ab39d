package vue.exam.driver.init;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import pearson.repository.RepositoryFactory;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.BooleanOperation;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.evaluators.VariableType;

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
        exam.setAttribute(AttributeKey.EVALUATOR, new ContentNode[] {node(NodeType.EVALUATION, "sum",
            AttributeKey.EVALUATION_ENGINE, EvaluationEngineType.VARIABLE_SUMMATION_EVALUATOR,
            AttributeKey.EVALUATION_PARAMETERS, node(NodeType.SUM_OF_SCORES_EVALUATION, "sum",
                AttributeKey.VARIABLE_NAME, "SCORE"), AttributeKey.OUTCOME_VARIABLES, new ContentNode[] {score()})});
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

    /** The item scores SCORE 1 when its response is the key; the exam sums its items' SCORE. */
    static ContentNode keyed(final ContentNode item, final String key) {
        final ContentNode response = ((ContentNode[]) item.getAttribute(AttributeKey.ITEMS))[0];
        final ContentNode equal = node(NodeType.EQUALITY_OPERATOR, "key", AttributeKey.RESPONSE_NAME,
            response.getName(), AttributeKey.VALUE, key, AttributeKey.CASE_SENSITIVE, true);
        final ContentNode correct = node(NodeType.RESPONSE_CONDITION, "correct", AttributeKey.CONTINUE, false,
            AttributeKey.OPERATORS, new ContentNode[] {node(NodeType.LOGICAL_OPERATOR, "and",
                AttributeKey.BOOLEAN_OPERATION, BooleanOperation.AND, AttributeKey.OPERATORS, new ContentNode[] {equal})},
            AttributeKey.RESPONSE_ACTIONS, new ContentNode[] {node(NodeType.SET_ACTION, "set",
                AttributeKey.VARIABLE_NAME, "SCORE", AttributeKey.VALUE, "1")});
        item.setAttribute(AttributeKey.RESPONSE_RULE_SET, node(NodeType.RESPONSE_RULE_SET, "rules",
            AttributeKey.VARIABLES, new ContentNode[] {score()}, AttributeKey.RESPONSE_CONDITIONS,
            new ContentNode[] {correct}));
        return item;
    }

    private static ContentNode score() {
        return node(NodeType.VARIABLE, "SCORE", AttributeKey.VARIABLE_NAME, "SCORE", AttributeKey.VARIABLE_TYPE,
            VariableType.INTEGER, AttributeKey.VARIABLE_DEFAULT_VALUE, "0");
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
        DeliveryTry.awaitText(message);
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
