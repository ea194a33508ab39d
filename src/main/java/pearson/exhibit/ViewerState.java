package pearson.exhibit;

import java.awt.Adjustable;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JSplitPane;

import org.faceless.pdf2.viewer2.DocumentPanel;
import org.faceless.pdf2.viewer2.DocumentViewport;
import org.faceless.pdf2.viewer2.PDFViewer;
import org.faceless.pdf2.viewer2.SidePanel;

/**
 * The view of a PDF viewer that is saved so that it can be restored later: zoom, selected side
 * panel, divider location and scroll position. A state is dirty once it holds saved values, that
 * is, once there is a position to restore.
 */
public class ViewerState {

	private float zoom = 1.0f;

	private String sidePanel;

	private int divider;

	private int horizontalScrollBarValue;

	private int verticalScrollBarValue;

	private boolean dirty;

	public ViewerState() {
	}

	/**
	 * Copies the given state.
	 */
	public ViewerState(ViewerState other) {
		this.zoom = other.zoom;
		this.sidePanel = other.sidePanel;
		this.divider = other.divider;
		this.horizontalScrollBarValue = other.horizontalScrollBarValue;
		this.verticalScrollBarValue = other.verticalScrollBarValue;
		this.dirty = other.dirty;
	}

	/**
	 * Saves the view of the active document panel of the given viewer.
	 */
	public void saveValues(PDFViewer viewer) {
		DocumentPanel panel = viewer.getActiveDocumentPanel();
		DocumentViewport viewport = panel.getViewport();
		this.zoom = panel.getZoom();
		// The selected side panel is the one that is showing.
		this.sidePanel = null;
		for (SidePanel candidate : panel.getSidePanels()) {
			if (((Component) candidate).isShowing()) {
				this.sidePanel = candidate.getClass().getName();
			}
		}
		Container parent = viewport.getParent();
		if (parent instanceof JSplitPane) {
			this.divider = ((JSplitPane) parent).getDividerLocation();
		}
		this.horizontalScrollBarValue = viewport.getAdjustable(Adjustable.HORIZONTAL).getValue();
		this.verticalScrollBarValue = viewport.getAdjustable(Adjustable.VERTICAL).getValue();
		this.dirty = true;
	}

	public float getZoom() {
		return this.zoom;
	}

	/**
	 * @return the class name of the selected side panel, or null if none was selected.
	 */
	public String getSidePanel() {
		return this.sidePanel;
	}

	public int getDivider() {
		return this.divider;
	}

	public int getHorizontalScrollBarValue() {
		return this.horizontalScrollBarValue;
	}

	public int getVerticalScrollBarValue() {
		return this.verticalScrollBarValue;
	}

	public boolean isDirty() {
		return this.dirty;
	}

	/**
	 * @return the saved values, for the log.
	 */
	public String displayString() {
		return "zoom " + this.zoom + ", side panel " + this.sidePanel + ", divider " + this.divider
				+ ", scroll " + this.horizontalScrollBarValue + "," + this.verticalScrollBarValue;
	}
}
