/*
 * Callback that is handed the JButton tied to the option the user selected.
 */
package pearson.ui.options;

import javax.swing.JButton;

public interface OptionSelectionListener
{
   public void optionSelected(JButton aButton);

}
