/*
 * Rebuilds the accommodation name list whenever the assessment selection changes: a null entry
 * first, then each name mapped to the selected assessment.
 */
package pearson.accommodations;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class AccommodationSelectionListener implements ListSelectionListener {
	final DeliveryOptionsDialog dialog;
	
	AccommodationSelectionListener(DeliveryOptionsDialog instance) {
		dialog = instance;
	}
	
	@Override
	public final void valueChanged(final ListSelectionEvent e) {
		dialog.accommodationsPanel.removeAllAccommodationNames();
		// The null entry is added before any names, so it stays first even when no assessment is
		// selected or the map holds nothing for it.
		dialog.accommodationsPanel.addAccommodationName(null);
    	String name;	    	
    	// Add accommodation names (if any) associated with the assessment			
    	if ((name = dialog.getSelectedAssessmentName()) != null) {
    		Iterable<String> beans;
    		if ((beans = (Iterable<String>) dialog.accommodations.get(name)) != null) {		    					
    			for (String bean : beans) {
    				dialog.accommodationsPanel.addAccommodationName(bean);    
    			}
    		}
    	}		
	}
}
