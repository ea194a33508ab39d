package pearson.exam.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.junit.jupiter.api.Test;

/**
 * The undo history of a text input undoes the edits typed within the undo interval as one step,
 * and keeps no more steps than its limit.
 */
class UndoHistoryTest {

    @Test
    void editsWithinTheIntervalUndoAsOneStep() throws BadLocationException {
        final PlainDocument document = new PlainDocument();
        // 60000 ms interval and a limit of 10 steps: the three inserts below come far less than a
        // minute apart, so they merge into one step.
        final UndoHistory history = new UndoHistory(60000, 10);
        // Every edit of the document goes into the history.
        document.addUndoableEditListener(e -> history.addEdit(e.getEdit()));

        document.insertString(0, "a", null);
        document.insertString(1, "b", null);
        document.insertString(2, "c", null);
        assertTrue(history.canUndo());

        // One undo takes back all three letters; after it nothing is left to undo.
        history.undo();
        assertEquals("", document.getText(0, document.getLength()));
        assertFalse(history.canUndo());

        history.redo();
        assertEquals("abc", document.getText(0, document.getLength()));
    }

    @Test
    void editsApartFromEachOtherUndoOneByOneUpToTheLimit() throws BadLocationException {
        final PlainDocument document = new PlainDocument();
        // With a zero interval each edit is its own step, and a limit of 2 keeps only the last
        // two.
        final UndoHistory history = new UndoHistory(0, 2);
        document.addUndoableEditListener(e -> history.addEdit(e.getEdit()));

        document.insertString(0, "a", null);
        // Puts time between the edits, so none falls within the zero interval of the edit before
        // it.
        sleep();
        document.insertString(1, "b", null);
        sleep();
        document.insertString(2, "c", null);

        history.undo();
        assertEquals("ab", document.getText(0, document.getLength()));
        history.undo();
        assertEquals("a", document.getText(0, document.getLength()));
        // The first step fell out of the history, which holds two steps.
        assertFalse(history.canUndo());
    }

    private static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that sleep cleared.
            Thread.currentThread().interrupt();
        }
    }
}
