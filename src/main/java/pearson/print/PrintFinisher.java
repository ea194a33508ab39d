/*
 * Finishes a score report print once ScoreReportPrinter has laid out every page view. It slices
 * each view into page-height clips and fills the owner's pageClips and pageViews under matching
 * page indices. It then submits the owner itself as a Pageable job to the default print service.
 * The owner also listens for job events, and its reset sets jobComplete under lock, which run
 * waits on for one bounded period. Failed submissions are retried after a pause, and the windows
 * and views built for layout are hidden, disposed and released at the end whatever the outcome.
 */
package pearson.print;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.geom.Dimension2D;
import java.util.LinkedList;
import java.util.List;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.ResolutionSyntax;
import javax.print.attribute.standard.Fidelity;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.PrinterResolution;
import javax.swing.JWindow;

import pearson.exam.ui.ExhibitPage;

import com.dorlera.core.ui.util.RenderTarget;

final class PrintFinisher
implements Runnable
{
	/**
	 * Parallel to owner.views: window i belongs to view i, and the cleanup loop at the end indexes
	 * both arrays with the same i.
	 */
	final JWindow[] windows;
	final ScoreReportPrinter owner;
	
	PrintFinisher(ScoreReportPrinter scoreReportPrinter, JWindow[] windows) {
		owner = scoreReportPrinter;
		this.windows = windows;
	}
	
	@Override
	public final void run()
	{
		{
			final List<Rectangle> clips = new LinkedList<>();
			// Page numbers run on across views: if the first view yields three clips, the second
			// view's first clip is page 3, the key print(Graphics, PageFormat, int) later uses for
			// both the clip and the view.
			int pageIdx = 0;
			
			for (int viewIndex = 0, viewCount = owner.views.length; viewIndex < viewCount; viewIndex++)
			{
				ExhibitPage exhibitPage = owner.views[viewIndex];
				Component pageView = exhibitPage.getView();
				if (!(pageView instanceof Container)) {
					throw new IllegalArgumentException("only Container objects can be printed.");
				}
	
				Rectangle tentativeClip;
				Dimension2D availableClip = pageView.getSize();
				// Each pass starts the next clip where the previous one ended, so the clips tile
				// the view from top to bottom without overlapping.
				for (int top = 0; top < (int)availableClip.getHeight(); top += tentativeClip.height) {
					// The product is cast to int after the multiply, so a fractional
					// resolutionScale such as 1.5 is applied in full.
					int minHeight = (int)(owner.bodyHeight * owner.resolutionScale);
					int minWidth = (int)(owner.pageFormat.getImageableWidth()*owner.resolutionScale);
					tentativeClip = ScoreReportPrinter.computePageClip(minHeight, minWidth, pageView, new Rectangle(
							0, top, minWidth, minHeight));
	
					// A clip that computePageClip shrank to nothing produces no page.
					if (tentativeClip.getBounds().getHeight() <= 0.0) {
						continue;
					}
					clips.add(tentativeClip);
					owner.pageViews.put(pageIdx, exhibitPage.getView());
					pageIdx++;
				}
			}
			// Clips are gathered locally and added to the owner in one step, after every view has
			// been sliced.
			owner.pageClips.addAll(clips);
		}
		
		int iterationCount = 0;
		boolean retry=true;
		int MAX_RETRY_COUNT = 15;
		int RETRY_INTERVAL = 5000;
		try {
			// retry becomes false after any attempt that ends without an exception, including one
			// that found no print service, so iterationCount counts only failed attempts.
			while (retry && iterationCount < MAX_RETRY_COUNT)
			{
				try
				{
					PrintService printService;
					int retryCount = iterationCount;
					if ((printService = PrintServiceLookup.lookupDefaultPrintService()) != null)
					{
						if (retryCount > 0) {
							ScoreReportPrinter.LOG.info("Retry #" + retryCount + " printing to device: " + printService.getName());
						} else {
							ScoreReportPrinter.LOG.info("Printing to device: name=" + printService.getName() + ", dpi=" + owner.resolution.getDpi());
						}

						DocPrintJob printJob = printService.createPrintJob();
						// The owner is the Pageable document, so the job asks it for the page
						// count, the page format and the Printable for each page.
						SimpleDoc simpleDoc = new SimpleDoc(owner, DocFlavor.SERVICE_FORMATTED.PAGEABLE, null);
						
						printJob.addPrintJobListener(owner);
						PrintRequestAttributeSet set = new HashPrintRequestAttributeSet();
						
						// A resolution is requested only when the chosen dpi differs from
						// RenderTarget.PRINT's; Fidelity.FIDELITY_TRUE makes the service either
						// print at exactly that resolution or reject the job instead of
						// substituting another.
						if (owner.resolution.getDpi() != RenderTarget.PRINT.getDpi()) {
							PrinterResolution printerResolution = new PrinterResolution(owner.resolution.getDpi(), owner.resolution.getDpi(), ResolutionSyntax.DPI);
							set.add(printerResolution);
							set.add(Fidelity.FIDELITY_TRUE);
						}
						
						set.add(new JobName("Test Delivery Report", null));
						printJob.print(simpleDoc, set);
						
						Boolean waitFlag = false;
						// Waits once for the job end notification in case it was missed.
						synchronized (owner.lock) {
							while (!owner.jobComplete && !waitFlag) {
								owner.lock.wait(60000);
								waitFlag=true;
							}
						}
						if (!owner.jobComplete && waitFlag==true) {
							ScoreReportPrinter.LOG.warn("Fail to receive Job Complete Notification from Printer after job submission, possibly due to lost communication. Please check the printer to ensure report is printed. If not please use Test Center Utility to print the report.");
						}
					}
					else {
						ScoreReportPrinter.LOG.warn("Unable to print score report, there are no print services available");
					}
					retry = false;
				}
				catch (Exception e) {
					// With MAX_RETRY_COUNT 15, the fifteenth failure rethrows, wrapping a checked
					// exception in a RuntimeException; each of the fourteen earlier failures
					// sleeps RETRY_INTERVAL, 5000 ms, before the next attempt.
					if (++iterationCount >= MAX_RETRY_COUNT) {
						throw (e instanceof RuntimeException)?((RuntimeException)e):new RuntimeException(e);
					}
					try {
						ScoreReportPrinter.LOG.warn("Failed to print score report on attempt " + iterationCount + ".  Sleeping for reprint.", e);
						Thread.sleep(RETRY_INTERVAL);
					} catch (InterruptedException exInternal) {}
				}
			}
		} finally {
		// Windows and views are released even when no print service was found, and also when the
		// retries run out.
		for (int i = 0; i < owner.views.length; i++) {
			windows[i].setVisible(false);
			windows[i].dispose();
			owner.views[i].release();
		}
		}
	}
}
