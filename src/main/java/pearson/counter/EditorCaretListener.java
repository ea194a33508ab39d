package pearson.counter;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Handler for caret updated events; these events are fired primarily when the
 * tracking caret postion is changed.
 */
public class EditorCaretListener implements CaretListener {

	
	/**
	 * The editor instance that contains the document that may have 
	 * its caret moved by programmatic intervention.
	 */
	final EssayMediator editor;


	/**
	 * Constructs a new caret listener for the editor.
	 * 
	 * @param editorArg The editor instance for which this caret listener is 
	 * responsible.
	 */
	protected EditorCaretListener(EssayMediator editorArg) {
		
		this.editor = editorArg;
		
	}
	

    /**
     * @see javax.swing.event.CaretListener#caretUpdate(javax.swing.event.CaretEvent)
     */
    public void caretUpdate(CaretEvent tpEvent) {
		
		/*
		 * Log caret movements; an update flagged as caused by typing is
		 * not logged, and the flag is reset instead.
		 */
		if ( !editor.typed ) {
			// Only caret moves not caused by typing are logged.
			EssayMediator.logger.info("Caret update dot:" + tpEvent.getDot() + " mark:" + tpEvent.getMark());
		}
		else {
			// One typed update clears the flag, so the next caret move is logged again.
			editor.typed = false;
		}
    }
}
