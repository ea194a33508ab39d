package pearson.exam.ui;

import javax.swing.SwingUtilities;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.faceless.pdf2.viewer2.PDFViewer;

import pearson.exhibit.ViewerState;

/**
 * Saves and restores the viewing position of an associated PDF viewer.
 *
 */
class PdfStateMonitor
{
    //----------------------------------------------------------
    // STATIC FIELDS
    //----------------------------------------------------------
    static final Category logger = Logger.getLogger(PdfStateMonitor.class);
    
    //----------------------------------------------------------
    // DATA MEMBERS
    //----------------------------------------------------------
    private ViewerState savedState;
    /**
     * Lifecycle: CLEAR, then REQUESTED in restoreAndMonitorState, then QUEUED in queueRestore.
     * Nothing shown here moves QUEUED back to CLEAR.
     */
    PdfState state = PdfState.CLEAR;
    ViewerState restoreState;
    
    /**
     * Starts the state monitoring of PDF
     * 
     * 
     * @param savedPosition ViewerState that receives the position of the PDF
     * @param cleared  whether the current position should be saved or restored
     * @param ov_viewer pdf viewer object
     * @param screenID the screenID of the content node for which the PDF is being monitored
     */
    public void monitorState( ViewerState savedPosition, 
                              boolean cleared, 
                              PDFViewer ov_viewer, 
                              String screenID )
    {
        logger.info("PDFComponent: Monitor State");
        this.savedState = savedPosition;
        
        // Goes through the state switch, so position saving only happens while no restore is
        // pending.
        applyState("monitorState", cleared, ov_viewer, screenID);
    }
    
    //----------------------------------------------------------
    // INTERNAL MEMBERS
    //----------------------------------------------------------
    
    final void applyState( String s_caller, boolean cleared, PDFViewer ov_viewer, String screenID )
    {
        switch (this.state)
        {
            case CLEAR: 
                // check if we want to remember the current position
                if (cleared && 
                    this.savedState != null)
                {
                    // if we do, then grab the ViewerState of the existing viewer
                    this.savedState.saveValues(ov_viewer);
                    // The page-position listener calls this often, so saves from that caller are
                    // not logged.
                    if (!"PDFStateListener:pagePositionChanged".equalsIgnoreCase(s_caller))
                    {
    	                logger.info("PDF " + screenID + " position saved from " + s_caller + ", " + this.savedState.displayString());
                    }
                }
                break;
                
                
            case REQUESTED: 
                // restore has been requested, queue it on the event thread
                logger.info("PDF SaveState Queue Restore called");
                
                // Only schedules when cleared is true. Otherwise the state stays REQUESTED and a
                // later call can queue it.
                queueRestore(cleared, screenID, ov_viewer);
                break;    
            case QUEUED: 
                // restores are already queued, this just needs to wait
                break;    
                
            default: 
            	logger.info("PDF SaveState Default Case");
                break;
        }
    }
    
    //----------------------------------------------------------
    
    /**
     * Method: queueRestore
     * 
     * Adds a task to the invokeLater queue that will restore a particular value
     * Warning: This method is synchronized.
     */
    private synchronized void queueRestore( boolean cleared, String screenID, PDFViewer ov_viewer )
    {
        if (cleared &&
            this.state == PdfState.REQUESTED)
        {
            // The state is set to QUEUED before invokeLater, so repeated calls cannot queue a
            // second restore task.
            this.state = PdfState.QUEUED;
            logger.info("Restore position task queued for " + screenID + " to " + this.restoreState.displayString());
            SwingUtilities.invokeLater( new RestorePositionTask(this, screenID, ov_viewer, cleared) );
        }
    }

    //----------------------------------------------------------

    /**
     * Requests that the given position be restored, then
     * applies the current state. The restore itself runs
     * as a task on the event queue.
     * 
     * @param savedState ViewerState with last saved position of the PDF
     * @param cleared whether the position should be saved or restored
     * @param ov_viewer pdf viewer object
     * @param screenID identifier for the screen
     */
    public void restoreAndMonitorState( ViewerState savedState, 
                                        boolean cleared, 
                                        PDFViewer ov_viewer, 
                                        String screenID )
    {
        // only request a restore when no restore is pending
        if (this.state == PdfState.CLEAR)
        {
	        logger.info("Restore position requested for " + screenID + " to " + savedState.displayString());
            this.state = PdfState.REQUESTED;
            
            // A copy is taken so later saves into savedState do not change the target position of
            // the pending restore.
            this.restoreState = new ViewerState( savedState );
            this.savedState = savedState;
        }
        
        applyState("restoreAndMonitorState", cleared, ov_viewer, screenID);
    }
}
