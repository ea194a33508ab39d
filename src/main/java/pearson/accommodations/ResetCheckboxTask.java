package pearson.accommodations;

/**
 * Deselects the exam check box and disables the exam name combo
 * 
 *
 */
final class ResetCheckboxTask implements Runnable {
	final AccommodationsPanel owner;
	
	ResetCheckboxTask(AccommodationsPanel instance) {
		owner = instance;
	}
	
	@Override
	public final void run() {
		// Only touches Swing components, so this runnable is meant to be posted to the event
		// dispatch thread.
		owner.examCheckBox.setSelected(false);
		owner.examNameCombo.setEnabled(false);		
	}
	
}
