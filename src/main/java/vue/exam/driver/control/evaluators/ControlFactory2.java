package vue.exam.driver.control.evaluators;

import com.dorlera.exam.core.factory.ContentBeanFactory;
import com.dorlera.util.Validator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.xpath.XPathConstants;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import pearson.exam.ExamMode;
import pearson.results.KeyedStore;
import pearson.response.ResponseModel;
import pearson.results.EventCategory;
import pearson.results.EventField;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.init.SystemComponentKey;

/**
 * A concrete implementation of the ControlFactory which creates the
 * IwsControl used in validating ResponseRuleSets for a ContentItem. This
 * control is either the result of using the default methods of
 * <code>IwsControl</code> or holds the variable values previously recorded
 * for the item when rescoring or replaying.
 */
public final class ControlFactory2 implements BeanFactoryAware,
        ControlFactory {

    // A {@linkplain ContentBeanFactory} which produces response actions.
    private final ContentBeanFactory responseActionFactory;

    // The operating mode
    private final ExamMode operatingMode;

    // The Bean factory
    private BeanFactory beanFactory;

    /**
     * Constructor setting the operating mode and response action factory.
     * 
     * @param responseActionFactory
     *            a ContentBeanFactory which produces response actions
     * @param operatingMode
     *            the current operating mode
     * 
     */
    public ControlFactory2(final ContentBeanFactory responseActionFactory,
            final ExamMode operatingMode) {
        Validator.requireNonNull("responseActionFactory", responseActionFactory);
        Validator.requireNonNull("operatingMode", operatingMode);
        this.responseActionFactory = responseActionFactory;
        this.operatingMode = operatingMode;
    }

    @SuppressWarnings("unchecked")
    @Override
    public IwsControl makeControl(final String itemIdentifier) {
        // Only rescore and replay read recorded values. Every other mode gets a fresh reprint or
        // delivery control.
        if (!(operatingMode.isRescore() || operatingMode.isReplay())) {
            return (operatingMode.isReprint()) ? IwsControl
                    .makeReprintControl() : IwsControl.makeDeliveryControl();
        }
        // This needs setBeanFactory to have run first, or beanFactory is still null here.
        final KeyedStore display = (KeyedStore) beanFactory
                .getBean(SystemComponentKey.RESULT_QUERY_SERVICE.getName());

        // This builds an XPath that selects the VARIABLE children of the ITEM whose IDENTIFIER
        // matches. For item "Q1" it is //ITEM[@IDENTIFIER='Q1']/VARIABLE. The identifier goes in
        // unescaped, so a quote inside it changes the expression.
        final String key = new StringBuilder("//")
                .append(EventCategory.ITEM.name()).append("[@")
                .append(EventField.IDENTIFIER.name()).append("='")
                .append(itemIdentifier).append("']/")
                .append(EventCategory.VARIABLE.name()).toString();

        final Map<String, String> scores;
        if (display.has(key)) {
            final NodeList nodes = (NodeList) display.get(key,
                    XPathConstants.NODESET);
            final int nlength = nodes.getLength();
            // The map is sized to the node count. A repeated NAME keeps only the last VALUE.
            scores = new HashMap<String, String>(nlength);
            for (int i = 0; i < nlength; i++) {
                // populate the map with the variable key/value pairs.
                final Element var = (Element) nodes.item(i);
                // Values are kept as the attribute strings; getAttribute returns an empty string
                // for a missing attribute.
                scores.put(var.getAttribute(EventField.NAME.name()),
                        var.getAttribute(EventField.VALUE.name()));
            }
        }
        else {
            // An item with no recorded variables still gets a rescore control, just with no
            // values.
            scores = Collections.emptyMap();
        }
        return IwsControl.makeRescoreControl(scores);
    }

    @Override
    public ConditionalResponseSet makeRuleSet(final ContentNode node,
            final ResponseModel[] responses, final IwsControl control) {
        return new ResponseRuleSetEvaluator(node, responses,
                responseActionFactory, control);
    }

    @Override
    public void setBeanFactory(final BeanFactory factory) {
        // A null factory is rejected here, so makeControl never runs with one set through this
        // method.
        Validator.requireNonNull("beanFactory", factory);
        beanFactory = factory;
    }
}
