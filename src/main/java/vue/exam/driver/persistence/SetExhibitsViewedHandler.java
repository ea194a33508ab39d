package vue.exam.driver.persistence;

import com.dorlera.util.Validator;

import pearson.transaction.Task2;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;

public class SetExhibitsViewedHandler implements Task2<SetExhibitsViewed>
{
    private final Sequencer sequencer;
    
    public SetExhibitsViewedHandler(final Sequencer sequencer)
    {
        Validator.requireNonNull("sequencer", sequencer);
        this.sequencer = sequencer;
    }
    
    @Override
    public Object execute(final SetExhibitsViewed action)
    {
        // An exhibit window's deactivation can come after its dialog was closed at the end or at a
        // time-out, once the sequencer has left the item: there is no item to mark then.
        if (!(this.sequencer.getCurrentEntry() instanceof SequenceItem))
        {
            return null;
        }
        final SequenceItem entry = (SequenceItem) this.sequencer.getCurrentEntry();
        
        // Each listed exhibit is marked as viewed on the current entry.
        for (final String identifier : action.getExhibitIdentifiers())
        {
            entry.setExhibitViewed( identifier );
        }
        
        return null;
    }

}
