package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static vue.exam.driver.init.DeliveryTry.awaitText;
import static vue.exam.driver.init.DeliveryTry.click;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pearson.repository.StrategyRegistry;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.BooleanOperation;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.evaluators.VariableType;

/**
 * Scores: the choice items' rules set their SCORE when the key is chosen, and the exam's evaluator sums the items'
 * SCORE into the results' Score; the delivery's history records the startup, the section and exam scores and the
 * shutdown.
 */
class ScoringDeliveryTest {

    @Test
    void theRulesAndTheEvaluatorScoreTheExamAndTheHistoryRecordsIt(@TempDir final Path dir) throws Exception {
        // The delivery opens real Swing windows and the test clicks them, so a headless run skips
        // this test instead of failing it.
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final File store = scoredStore(dir.resolve("scored.exam").toFile());
        final File results = dir.resolve("results.xml").toFile();

        final DeliveryTry delivery = DeliveryTry.start(store, results, initializer -> { });
        awaitText("Which planet is the largest?");
        // This picks the second choice, which the Score=1 below needs to be Item 1's key B.
        click(JRadioButton.class, 1);
        click(AbstractButton.class, "nextButton_button");
        // Item 2 is passed over unanswered. Only Items 1 and 3 get a SCORE rule.
        awaitText("Name the capital of France.");
        click(AbstractButton.class, "nextButton_button");
        awaitText("Which number is even?");
        // This picks the first choice, not Item 3's key C, so the item's SCORE stays at its
        // default of 0.
        click(JRadioButton.class, 0);
        click(AbstractButton.class, "endButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
        // Carriage returns are dropped so that "\nScore=1\n" matches whichever line ending the
        // results file was written with.
        final String text = Files.readString(results.toPath()).replace("\r", "");
        // item 1 right, item 3 wrong
        assertTrue(text.contains("\nScore=1\n") && text.contains("\nIncorrect=1\n"), text);
        // All whitespace is stripped so that the pattern does not depend on the history's line
        // breaks or indentation.
        final String history = Files.readString(dir.resolve("scored.exam.history.xml")).replaceAll("\\s", "");
        // The history must hold these in order: startup, a section exit score for Section1, an
        // exam exit score with a time and score 1, then shutdown. The \w+: part accepts any
        // namespace prefix.
        assertTrue(history.matches("(?s).*<\\w+:startup>.*<\\w+:section-exit-score>.*<\\w+:section>Section1<.*"
            + "<\\w+:assessment-exit-score><\\w+:time>\\d+</\\w+:time><\\w+:score>1<.*<\\w+:shutdown>.*"), history);
    }

    /** The example store, its two choice items keyed B and C with a SCORE rule, its exam summing SCORE. */
    static File scoredStore(final File file) throws Exception {
        // MakeExampleStore sits in the unnamed package, which a named package cannot import, so it
        // is loaded by name and its main is called with the store path.
        Class.forName("MakeExampleStore").getMethod("main", String[].class)
            .invoke(null, (Object) new String[] {file.getPath()});
        final ContentRepository store = ExamStore.open(file, true, new StrategyRegistry());
        for (final String[] key : new String[][] {{"Item 1", "B"}, {"Item 3", "C"}}) {
            final ContentNode item = store.readContent(store.getContentKey(NodeType.ITEM, key[0]), false);
            // This compares the response named "<item> response" with the key letter,
            // case-sensitively.
            final ContentNode equal = node(NodeType.EQUALITY_OPERATOR, AttributeKey.RESPONSE_NAME, key[0] + " response");
            equal.setAttribute(AttributeKey.VALUE, key[1]);
            equal.setAttribute(AttributeKey.CASE_SENSITIVE, true);
            // An AND with a single operand holds exactly when the equality holds.
            final ContentNode and = node(NodeType.LOGICAL_OPERATOR, AttributeKey.BOOLEAN_OPERATION, BooleanOperation.AND);
            and.setAttribute(AttributeKey.OPERATORS, new ContentNode[] {equal});
            final ContentNode set = node(NodeType.SET_ACTION, AttributeKey.VARIABLE_NAME, "SCORE");
            set.setAttribute(AttributeKey.VALUE, "1");
            final ContentNode correct = node(NodeType.RESPONSE_CONDITION, AttributeKey.TITLE, "Correct");
            correct.setAttribute(AttributeKey.CONTINUE, false);
            correct.setAttribute(AttributeKey.OPERATORS, new ContentNode[] {and});
            correct.setAttribute(AttributeKey.RESPONSE_ACTIONS, new ContentNode[] {set});
            // SCORE defaults to 0, so a wrong or missing answer adds nothing to the exam's sum.
            final ContentNode score = node(NodeType.VARIABLE, AttributeKey.VARIABLE_NAME, "SCORE");
            score.setAttribute(AttributeKey.VARIABLE_TYPE, VariableType.INTEGER);
            score.setAttribute(AttributeKey.VARIABLE_DEFAULT_VALUE, "0");
            final ContentNode rules = node(NodeType.RESPONSE_RULE_SET, AttributeKey.VARIABLES, new ContentNode[] {score});
            rules.setAttribute(AttributeKey.RESPONSE_CONDITIONS, new ContentNode[] {correct});
            item.setAttribute(AttributeKey.RESPONSE_RULE_SET, rules);
            store.writeContent(item);
        }
        final ContentNode exam = store.readContent(store.getContentKey(NodeType.ASSESSMENT, "Example"), false);
        // The exam's SCORE is the sum of the items' SCORE. Here that is 1 from Item 1 plus 0 from
        // Item 3, giving 1.
        final ContentNode evaluator = node(NodeType.EVALUATION, AttributeKey.EVALUATION_ENGINE,
            EvaluationEngineType.VARIABLE_SUMMATION_EVALUATOR);
        evaluator.setAttribute(AttributeKey.EVALUATION_PARAMETERS,
            node(NodeType.SUM_OF_SCORES_EVALUATION, AttributeKey.VARIABLE_NAME, "SCORE"));
        final ContentNode outcome = node(NodeType.VARIABLE, AttributeKey.VARIABLE_NAME, "SCORE");
        outcome.setAttribute(AttributeKey.VARIABLE_TYPE, VariableType.INTEGER);
        evaluator.setAttribute(AttributeKey.OUTCOME_VARIABLES, new ContentNode[] {outcome});
        exam.setAttribute(AttributeKey.EVALUATOR, new ContentNode[] {evaluator});
        store.writeContent(exam);
        store.close();
        return file;
    }

    /**
     * Each node is named after its type's text and is given one attribute; callers set any others.
     */
    private static ContentNode node(final NodeType type, final AttributeKey key, final Object value) {
        final ContentNode node = new ContentNode(type, type.toString());
        node.setAttribute(key, value);
        return node;
    }
}
