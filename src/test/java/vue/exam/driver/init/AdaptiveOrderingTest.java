package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static vue.exam.driver.init.DeliveryTry.awaitText;
import static vue.exam.driver.init.DeliveryTry.click;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Path;
import java.time.Duration;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pearson.event2.NavigateNextEvent;
import pearson.repository.StrategyRegistry;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.NodeType;
import vue.exam.core.state.DeliveryStateMachine;

/**
 * A section under the VUE adaptive ordering: the items come by their information at the initial ability, not in
 * the order of the section, until the stopping rule's two items are presented; none is chosen while the current
 * item is unanswered.
 */
class AdaptiveOrderingTest {

    /**
     * Builds the example store, puts the VUE adaptive ordering on its first section, gives the
     * four items IRT parameters and runs a delivery on it.
     */
    @Test
    void theMostInformativeItemsComeFirst(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final File store = dir.resolve("adaptive.exam").toFile();
        // MakeExampleStore is in the default package, so it can only be reached by reflection; it
        // writes the store at the given path.
        Class.forName("MakeExampleStore").getMethod("main", String[].class)
            .invoke(null, (Object) new String[] {store.getPath()});
        final ContentRepository content = ExamStore.open(store, true, new StrategyRegistry());
        final ContentNode exam = content.readContent(content.getContentKey(NodeType.ASSESSMENT, "Example"), true);
        final ContentNode section = exam.getChildren().get(0);
        // One comparator serves the initial, all-correct, all-incorrect and mixed cases, so every
        // choice is made at ability 0.0.
        final ContentNode comparator = node(NodeType.INITIAL_MAXIMUM_INFORMATION_ITEM_COMPARATOR,
            AttributeKey.COMPARATOR_NAME, "initial_maximum_information", AttributeKey.INITIAL_THETA, 0.0);
        // All items share area A at 100%, so content balancing does not change the order given by
        // information.
        final ContentNode area = node(NodeType.CONTENT_AREA, AttributeKey.CONTENT_AREA_KEY, "A",
            AttributeKey.CONTENT_AREA_PERCENTAGE, 100.0, AttributeKey.CONTENT_AREA_GDT_ITEM_COUNT, 2);
        section.setAttribute(AttributeKey.SELECTION, node(NodeType.SELECTION, AttributeKey.ORDERING_TYPE,
            "VUE Adaptive", AttributeKey.ORDER_PARAMETERS, node(NodeType.VUE_ADAPTIVE_ORDERING,
                AttributeKey.STOPPING_RULE, node(NodeType.STOPPING_RULE, AttributeKey.STOPPING_RULE_VARIABLE_NAME,
                    "COMPLETE", AttributeKey.OPERATOR, "EQ", AttributeKey.VALUE, "true"),
                AttributeKey.RANDOMIZATION, 1, AttributeKey.INITIAL_COMPARATOR, comparator,
                AttributeKey.ALL_CORRECT_COMPARATOR, comparator, AttributeKey.ALL_INCORRECT_COMPARATOR, comparator,
                AttributeKey.MIXED_COMPARATOR, comparator, AttributeKey.CONTENT_BALANCER,
                node(NodeType.PERCENTAGE_CONTENT_BALANCER, AttributeKey.GDT, 0, AttributeKey.METADATA_KEY,
                    "content_area", AttributeKey.CONTENT_AREAS, new ContentNode[] {area}))));
        // one content area; difficulties 0.5, 1.5, 0 and 1: at ability 0 items 3 and 1 inform most
        final double[] difficulty = {0.5, 1.5, 0, 1};
        // Four metadata nodes per item, in the order area, IRT a, b and c: item i fills indexes 4i
        // to 4i+3, 16 nodes for 4 items.
        final ContentNode[] metadata = new ContentNode[16];
        for (int i = 0; i < 4; i++) {
            final Object key = content.getContentKey(NodeType.ITEM, "Item " + (i + 1));
            metadata[4 * i] = metadata(key, "content_area", AttributeKey.METADATA_VALUE, "A");
            // With a = 1 and c = 0 for every item, information at ability 0 falls as b moves away
            // from 0: distances 0.5, 1.5, 0 and 1 rank the items 3, 1, 4, 2.
            metadata[4 * i + 1] = metadata(key, "pearsonvue_IRTa", AttributeKey.METADATA_VALUEDBL, 1.0);
            metadata[4 * i + 2] = metadata(key, "pearsonvue_IRTb", AttributeKey.METADATA_VALUEDBL, difficulty[i]);
            metadata[4 * i + 3] = metadata(key, "pearsonvue_IRTc", AttributeKey.METADATA_VALUEDBL, 0.0);
        }
        section.setAttribute(AttributeKey.CHILD_METADATA, metadata);
        // The evaluator sets COMPLETE once two items are presented, which the stopping rule
        // compares with "true".
        section.setAttribute(AttributeKey.EVALUATOR, new ContentNode[] {node(NodeType.EVALUATION,
            AttributeKey.EVALUATION_ENGINE, EvaluationEngineType.MIN_ITEMS_PRESENTED_EVALUATOR,
            AttributeKey.EVALUATION_PARAMETERS, node(NodeType.MIN_ITEMS_PRESENTED_EVALUATION, AttributeKey.MIN_ITEMS, 2),
            AttributeKey.OUTCOME_VARIABLES,
            new ContentNode[] {node(NodeType.VARIABLE, AttributeKey.VARIABLE_NAME, "COMPLETE")})});
        content.writeContent(section);
        content.writeContent(exam);
        content.close();

        final DeliveryTry delivery = DeliveryTry.start(store, dir.resolve("results.xml").toFile(), initializer -> { });
        awaitText("Which number is even?");
        // Next before an answer (the event of the Next button, processed before the test goes on): the ordering cannot
        // choose the next item, the candidate stays on this one
        assertTimeoutPreemptively(Duration.ofMinutes(1), () -> delivery.initializer.context
            .getBean("navigationStateMachine", DeliveryStateMachine.class).process(new NavigateNextEvent()));
        // The Next without an answer leaves the first item on screen.
        awaitText("Which number is even?");
        // An answer lets the following Next choose the next item.
        click(JRadioButton.class, 2);
        click(AbstractButton.class, "nextButton_button");
        awaitText("Which planet is the largest?");
        // The second item presented satisfies the stopping rule; End and its confirmation finish
        // the delivery.
        click(AbstractButton.class, "endButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
    }

    /**
     * Attributes come as key and value pairs; an odd count fails with an index out of bounds.
     */
    private static ContentNode node(final NodeType type, final Object... attributes) {
        final ContentNode node = new ContentNode(type, type.toString());
        for (int i = 0; i < attributes.length; i += 2) {
            node.setAttribute(attributes[i], attributes[i + 1]);
        }
        return node;
    }

    /**
     * Metadata for one item's content key: key names the metadata and type picks the attribute
     * holding the value, string or double.
     */
    private static ContentNode metadata(final Object item, final String key, final AttributeKey type,
            final Object value) {
        return node(NodeType.METADATA, AttributeKey.METADATA_REFKEY, item, AttributeKey.METADATA_KEY, key, type, value);
    }
}
