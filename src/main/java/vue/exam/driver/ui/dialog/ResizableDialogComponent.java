/*
 * When this component is added to a component hierarchy, it finds the enclosing dialog, makes that
 * dialog resizable if the component is visible, and attaches a ListenerCleanupAdapter to it.
 */
package vue.exam.driver.ui.dialog;

import javax.swing.JDialog;

import pearson.swing2.FocusLabel;

public final class ResizableDialogComponent extends FocusLabel {
    @Override
    public final void addNotify() {
        super.addNotify();

        JDialog parent = DialogFinder.findDialogInAncestry(this);
       
        if (isVisible()){
            parent.setResizable(true);
        }
       
        parent.addWindowListener(new ListenerCleanupAdapter(this, parent));
    }

	private ResizeSide resizeSide;
	
	public final void setResizeLocation(String location) {
  		// Only the exact names EAST and WEST are accepted; any other text throws
  		// IllegalArgumentException and null throws NullPointerException.
  		resizeSide = ResizeSide.valueOf(location);
	}
}
