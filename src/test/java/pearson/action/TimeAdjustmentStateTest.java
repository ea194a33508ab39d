package pearson.action;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

import pearson.event2.StartEvent;
import pearson.results.KeyedStore;
import pearson.timing.TimingProvider;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.providers.ExamState;
import vue.exam.driver.control.providers.RuntimeNode;

/**
 * Restoring a delivery posts the recorded time adjustments to the timing provider of their
 * section or item, by the type code that the results hold.
 */
class TimeAdjustmentStateTest {

    @Test
    void recordedAdjustmentsArePostedByTheirTypeCode() throws Exception {
        // Three adjustments on one item. Types dp and d are expected at the provider, and e is the
        // one left out below.
        final Document results = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
                new ByteArrayInputStream(("<RESULTS><ITEM IDENTIFIER='item1'>"
                        + "<TIME_ADJUSTMENT ADJUSTMENT_TYPE='dp' TIME_STAMP='5' ACTUAL_ADJUSTMENT='60000' ADJUSTMENT_SOURCE='a'/>"
                        + "<TIME_ADJUSTMENT ADJUSTMENT_TYPE='d' TIME_STAMP='6' ACTUAL_ADJUSTMENT='-1000' ADJUSTMENT_SOURCE='e'/>"
                        + "<TIME_ADJUSTMENT ADJUSTMENT_TYPE='e' TIME_STAMP='7' ACTUAL_ADJUSTMENT='2000' ADJUSTMENT_SOURCE='c'/>"
                        + "</ITEM></RESULTS>").getBytes(StandardCharsets.UTF_8)));
        // The store answers every key as an XPath expression over the results document.
        final KeyedStore<String> store = new KeyedStore<String>() {
            @Override
            public Object get(final String key, final QName returnType) {
                try {
                    return XPathFactory.newInstance().newXPath().evaluate(key, results, returnType);
                } catch (final XPathExpressionException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public boolean has(final String key) {
                // count() yields a number, which evaluates to the string "0" when no node matches
                // the key.
                return !"0".equals(get("count(" + key + ")", XPathConstants.STRING));
            }
        };

        final List<String> calls = new ArrayList<>();
        // Each call is recorded as its method name and first three arguments, in call order.
        final TimingProvider provider = (TimingProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {TimingProvider.class}, (proxy, method, args) -> {
                    // getProviderType is answered apart because it takes no arguments, and args
                    // would be null for the recording below.
                    if ("getProviderType".equals(method.getName())) {
                        return TimingProvider.class;
                    }
                    calls.add(method.getName() + " " + args[0] + " " + args[1] + " " + args[2]);
                    // A proxy must not return null for a primitive long, so long-returning methods
                    // get 0.
                    return method.getReturnType() == long.class ? 0L : null;
                });
        final RuntimeNode exam = new RuntimeNode(new ContentNode(NodeType.ASSESSMENT, "exam"));
        final RuntimeNode item = new RuntimeNode(new ContentNode(NodeType.ITEM, "item1"));
        exam.addChild(item);
        item.setParent(exam);
        item.setServiceProvider(provider);
        // Every method of this exam state returns the exam node, whatever is asked.
        final ExamState assessment = (ExamState) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ExamState.class}, (proxy, method, args) -> exam);

        new TimeAdjustmentState(assessment, store).execute(new StartEvent());

        // The adjustment from a child section is not posted again.
        assertEquals(List.of("adjustDurationAdjustmentPool 5 60000 a",
                "adjustDuration 6 -1000 e"), calls);
    }
}
