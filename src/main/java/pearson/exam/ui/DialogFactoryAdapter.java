/*
 * Adapts a VideoReviewDialogHandler to DialogFactory. make ignores its frame, content pane and
 * manager arguments and returns the presenter held by the handler's owner at call time.
 */
package pearson.exam.ui;

import java.awt.Container;

import javax.swing.JFrame;

import vue.exam.driver.ui.dialog.DialogFactory;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.RestorableDialog2;

final class DialogFactoryAdapter implements DialogFactory {

	/**
	 * 
	 * @param factory
	 * to bridge to
	 * {@link DialogFactory#make(JFrame, Container, DialogManager)}
	 */
	DialogFactoryAdapter(final VideoReviewDialogHandler factory) {
		this.owner = factory;
	}

	@Override
	public final RestorableDialog2 make(final JFrame parentComponent,
	        final Container contentPane,
	        final DialogManager manager) {
		return this.owner.owner.presenter;
	}

	final VideoReviewDialogHandler owner;
}
