package pearson.exam.ui;

import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;

/**
 * Logs each PDF shell that leaves the cache, for example once its weakly held value was collected.
 */
final class CacheRemovalListener implements RemovalListener<String, PDFViewerShell> {

	final PdfViewerCache owner;

	CacheRemovalListener(final PdfViewerCache owner) {
		this.owner = owner;
	}

	@Override
	public final void onRemoval(final RemovalNotification<String, PDFViewerShell> notification) {
		// Guava calls this after the entry is gone, so the size leaves it out; the cause says why
		// it was removed.
		PdfViewerCache.LOG.info("Removed PDF file '" + notification.getKey() + "' from cache ("
				+ notification.getCause() + "). Size is now " + this.owner.shellCache.size());
	}
}
