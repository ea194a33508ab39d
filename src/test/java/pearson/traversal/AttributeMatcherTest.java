package pearson.traversal;

import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.providers.RuntimeNode;

class AttributeMatcherTest {

    @Test
    void depthFirstWalkFindsAMatchBehindTheFirstLeaf() {
        final RuntimeNode section = new RuntimeNode(new ContentNode(NodeType.SECTION, "section"));
        final RuntimeNode first = new RuntimeNode(new ContentNode(NodeType.ITEM, "first"));
        final RuntimeNode second = new RuntimeNode(new ContentNode(NodeType.ITEM, "second"));
        second.getSourceNode().setAttribute(AttributeKey.TITLE, "wanted");
        section.addChild(first);
        section.addChild(second);
        final AttributeMatcher matcher = new AttributeMatcher(AttributeKey.TITLE, "wanted");

        new DepthFirstDispatcher().dispatch(section, matcher);

        assertSame(second, matcher.getNode());
    }
}
