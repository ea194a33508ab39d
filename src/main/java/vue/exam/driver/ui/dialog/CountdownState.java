/*
 * Holds the text of a countdown message and the seconds left, and builds the text to display by
 * putting the seconds in place of a placeholder.
 */
package vue.exam.driver.ui.dialog;

final class CountdownState {
    final String message;
    final String placeholder;
    final int totalSeconds;
    /**
     * Starts equal to totalSeconds and is the only field that can change.
     */
    int remainingSeconds;
    final StatusDialog dialog;
    
    CountdownState(StatusDialog countdownDisplay, String message, String placeholder, int totalSeconds) {
        this.dialog = countdownDisplay;
        this.message = message;
        this.placeholder = placeholder;
        this.totalSeconds  = totalSeconds;
        
        remainingSeconds = this.totalSeconds;
    }
    
    final String getDisplayText() {
        String msg;
        String replString;
        
        if (placeholder == null) {
            return message;
        }
        
        replString = Integer.toString(remainingSeconds);
        // String.replace swaps every occurrence. For example, the message "Closing in {s} seconds"
        // with placeholder "{s}" and 5 seconds left gives "Closing in 5 seconds". A null
        // placeholder returns the message unchanged.
        msg = message.replace(placeholder, replString);
        
        return msg;
    }
}
