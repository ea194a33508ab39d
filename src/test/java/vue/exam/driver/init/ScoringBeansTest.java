package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertEquals;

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
import vue.exam.driver.control.evaluators.ResponseAction;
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
