/*
 * A view that displays response times through its own Swing component.
 */
package pearson.exam.ui;

import javax.swing.JComponent;

import pearson.input.ResponseTimesInput;

public interface ResponseView
{
	public void showResponses(ResponseTimesInput responseTimes);
	
	public JComponent getComponent();
}
