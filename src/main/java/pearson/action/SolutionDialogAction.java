/*
 * Action that shows the current item's solutions in a dialog: each solution ExhibitPage is wrapped
 * in its own PageScrollPane, the panes become the dialog strategy's content in solution order, and
 * the dialog is opened.
 */
package pearson.action;

import java.util.ArrayList;
import java.util.List;

import pearson.exam.ui.ExhibitPage;
import pearson.response.Item;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.dialog.PageScrollPane;
import vue.exam.driver.ui.generation.templating.model.dialog.OptionDialogStrategy;

public class SolutionDialogAction implements Action {

	private final Sequencer sequencer;
	private final OptionDialogStrategy<PageScrollPane[]> dialogStrategy;

	public SolutionDialogAction(final Sequencer sequencer, final OptionDialogStrategy<PageScrollPane[]> dialogStrategy) {
		super();
		this.sequencer = sequencer;
		this.dialogStrategy = dialogStrategy;
	}

	@Override
	public void configure(final Object... params) {

	}

	@Override
	public long execute(final StateEvent event) {
		final Item item = sequencer.getCurrentItem();
		final ExhibitPage[] solutions = item.getSolutions();
		// Sized to the solution count; an empty solutions array still sets empty content and opens
		// the dialog.
		final List<PageScrollPane> pspList = new ArrayList<PageScrollPane>(solutions.length);

		for (final ExhibitPage exhibit : solutions) {
			final PageScrollPane psp = new PageScrollPane(exhibit);
			pspList.add(psp);
		}
		// Content is replaced before open so the dialog shows this item's solutions rather than
		// earlier ones.
		dialogStrategy.setContent(pspList.toArray(new PageScrollPane[pspList.size()]));
		dialogStrategy.open();
		return 0;
	}
}
