/*
 * Opens the help dialog listing the current item's rubric pages, or brings an already open one to
 * the front. The dialog id comes from the option-dialog strategy, and when the DialogManager can
 * focus a dialog with that id nothing is rebuilt. Otherwise each rubric page is wrapped in a
 * PageScrollPane, handed to the strategy as an array, and the dialog is opened with the time taken
 * at the start of execute.
 */
package pearson.action;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.exam.ui.ExhibitPage;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.PageScrollPane;
import vue.exam.driver.ui.generation.templating.model.dialog.OptionDialogStrategy;

public class HelpDialogAction implements Action {

    private static final Category logger = Logger.getLogger(HelpDialogAction.class);
    private final OptionDialogStrategy<PageScrollPane[]> dialogStrategy;
    private final Sequencer sequencer;
    private final DialogManager dialogManager;

    public HelpDialogAction(Sequencer sequencer, OptionDialogStrategy<PageScrollPane[]> dialogStrategy, DialogManager aDialogManager) {
        this.sequencer = sequencer;
        this.dialogStrategy = dialogStrategy;
        dialogManager = aDialogManager;
    }

    @Override
    public void configure(Object... params) {
    }

    @Override
    public long execute(StateEvent event) {
        // This timestamp is taken before the focus check and page building, and is only used when
        // a new dialog is opened.
        long updateTime = System.currentTimeMillis();
        logger.info("Opening help dialog");
        // Dialog currently open. Request focus on it and exit.
        String dialogId = dialogStrategy.getDialogId();
        if (dialogManager.requestFocus(dialogId) != null) {
            logger.info("Got focus on the already opened help dialog.");
        }
        else {

            // Populate dialog with items in rubrics
            sequencer.getCurrentItem().releaseRubrics();
            ExhibitPage[] help = sequencer.getCurrentItem().getRubrics();
            // The list is sized to the rubric count; an empty rubric array gives a dialog with no
            // panes.
            List<PageScrollPane> panes = new ArrayList<PageScrollPane>(help.length);
            for (ExhibitPage i:help) {
                panes.add(new PageScrollPane(i));
            }

            dialogStrategy.setContent(panes.toArray(new PageScrollPane[panes.size()]));
            dialogStrategy.open(updateTime);
        }
        return 0;
    }
}
