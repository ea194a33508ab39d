package vue.exam.core.content;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class EitherOrValidatorTest {

    @Test
    void anAttributeOfOneAlternativeIsAccepted() {
        final EitherOrValidator validator =
                new EitherOrValidator(new NoOpRule(AttributeKey.TITLE), new NoOpRule(AttributeKey.LABEL));

        assertEquals(0, validator.acceptAttribute(new ContentNode(NodeType.ITEM, "item"), AttributeKey.LABEL, "x").length);
    }
}
