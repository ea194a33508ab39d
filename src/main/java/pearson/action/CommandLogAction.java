package pearson.action;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.timing.TimingProvider;
import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.JournalEntry;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * This action logs a user command together with the current state of the engine.
 */
public class CommandLogAction implements Action {

    /** The logger. */
    private static final Category logger = Logger.getLogger(CommandLogAction.class);

    /** The format to use for logging the Date the event occurred. */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss.SSS");
    /**
     * Placeholders are replaced in execute; optional parts become empty strings when their data is
     * unavailable.
     */
    private static final String LOG_SYNTAX = "{time} : C     :Athena Test Driver:LogCommandAction:execute::[{message}{name}{guid}{sessionTime}]";

    private final String commandText;
    private final Sequencer sequencer;
    
    /**
     * Create an action that will log information that is relative to the focus
     * journal.  The <code>text</code> param is used to identify the command generating
     * the log action.
     * 
     * @param text the text describing the command logging this action.
     * @param sequencer the Sequencer providing the current entry.
     */
    public CommandLogAction(final String text, final Sequencer sequencer) {
        this.commandText = text;
        this.sequencer = sequencer;
    }
    
    /**
     * @see vue.exam.core.state.Action#configure(java.lang.Object[])
     */
    @Override
    public void configure(final Object... parameters) {
        // nothing to do
    }

    /**
     * @see vue.exam.core.state.Action#execute(vue.exam.core.state.StateEvent)
     */
    @Override
    public long execute(final StateEvent event) {
        // retrieve time remaining
        JournalEntry currentItemEntry = this.sequencer.getCurrentEntry();
        RuntimeNode ownerNode = currentItemEntry.getOwner();
        String eventTime = dateFormat.format(new Date(System.currentTimeMillis()));
        String timeRemaining = "";
        TimingProvider timer = ownerNode.getServiceProvider(TimingProvider.class);
        if (timer != null && timer.hasDuration()) {
            // Milliseconds are truncated to whole seconds and negative remainders are clamped to
            // zero; for example 61999 ms logs 61.
            long seconds = Math.max(0, timer.getTimeRemaining().longValue() / 1000);
            timeRemaining = " | SessionTimeRemaining=" + seconds;
        }

        // retrieve item information
        String itemName = "";
        String itemGuid = "";
        // Name and GUID are logged only when the current entry is a SequenceItem.
        if (currentItemEntry instanceof SequenceItem) {
            SequenceItem sequenceItem = (SequenceItem)currentItemEntry;
            itemName = " | Name=" + sequenceItem.getName();
            itemGuid = " | GUID=" + sequenceItem.getIdentity();
        }
        
        // substitute in the log format
        String outputString = LOG_SYNTAX.replace("{time}", eventTime).replace("{message}", 
                    this.commandText).replace("{name}", itemName).replace("{guid}", 
                        itemGuid).replace("{sessionTime}", timeRemaining);
        
        // output to the SystemLog
        logger.info("Command Log Entry:\r\n" + outputString);
        
        // no delay
        return 0L;
    }
    
}
