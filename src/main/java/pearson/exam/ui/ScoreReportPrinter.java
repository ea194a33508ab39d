/*
 * A background thread that fetches the score report as a PDF stream from the GetScoreReport web
 * service and prints it to the default printer. A null result is only logged as a warning.
 */
package pearson.exam.ui;

import com.qoppa.pdfPrint.PDFPrint;

import java.io.InputStream;

import pearson.webservice.ResourceWebService;

/**
 * Thread to handle fetching and printing of the Score Report.
 */
final class ScoreReportPrinter extends Thread {
	final ReportContext owner;
	ScoreReportPrinter(final ReportContext owner, final String cause) {
		// The thread is named with the given cause string.
		super(cause);
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			ResourceWebService<InputStream> scoreReportService = new ResourceWebService<InputStream>(this.owner.scoreService, this.owner.resources,
					"GetScoreReport", InputStream.class);
			InputStream result = scoreReportService.execute();

			if (result == null) {
				ReportContext.LOG.warn("No score report was returned from the GetScoreReport web service.");
			} else {
				PDFPrint.setKey("PDFPRINT_LICENSE_KEY");
				PDFPrint printJob = new PDFPrint(result, null);
				printJob.printToDefaultPrinter(null);
			}
		} catch (Throwable e) {
			ReportContext.LOG.error("An error occurred while printing the PDF score report.", e);
		}
	}
}
