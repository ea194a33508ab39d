/*
 * A Guava CacheLoader that builds a PDFViewerShell for a PDF reference using the owning
 * PdfViewerCache's resources, controller and encryption bridge. Before building, it logs the cache
 * size and JVM memory figures. If construction fails with an OutOfMemoryError or any exception, it
 * runs cleanUp on the owner's cache and tries once more. When both attempts fail it returns null,
 * which LoadingCache.get turns into an exception; getPDFViewer catches that exception and then
 * fetches again.
 */
package pearson.exam.ui;

import com.google.common.base.Throwables;
import com.google.common.cache.CacheLoader;

final class PdfShellLoader extends CacheLoader<String, PDFViewerShell> {
	final PdfViewerCache owner;

	PdfShellLoader(final PdfViewerCache owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final PDFViewerShell load(final String key) {
		PDFViewerShell answer = null;
		PdfViewerCache.LOG.info("About to add uncached PDF file '" + key + "' to cache. Previous size was " + this.owner.shellCache.size());

		long maxMemory = Runtime.getRuntime().maxMemory();
		PdfViewerCache.LOG.info("Free memory: " + Runtime.getRuntime().freeMemory()
				+ ", max memory: " + (maxMemory == Long.MAX_VALUE ? "no limit" : maxMemory)
				+ ", available JVM memory: " + Runtime.getRuntime().totalMemory());
		try {
			PdfViewerCache.LOG.info("Adding uncached PDF file '" + key + "' to cache. Previous size was " + this.owner.shellCache.size());
			answer = new PDFViewerShell(this.owner.resourceContainer, this.owner.controller, this.owner.shellConfig, key);
		} catch (OutOfMemoryError e) {
			PdfViewerCache.LOG.info("Out of Memory Error while creating a new PDFViewerShell:\n", e);
			// cleanUp runs the cache's pending maintenance, such as evicting entries whose weakly
			// held shells were collected, before the retry.
			this.owner.shellCache.cleanUp();
		} catch (Exception e) {
			PdfViewerCache.LOG.info("Exception while creating a new PDFViewerShell: ");
			PdfViewerCache.LOG.info("Stack trace: " + Throwables.getStackTraceAsString(e));
			this.owner.shellCache.cleanUp();
		}

		if (answer == null) {
			try {
				PdfViewerCache.LOG.info("Retrying add of uncached PDF file '" + key + "' to cache. Previous size was " + this.owner.shellCache.size());
				answer = new PDFViewerShell(this.owner.resourceContainer, this.owner.controller, this.owner.shellConfig, key);
			} catch (OutOfMemoryError e) {
				PdfViewerCache.LOG.info("Out of Memory Error while re-creating a new PDFViewerShell:\n", e);
				this.owner.shellCache.cleanUp();
			} catch (Exception e) {
				PdfViewerCache.LOG.info("Exception while re-creating a new PDFViewerShell: ");
				PdfViewerCache.LOG.info("Stack trace: " + Throwables.getStackTraceAsString(e));
				this.owner.shellCache.cleanUp();
			}
		}
		return answer;
	}

}
