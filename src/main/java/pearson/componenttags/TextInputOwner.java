/*
 * Browser navigation listener that copies each title change into a label, posting the update
 * through DisplayUtils.runOnEventThread.
 */
package pearson.componenttags;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.util.Validator;

import javax.swing.JLabel;

import pearson.navigation2.NavigationAdapter;

final class TextInputOwner extends NavigationAdapter {
	/**
	 * Package-visible so that LabelTextUpdater can set the label's text.
	 */
	final JLabel   label;

	TextInputOwner(final JLabel label) {
		Validator.requireNonNull("label", label);
		this.label = label;
	}

	public final void titleChanged(final String title) {
		DisplayUtils.runOnEventThread(new LabelTextUpdater(this, title));
	}
}
