package vue.exam.driver.control.sequencing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.ReviewType;
import vue.exam.driver.control.providers.RuntimeNode;

class ReviewDescriptorTest {

    @Test
    void reviewsOfOneScopeHashAlikeWhateverTheirTitle() {
        final RuntimeNode scope = new RuntimeNode(new ContentNode(NodeType.ASSESSMENT, "exam"));
        final List<ReviewDescriptor> reviews = List.of(
                new ReviewDescriptor(scope, ReviewType.PRESCORE, "First", false, 0L),
                new ReviewDescriptor(scope, ReviewType.PRESCORE, "Second", false, 0L),
                new ReviewDescriptor(scope, ReviewType.PRESCORE, null, false, 0L));

        assertEquals(1, new HashSet<>(reviews).size());
    }
}
