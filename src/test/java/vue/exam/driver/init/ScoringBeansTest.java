package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.core.io.ClassPathResource;
import org.springframework.objenesis.ObjenesisStd;

import pearson.scoring.ConfigurableEvaluator;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.evaluators.DecimalVariable;
import vue.exam.driver.control.evaluators.IntegerVariable;
import vue.exam.driver.control.evaluators.ResponseAction;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.evaluators.VariableAction;

/**
 * The scoring beans are looked up by name: a response action by the name of its node's type, an evaluation engine by
 * the name of its EvaluationEngineType. Each bean must be the action or engine of the name it is bound under.
 */
class ScoringBeansTest {

    @Test
    void eachEvaluationEngineIsBoundUnderItsTypeName() throws Exception {
        final DefaultListableBeanFactory beans = beans("EvaluationEngines.spring.xml");
        for (final String name : beans.getBeanNamesForType(ConfigurableEvaluator.class)) {
            assertEquals(EvaluationEngineType.selectorFromString(name), make(beans, name, ConfigurableEvaluator.class)
                .getType(), name);
        }
    }

    @Test
    void eachVariableActionTakesTheNodeTypeItIsBoundUnder() throws Exception {
        final DefaultListableBeanFactory beans = beans("ResponseActions.spring.xml");
        for (final String name : beans.getBeanNamesForType(VariableAction.class)) {
            final ContentNode node = new ContentNode(NodeType.selectorFromString(name), name);
            node.setAttribute(AttributeKey.VARIABLE_NAME, "SCORE");
            node.setAttribute(AttributeKey.VALUE, "1");
            // an action of another node type rejects the node
            make(beans, name, ResponseAction.class).configure(node, null, null, null);
        }
    }

    @Test
    void aDecimalScoreDividedByThreeIsRounded() throws Exception {
        final ContentNode node = new ContentNode(NodeType.DIVIDE_ACTION, "divide_action");
        node.setAttribute(AttributeKey.VARIABLE_NAME, "SCORE");
        node.setAttribute(AttributeKey.VALUE, "3");
        final ResponseAction divide = make(beans("ResponseActions.spring.xml"), "divide_action", ResponseAction.class);
        divide.configure(node, null, null, null);
        final List<Variable2> variables = new ArrayList<Variable2>(List.of(new DecimalVariable("SCORE", "1")));
        divide.perform(variables);
        assertEquals("0.3333333333333333", variables.get(0).valueAsString());
    }

    @Test
    void aScoreAddedToItselfIsDoubled() throws Exception {
        final ContentNode node = new ContentNode(NodeType.ADD_ACTION, "add_action");
        node.setAttribute(AttributeKey.VARIABLE_NAME, "SCORE");
        node.setAttribute(AttributeKey.VALUE, "${SCORE}");
        final ResponseAction add = make(beans("ResponseActions.spring.xml"), "add_action", ResponseAction.class);
        add.configure(node, null, null, null);
        final List<Variable2> variables = new ArrayList<Variable2>(List.of(new IntegerVariable("SCORE", 2)));
        add.perform(variables);
        assertEquals("4", variables.get(0).valueAsString());
    }

    private static DefaultListableBeanFactory beans(final String file) {
        final DefaultListableBeanFactory beans = new DefaultListableBeanFactory();
        new XmlBeanDefinitionReader(beans).loadBeanDefinitions(new ClassPathResource("vue/exam/driver/init/" + file));
        return beans;
    }

    /** The bean's class, made without its constructor's beans, which live in the delivery context. */
    private static <T> T make(final DefaultListableBeanFactory beans, final String name, final Class<T> type)
            throws Exception {
        return type.cast(new ObjenesisStd().newInstance(Class.forName(beans.getBeanDefinition(name)
            .getBeanClassName())));
    }
}
