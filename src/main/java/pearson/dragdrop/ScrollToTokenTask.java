/*
 * Runnable that scrolls a token well's viewport: to the origin when nothing is selected, and
 * otherwise only when the selected token is not wholly visible.
 */
package pearson.dragdrop;

import java.awt.Point;
import java.awt.Rectangle;

final class ScrollToTokenTask implements Runnable {
    final TokenWell tokenPane;
    
    ScrollToTokenTask(final TokenWell tokenPane) {
        this.tokenPane = tokenPane;
    }

    @Override
    public final void run() {
        ContentToken selected = null;
        if ((selected = tokenPane.getModel().getSelectedToken()) == null) {
            tokenPane.getScrollViewport().setViewPosition(new Point(0, 0));
            return;
        } 
        else {
        	Rectangle r2d = selected.getBounds();
        	Rectangle view = tokenPane.getScrollViewport().getViewRect();
        	if(!view.contains(r2d)) {
        		// A token starting above the view's top is aligned to the view's top-left corner;
        		// one below or partly cut off is brought in by scrollRectToVisible.
        		if (view.getLocation().getY() > selected.getBounds().getY()) {
            		tokenPane.getScrollViewport().setViewPosition(selected.getLocation());
        		} else {
           		 tokenPane.getScrollViewport().scrollRectToVisible(r2d);
        		}
        	}
        }
    }
}
