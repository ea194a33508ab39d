/*
 * Records a non-item action and its owner node in the journal. It takes no part in timing: its
 * timing calls do nothing and its getters report zero or false. Equality and hashing depend only
 * on the action type.
 */
package vue.exam.driver.control.sequencing;

import pearson.timing.TimingMode;

import vue.exam.driver.control.providers.RuntimeNode;

public final class ActionEntry
implements JournalEntry
{
        private final RuntimeNode owner;
        private final ActionType action;

/**
 * Creates a new action entry.
 * 
 * @param owner the action's owner node
 * @param type the entry's action type
 * @throws IllegalArgumentException if any of the arguments are null
 */
public ActionEntry(RuntimeNode owner, ActionType type) {
        super();
        
        if (owner == null) throw new IllegalArgumentException("Null: owner");
        if (type == null) throw new IllegalArgumentException("Null: action");
        
        // Rejecting SHOW_ITEM means an action entry never stands for showing an item.
        if (type == ActionType.SHOW_ITEM) {
            throw new IllegalArgumentException("Incompatible action: " + type);
        }
        
        this.owner = owner;
        this.action = type;
}


/*###########################################
# java.lang.Object
###########################################*/

public final boolean equals(Object object) {
    // Equal when both have the same class and action; the owner is not compared, so entries with
    // the same action from different owners are equal.
    return ((object == this) || ((object != null) && (object.getClass() == this.getClass()) && (this.action == ((JournalEntry)object).getAction())));
}


public final int hashCode() {
    int result = 17;
    // Built only from the action, in line with equals.
    result = 37 * result + this.action.hashCode();
    return result;
}


	public final String toString() {
		
		StringBuilder sb = new StringBuilder()
		
		
		;
		
		// The text form is just the action's name, with no owner.
		sb.append(action);
		
		return sb.toString();
		
	}




/*###########################################
# JournalEntry Methods
###########################################*/

public final void activateTimingMode(TimingMode mode) {
    // Does nothing!
}


/**
 * Does nothing!
 */
public final void disableTiming() {
    // Does nothing!
}


public final void enableTiming(long currentTime) {
	// Does nothing!
}


public final ActionType getAction() {
        return this.action;
}


/**
 * Reports zero elapsed time for any mode, so totals taken over many entries are not affected by
 * action entries.
 */
public final long getElapsedTime() {
    return 0;
}


public final long getElapsedTime(TimingMode... modes) {
    return 0L;
}


public final long getMaxProcessingTime() {
    return 0L;
}


public final RuntimeNode getOwner() {
        return this.owner;
}


public final String getSource() {
    // The constructor rejects a null owner, so the null branch is never taken.
    return (this.owner == null) ? null : this.owner.getSourceName();
}


public final boolean isTimingEnabled() {
    return false;
}


public final void setElapsedTime(long elapsedTime) {
    // Does nothing!
}


public final void setMaxProcessingTime(long processingTime) {
    // Does nothing!
}


public final long updateElapsedTime(long currentTime) {
    return 0;
}
}
