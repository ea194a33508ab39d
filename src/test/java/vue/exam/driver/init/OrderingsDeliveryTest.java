package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static vue.exam.driver.init.DeliveryTry.awaitText;
import static vue.exam.driver.init.DeliveryTry.click;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pearson.repository.StrategyRegistry;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.NodeType;

/**
 * Sections of the example store under the scripted, LOFT and ACT adaptive orderings: each ordering chooses Item 3,
 * then Item 1; the candidate answers them as they come and the results hold them.
 */
class OrderingsDeliveryTest {
    private File store;
    private ContentRepository content;
    private ContentNode exam;

    /** A script that gives Item 3, then Item 1. */
    private static final String SCRIPT = "import vue.exam.core.script.api.*\n"
        + "import vue.exam.core.script.api.providers.OrderingScript\n"
        + "class ThreeThenOne implements OrderingScript {\n"
        + "  List nodes\n"
        + "  void configure(ImmutableSystem system, ImmutableSection section, Random random) { }\n"
        + "  void prepare(LinkedHashMap members) { nodes = [members['Item 3'], members['Item 1']] }\n"
        + "  boolean canDetermineNext() { true }\n"
        + "  ImmutableNode next() { nodes ? nodes[0] : null }\n"
        + "  void consumeNode(ImmutableNode node) { nodes.remove(node) }\n"
        + "}\n";

    /** A form of an item of content area A, then one of C. */
    private static final String LOFT = "<pearsonvue:loft xmlns:pearsonvue=\"http://www.dorlera.com/schemas\">"
        + "<pearsonvue:loft_constraints>" + area("a", "A") + area("c", "C")
        + "<pearsonvue:order_by_content_area><pearsonvue:content_area_constraint_ref ref=\"a\"/>"
        + "<pearsonvue:content_area_constraint_ref ref=\"c\"/></pearsonvue:order_by_content_area>"
        + "</pearsonvue:loft_constraints></pearsonvue:loft>";

    @Test
    void theScriptChoosesTheItems(@TempDir final Path dir) throws Exception {
        final ContentNode section = section(dir);
        section.setAttribute(AttributeKey.SELECTION, node(NodeType.SELECTION, AttributeKey.ORDERING_TYPE, "Scripted",
            AttributeKey.ORDER_PARAMETERS, node(NodeType.SCRIPTED_ORDERING, AttributeKey.SCRIPT, SCRIPT)));
        deliver();
    }

    @Test
    void theLoftFormHoldsTheContentArea(@TempDir final Path dir) throws Exception {
        final ContentNode section = section(dir);
        section.setAttribute(AttributeKey.SELECTION, node(NodeType.SELECTION, AttributeKey.ORDERING_TYPE, "LOFT",
            AttributeKey.SELECTION_NUMBER, 2, AttributeKey.ORDER_PARAMETERS, node(NodeType.LOFT_ORDERING_PARAMETERS,
                AttributeKey.CONTENT_AREA_KEY, "content_area", AttributeKey.LOFT_SETTINGS, LOFT)));
        final ContentNode[] areas = new ContentNode[4];
        for (int i = 0; i < 4; i++) {
            areas[i] = metadata(content.getContentKey(NodeType.ITEM, "Item " + (i + 1)), "content_area",
                AttributeKey.METADATA_VALUE, new String[] {"C", "B", "A", "B"}[i]);
        }
        section.setAttribute(AttributeKey.CHILD_METADATA, areas);
        deliver();
    }

