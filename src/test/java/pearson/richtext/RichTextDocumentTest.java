package pearson.richtext;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;

import org.junit.jupiter.api.Test;

import pearson.script.GroovyScriptEngine;

/** A script in a document is written with its formatting and shows its result where the formatting is applied. */
class RichTextDocumentTest {

    @Test
    void aScriptIsWrittenAndItsResultInserted() throws Exception {
        final ScriptedDocument written = new ScriptedDocument();
        written.insertString(0, "x", null);
        final SimpleAttributeSet script = new SimpleAttributeSet();
        script.addAttribute(RichTextDocument.SCRIPT_SOURCE_ATTR_NAME, "6 * 7");
        script.addAttribute("script_start", 0f);
        script.addAttribute("script_end", 1f);
        written.setCharacterAttributes(0, 1, script, false);

        final ScriptedDocument shown = new ScriptedDocument();
        shown.insertString(0, "x", null);
        shown.applyFormatting(written.getFormatting(0, 1), Color.BLACK, null, null, false, true);
        assertEquals(List.of("42"), shown.inserted);
    }

    /** A document whose scripts run in Groovy, keeping the text that they insert. */
    private static final class ScriptedDocument extends RichTextDocument {
        final List<String> inserted = new ArrayList<String>();

        ScriptedDocument() {
            interpreter = new GroovyScriptEngine();
        }

        @Override
        protected void insertText(final int offset, final String scriptOutput, final boolean rastered) {
            inserted.add(scriptOutput);
        }

        @Override
        public void applyZoomFactor(final Element root) {
        }

        @Override
        protected void applyImageDescriptors(final int documentOffset, final DataInputStream input) {
        }
    }
}
