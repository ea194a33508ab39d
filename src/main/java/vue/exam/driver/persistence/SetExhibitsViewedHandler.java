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
        // The current entry must be a SequenceItem, or the cast throws ClassCastException.
        final SequenceItem entry = (SequenceItem) this.sequencer.getCurrentEntry();
        
        // Each listed exhibit is marked as viewed on the current entry.
        for (final String identifier : action.getExhibitIdentifiers())
        {
            entry.setExhibitViewed( identifier );
        }
        
        return null;
    }

}