    /** Without a content area key no LOFT applies: the section gives its first items in their own order. */
    @Test
    void aLoftSectionWithoutContentAreaKeyKeepsItsOrder(@TempDir final Path dir) throws Exception {
        final ContentNode section = section(dir);
        section.setAttribute(AttributeKey.SELECTION, node(NodeType.SELECTION, AttributeKey.ORDERING_TYPE, "LOFT",
            AttributeKey.SELECTION_NUMBER, 2, AttributeKey.ORDER_PARAMETERS, node(NodeType.LOFT_ORDERING_PARAMETERS)));
        content.writeContent(section);
        content.writeContent(exam);
        content.close();
        final File results = new File(store.getParentFile(), "results.xml");
        final DeliveryTry delivery = DeliveryTry.start(store, results, initializer -> { });
        awaitText("Which planet is the largest?");
        click(JRadioButton.class, 1);
        click(AbstractButton.class, "nextButton_button");
        awaitText("Name the capital of France.");
        click(AbstractButton.class, "endButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
        final String written = Files.readString(results.toPath());
        assertTrue(written.contains("Item 1 response=Item 1,s,B,"), written);
    }

    /**
     * Two stages under the ACT adaptive ordering in a section whose ACT adaptive evaluator gives the interim score:
     * at the initial ability 0 Item 3 of the first stage minimizes, and after its right answer the score steps up
     * to 1, where Item 1 of the second stage does.
     */
    @Test
    void theActOrderingFollowsTheInterimScore(@TempDir final Path dir) throws Exception {
        final ContentNode section = section(dir);
        final ContentNode[] items = section.getChildren().toArray(new ContentNode[0]);
        while (section.childCount() > 0) {
            section.removeChild(0);
        }
        section.addChild(stage("Stage 1", items[2], new double[] {1, 0, 1}, items[3], new double[] {1, 1, 1}));
        section.addChild(stage("Stage 2", items[0], new double[] {1, .5, 0}, items[1], new double[] {0, 1, 1}));
        section.setAttribute(AttributeKey.PRESENTATIONAL, true);
        section.setAttribute(AttributeKey.STATIC_CARDINAL, 2);
        section.setAttribute(AttributeKey.EVALUATOR, new ContentNode[] {node(NodeType.EVALUATION,
            AttributeKey.EVALUATION_ENGINE, EvaluationEngineType.ACT_ADAPTIVE_SECTION,
            AttributeKey.EVALUATION_PARAMETERS, node(NodeType.ACT_ADAPTIVE_SECTION_EVALUATION,
                AttributeKey.MIN_INITIAL_THETA, 0.0, AttributeKey.MAX_INITIAL_THETA, 0.0,
                AttributeKey.MIN_SECTION_THETA, -1.0, AttributeKey.MAX_SECTION_THETA, 1.0,
                AttributeKey.THETAS, new ArrayList<Double>(Arrays.asList(-1.0, 0.0, 1.0)),
                AttributeKey.SCALED_CONVERSION_MAP, new HashMap<Integer, Integer>(Map.of(0, 100, 1, 200, 2, 300)),
                AttributeKey.THETA_CONVERSION_MAP, new HashMap<Double, Double>(Map.of(-10.0, 0.0, 10.0, 2.0))),
            AttributeKey.OUTCOME_VARIABLES,
            new ContentNode[] {node(NodeType.VARIABLE, AttributeKey.VARIABLE_NAME, "INTERIMSCORE")})});
        deliver();
    }

    private static String area(final String id, final String name) {
        return "<pearsonvue:content_area_constraint id=\"" + id + "\"><pearsonvue:content_area_name>" + name
            + "</pearsonvue:content_area_name><pearsonvue:exact_count>1</pearsonvue:exact_count>"
            + "</pearsonvue:content_area_constraint>";
    }

    /** A section under the ACT adaptive ordering offering two items, with their minimizations at -1, 0 and 1. */
    private ContentNode stage(final String name, final ContentNode first, final double[] firstAt,
            final ContentNode second, final double[] secondAt) {
        final ContentNode stage = node(NodeType.SECTION, AttributeKey.TITLE, name, AttributeKey.SELECTION,
            node(NodeType.SELECTION, AttributeKey.ORDERING_TYPE, "ACT Adaptive", AttributeKey.ORDER_PARAMETERS,
                node(NodeType.ACT_ADAPTIVE_ORDERING, AttributeKey.RANDOMIZATION, 1, AttributeKey.STEP_SIZE, 1)));
        stage.addChild(first);
        stage.addChild(second);
        stage.setAttribute(AttributeKey.CHILD_METADATA,
            new ContentNode[] {minimizations(first, firstAt), minimizations(second, secondAt)});
        content.writeContent(stage);
        return stage;
    }

    private static ContentNode minimizations(final ContentNode item, final double[] at) {
        return metadata(item.getContentKey(), "pearsonvue_actminimization", AttributeKey.METADATA_VALUEMAP,
            new HashMap<Double, Double>(Map.of(-1.0, at[0], 0.0, at[1], 1.0, at[2])));
    }

    /** The section of the example store with the choice items' SCORE rules, written under the folder. */
    private ContentNode section(final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        store = ScoringDeliveryTest.scoredStore(dir.resolve("ordering.exam").toFile());
        content = ExamStore.open(store, true, new StrategyRegistry());
        exam = content.readContent(content.getContentKey(NodeType.ASSESSMENT, "Example"), true);
        return exam.getChildren().get(0);
    }

    /**
     * Writes the section and the exam, delivers the store answering Item 3 (which comes first) rightly and Item 1
     * (which comes next), ends the exam and checks that the results hold both answers.
     */
    private void deliver() throws Exception {
        content.writeContent(exam.getChildren().get(0));
        content.writeContent(exam);
        content.close();
        final File results = new File(store.getParentFile(), "results.xml");
        final DeliveryTry delivery = DeliveryTry.start(store, results, initializer -> { });
        awaitText("Which number is even?");
        click(JRadioButton.class, 2);
        click(AbstractButton.class, "nextButton_button");
        awaitText("Which planet is the largest?");
        click(JRadioButton.class, 1);
        click(AbstractButton.class, "endButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
        final String written = Files.readString(results.toPath());
        assertTrue(written.contains("Item 3 response=Item 3,s,C,") && written.contains("Item 1 response=Item 1,s,B,"),
            written);
    }

    private static ContentNode metadata(final Object item, final String key, final AttributeKey type,
            final Object value) {
        return node(NodeType.METADATA, AttributeKey.METADATA_REFKEY, item, AttributeKey.METADATA_KEY, key, type, value);
    }

    private static ContentNode node(final NodeType type, final Object... attributes) {
        final ContentNode node = new ContentNode(type, type == NodeType.SECTION ? (String) attributes[1]
            : type.toString());
        for (int i = 0; i < attributes.length; i += 2) {
            node.setAttribute(attributes[i], attributes[i + 1]);
        }
        return node;
    }
}
