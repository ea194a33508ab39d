package pearson.exam.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import vue.exam.driver.ui.dialog.DialogButton;

/**
 * Deletes the selected page of a scanned response once the test taker confirms it.
 */
final class DeleteAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	final ScannedResponseComponent owner;

	DeleteAction(final ScannedResponseComponent owner, final String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		// This is logged before confirming, so deletes that are cancelled are logged as well.
		ScannedResponseComponent.LOG.info(ScannedResponseComponent.describe("Delete selected"));
		// Any answer but YES, including closing the dialog, keeps the page.
		if (DialogButton.YES == this.owner.confirmDelete()) {
			this.owner.deleteThumbnail();
		}
	}
}
