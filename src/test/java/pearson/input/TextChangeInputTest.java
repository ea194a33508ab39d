package pearson.input;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Text changes recorded while typing rebuild the same text when they are replayed in order.
 */
class TextChangeInputTest {

    @Test
    void insertionsAndDeletionsReplayToTheTypedText() {
        final StringBuffer text = new StringBuffer();
        new TextChangeInput(0, 11, "hello world", ChangeType.INSERTION).apply(text);
        // The second number is the length of the change: 6 characters from index 5 remove "
        // world", leaving "hello".
        new TextChangeInput(5, 6, null, ChangeType.DELETION).apply(text);
        new TextChangeInput(0, 4, "Oh, ", ChangeType.INSERTION).apply(text);

        assertEquals("Oh, hello", text.toString());
    }
}
