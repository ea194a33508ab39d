package vue.exam.driver.ui.frame.component.proto;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * A message that counts down once a second while it is shown: every occurrence of the placeholder
 * in the message is replaced by the number of seconds left, down to 0.
 */
public class CountdownMessage extends JLabel implements ActionListener {

   private static final long serialVersionUID = 1L;

   /**
    * A Swing Timer repeats and fires on the event thread, so actionPerformed can call setText
    * directly.
    */
   private final Timer timer = new Timer(1000, this);

   private String message = "";

   private String placeholder;

   private int remainingSeconds;

   public void setMessage(final String message) {
      this.message = message;
      updateText();
   }

   public void setPlaceholder(final String placeholder) {
      this.placeholder = placeholder;
      updateText();
   }

   public void setInitialCountdownValue(final int seconds) {
      this.remainingSeconds = seconds;
      updateText();
   }

   /**
    * The countdown runs while the message is displayed.
    */
   @Override
   public void addNotify() {
      super.addNotify();
      // Re-adding the label restarts the timer from the seconds that are left, not from the
      // initial value.
      this.timer.start();
   }

   @Override
   public void removeNotify() {
      this.timer.stop();
      super.removeNotify();
   }

   /**
    * One tick of the countdown.
    */
   @Override
   public void actionPerformed(final ActionEvent e) {
      // Starting at 3, the label shows 3, 2, 1 and 0, and the fourth tick stops the timer.
      if (this.remainingSeconds > 0) {
         this.remainingSeconds--;
         updateText();
      } else {
         this.timer.stop();
      }
   }

   private void updateText() {
      setText(this.placeholder == null ? this.message
            : this.message.replace(this.placeholder, Integer.toString(this.remainingSeconds)));
   }
}
