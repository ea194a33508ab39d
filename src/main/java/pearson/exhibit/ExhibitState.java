/*
 * Keeps one exhibit's saved scroll point, an active flag and a map of PDF viewer states keyed by
 * PDF name, tied to whichever ExhibitPage was last set. restorePosition applies the saved point to
 * a JScrollPane, then gives each PdfResponseComponent on the current page either its stored
 * ViewerState or a newly registered one to monitor. isPositionCurrent checks the viewport against
 * the saved point and needs every PDF on the page to have a clean state. PDF and spreadsheet
 * handling is skipped while no page is set, so setCurrentPage must come first.
 */
package pearson.exhibit;

import java.awt.Point;
import java.util.HashMap;

import javax.swing.JScrollPane;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

import pearson.exam.ui.ExamItemComponent;
import pearson.exam.ui.ExhibitPage;
import pearson.exam.ui.PdfResponseComponent;
import pearson.exam.ui.SpreadsheetComponent;

public class ExhibitState {
	private static final Category logger = Logger.getLogger(ExhibitState.class);

	private boolean active;

	private Point viewPosition;

	/**
	 * Entries are only added, in restorePosition, and never removed, so a PDF's state outlives
	 * clearCurrentPage and is reused when the same name shows up again.
	 */
	private HashMap<String,ViewerState> pdfStates = new HashMap<String,ViewerState>();
	
	private ExhibitPage currentPage;
	
	public ExhibitState() {
		logger.info("Creating new exhibit state.");
		
		this.active = false;
		this.viewPosition = new Point(0,0);
	}
	
	public void clearCurrentPage() {
		if (this.currentPage != null) {
			this.currentPage = null;
		}
	}
	
	public String getPositionDescription() {
		return "point " + this.viewPosition.toString();
	}

	public Point getViewPosition() {
		return this.viewPosition;
	}
	
	public boolean isActive() {
		return this.active;
	}
	
	public boolean isPositionCurrent(JScrollPane pane) {
		logger.info("Checking current exhibit position");
		
		// Example: viewport at (0,120) and saved (0,120) starts true; one page PDF with no map
		// entry then forces false, and once false, later clean PDFs cannot make it true again.
		boolean result = pane.getViewport().getViewPosition().equals(this.viewPosition);
		if (this.currentPage != null) {
			for (ExamItemComponent component: this.currentPage.getComponents()) {
				if (component instanceof PdfResponseComponent) {
					String name = ((PdfResponseComponent)component).getPDFName();
					logger.info("Checking pdf position for " + name);
					ViewerState state;
					if (!this.pdfStates.containsKey(name)) {
						result = false;   // no state for that PDF.
					}
					else {
						logger.info("Checking dirty flag for " + name);
						state = pdfStates.get(name);
						result = result && !state.isDirty();
					}
				}
			}
		}
		return result;
	}
	
	public void restorePosition(JScrollPane pane) {
		logger.info("Restoring exhibit position to " + this.viewPosition);
		
		pane.getViewport().setViewPosition(this.viewPosition);
		// Revalidating makes the pane lay out again at the new view position before the PDFs are
		// restored.
		pane.revalidate();

		// Restoring position set up the scroll pane, but not the contained components.
		// Specifically, any visible PDFs we need to restore separately.
		
		if (this.currentPage != null) {
			for (ExamItemComponent component: this.currentPage.getComponents()) {
				if (component instanceof PdfResponseComponent) {
					String        name         = ((PdfResponseComponent)component).getPDFName();
					PdfResponseComponent comp = (PdfResponseComponent)component;
					
					if (this.pdfStates.containsKey(name)) {
						ViewerState state = pdfStates.get(name);
						logger.info("Reusing pdf state for " + name + " " + state.displayString());
						comp.restoreAndMonitorState(state);
					}
					else {
						logger.info("Setting up pdf state for " + name);
						
						ViewerState state = new ViewerState();
						// The state is stored before monitoring starts, so the next call takes the
						// reuse branch for this name.
						this.pdfStates.put(name, state);
						comp.monitorState(state);
					}
					
				}
			}
		}
	}
    
	/**
	 * Only SpreadsheetComponent entries on the current page are saved; with no page set nothing
	 * happens.
	 */
	public void saveSpreadsheetStateFile(){
		if (this.currentPage != null) {
			for (ExamItemComponent component: this.currentPage.getComponents()) {
				if (component instanceof SpreadsheetComponent) {
					SpreadsheetComponent comp = (SpreadsheetComponent)component;
					comp.saveStateFile();
				}
			}
 		}
	}
	
	public void setActive(boolean flag) {
		this.active = flag;
	}
	
	public void setCurrentPage(@Nullable ExhibitPage page) {
		this.currentPage = page;
	}
	
	public void update(Point pt) {
		logger.info("Setting exhibit position to " + pt);
		
		// The Point is stored as given, so getViewPosition hands back this same object and
		// changing it changes the saved position.
		this.viewPosition = pt;
	}
}
