package pearson.counter;

import com.dorlera.exam.delivery.log.records.editor.CutRecord;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CutAction extends AbstractAction{

    final EssayMediator editor;

    /**
     * constructs a cut action
     *
     * @param aEditor mediator the action works on
     * @param name action name
     */
    CutAction(final EssayMediator aEditor,final String name) {
        super(name);
        editor=aEditor;
    }

	@Override
	public final void actionPerformed(final ActionEvent e) {
		EssayMediator.logger.info("cut");
		if(editor.recorder!=null)
			editor.recorder.recordToLog(new CutRecord(editor.textPane.getSelectedText(), editor.textPane.getCaretPosition()));
        // Focus goes back to the text pane so the user can keep typing after clicking the button.
        editor.textPane.cut();
        editor.textPane.requestFocusInWindow();
	}

}
