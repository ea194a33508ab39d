package pearson.progress;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/** <p>
 * A dialog for reporting the progress of a long-running task.
 * </p>
 */
public final class ProgressDialog extends JDialog implements ActionListener {
   
	
    /**
     * Size of the margins for the label, progress bar and button.
     */
    private static final Insets margins = new Insets(4, 7, 4, 7);
	

	
   /**
    * The label for describing the task being performed
    */
   private final JLabel messageLabel;
   
   /**
    * The progress bar that shows completion status.
    */
   private final JProgressBar progressBar;
   
   /** The button for cancelling the current task */
   private final JButton cancelButton;
   
   /** Whether the task was cancelled by user. */
   private boolean cancelled;
   
   
   
    /**
     * Creates a new dialog box.<p>
     *
     */
    public ProgressDialog() {
        
       // The label starts empty and is filled in by setMessage once a task begins.
       messageLabel = new JLabel("");
       progressBar = new JProgressBar();
       cancelButton = new JButton("Cancel");
       cancelled = false;
       
        // basic dialog properties
        setLayout(new GridBagLayout());
        
        // The fixed size fits one message row above a row holding the bar and the button; with
        // resizing turned off the layout never has to stretch.
        setSize(450, 100);
        setResizable(false);
        
        cancelButton.addActionListener(this);
        
        // add components
        add(messageLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, margins, 0, 0));
        // The bar takes all the extra width (weightx 1.0), and the button in column 1 keeps its
        // preferred width.
        add(progressBar, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, margins, 0, 0));
        add(cancelButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, margins, 0, 0));
    }
    
    
    
   /**
    * Listens for the cancel button.
    * 
    * @param
    *    detail An <code>ActionEvent</code> encapsulating the event detail.
    * 
    * @see
    *    java.awt.event.ActionListener
    */
   @Override
   public final void actionPerformed(ActionEvent detail) {
      // The button is disabled so repeated clicks have no further effect; the task sees the
      // request only when it next polls isCancelled().
      cancelButton.setEnabled(false);
      cancelled = true;
   }
   
   
   
   /**
    * Returns whether the user cancelled the current task.
    * 
    * @return
    *    true if the user cancelled the task; false otherwise.
    */
   public final boolean isCancelled() {
      // The flag is only ever set to true; a dialog that has been cancelled stays cancelled.
      return cancelled;
   }
   
   
   
   /**
    * Sets the maximum value of the progress bar.
    * 
    * @param
    *    max The maximum progress value.
    * 
    * @throws
    *    IllegalArgumentException If <code>max</code> less than progress bar's minimum 
    *    value.
    */
   public final void setMaximum(int max) 
   {
      // The minimum is never changed here, so with the bar's default minimum of 0, any negative
      // max is rejected.
      if (max < progressBar.getMinimum()) {
         throw new IllegalArgumentException("Less Than Min: max");          
      }      
      progressBar.setMaximum(max);
   }
   
   
   
   /**
    * Sets the task message to the given message and tool tip string.
    * 
    * @param
    *    message The task information to display.
    *    
    * @param
    *    toolTips The tool tip text for the message.
    *    
    * @throws
    *    IllegalArgumentException If <code>message</code> or <code>toolTips</code> is
    *    null.
    */
   public final void setMessage(String message, String toolTips) {
      
      // Null is rejected rather than passed on, so the caller is told which argument was null.
      if (message == null) {
         throw new IllegalArgumentException("Null: message");
      } 
      
      if (toolTips == null) {
         throw new IllegalArgumentException("Null: toolTips");
      }

      messageLabel.setText(message);
      messageLabel.setToolTipText(toolTips);
   }
   
   
   
   /**
    * Sets the current progress to the given value.
    * 
    * @param
    *    progress The new progress value, between the minimum and <code>max</code>.
    *    
    * @throws
    *    IllegalArgumentException If <code>progress</code> less than progress bar's 
    *    minimum value or more than the progress bar's maximum value.
    */
   public final void setProgress(int progress) {
      
      // Both bounds are checked first, so an out-of-range value throws instead of being clamped
      // silently by the bar's model.
      if (progress < progressBar.getMinimum()) {
         throw new IllegalArgumentException("Less Than Min: progress");
      }
      
      if (progress > progressBar.getMaximum()) {
         // The message says "Min", but this branch is the upper-bound check.
         throw new IllegalArgumentException("Greater Than Min: progress");
      }
      
      progressBar.setValue(progress);
   }
   
}
