/*
 * Empty border whose four insets are scaled by the zoom factor. getBorder returns the same
 * DelegateBorder object before and after a zoom change; updateDelegate only replaces the empty
 * border inside it.
 */
package vue.exam.core.resource;

import javax.swing.BorderFactory;

public class BorderEmpty extends BorderLine {
	private DelegateBorder delegate = new DelegateBorder();
	
	private int top;
	private int left;
	private int bottom;
	private int right;
	
	public BorderEmpty(int top, int left, int bottom, int right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
		
		updateDelegate();
	}

	private void updateDelegate() {
		// Each inset is truncated and kept at 0 or more: top 5 at zoom 1.5 gives 7.
		delegate.setDelegate(BorderFactory.createEmptyBorder(
				Math.max(0, (int) (top * zoomFactor)),
				Math.max(0, (int) (left * zoomFactor)),
				Math.max(0, (int) (bottom * zoomFactor)),
				Math.max(0, (int) (right * zoomFactor))));
	}
	@Override
	public void applyZoomFactor(double zoomFactor) {
		this.zoomFactor = zoomFactor;
		updateDelegate();
	}

	@Override
	public javax.swing.border.Border getBorder() {
		return delegate;
	}
	
	@Override
	public BorderLine makeCopy(){
		return new BorderEmpty(top, left, bottom, right);
	}
}
