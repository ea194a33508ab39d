package pearson.counter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.UndoableEditEvent;
import javax.swing.text.StyleConstants;

import org.junit.jupiter.api.Test;
import org.xml.sax.SAXException;

/**
 * Essay text reaches the essay document as HTML, which the essay parser turns into styled text.
 */
class RichTextDocumentTest {

    @Test
    void insertedHtmlBecomesStyledText() throws Exception {
        // The model name is passed as it stands.
        final RichTextDocument document = new RichTextDocument("EssayModel");

        document.insertHTML(0, "Hello <b>world</b> &amp; caf&eacute;");

        // The entities are decoded: &amp; becomes & and &eacute; becomes é.
        assertEquals("Hello world & caf\u00e9", document.getText(0, document.getLength()));
        // Offset 7 is the "o" of "world", inside the bold run ("Hello " takes offsets 0 to 5).
        assertTrue(StyleConstants.isBold(document.getCharacterElement(7).getAttributes()));
    }

    @Test
    void editsAfterHtmlThatFailsToParseStillReachTheUndoListeners() throws Exception {
        final RichTextDocument document = new RichTextDocument("EssayModel");
        final List<UndoableEditEvent> edits = new ArrayList<>();
        document.addUndoableEditListener(edits::add);

        // Unclosed markup surfaces as a SAXException from the parser.
        assertThrows(SAXException.class, () -> document.insertHTML(0, "<b>unclosed"));
        // Events from the failed insert are dropped, so only the next edit is counted.
        edits.clear();
        document.insertString(0, "x", null);

        // One plain insert must give exactly one event, even after a failed parse.
        assertEquals(1, edits.size());
    }

    @Test
    void textAfterAMathMlSectionReachesTheDocument() throws Exception {
        final RichTextDocument document = new RichTextDocument("EssayModel");

        // The MathML is wrapped in its own element, and the "b" after it must not be lost.
        document.insertHTML(0, "a<PearsonMathML><math><mi>x</mi></math></PearsonMathML>b");

        assertTrue(document.getText(0, document.getLength()).endsWith("b"), document.getText(0, document.getLength()));
    }
}
