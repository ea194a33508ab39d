package pearson.exam.ui;

import com.google.common.base.Throwables;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.LoadingCache;

import java.util.concurrent.ExecutionException;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.crypto.COMMediaEncryptionBridge;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayStyleManager;

/**
 * Caches one PDFViewerShell per media reference string and hands out shells marked in use.
 */
public class PdfViewerCache {

	final static Category LOG = Logger.getLogger(PdfViewerCache.class);

	final ResourceContainer resourceContainer;
	final DisplayStyleManager controller;
	final COMMediaEncryptionBridge shellConfig;
	
	public PdfViewerCache(ResourceContainer resourceContainer, DisplayStyleManager controller, COMMediaEncryptionBridge shellConfig) {
		this.resourceContainer = resourceContainer;
		this.controller = controller;
		this.shellConfig = shellConfig;
	}

	/**
	 * Weak values let a shell be collected once nothing else holds it. The loader and the removal
	 * listener both reach back into this instance, so this field must stay declared after the
	 * constructor-assigned fields they read.
	 */
	final LoadingCache<String, PDFViewerShell> shellCache = CacheBuilder.newBuilder().initialCapacity(5).weakValues()
			.removalListener(new CacheRemovalListener(this)).build(new PdfShellLoader(this));
	
	/**
	 * Gets the Pdf viewer shell associated with this media reference
	 * 
	 * @param ref
	 *            The selected media reference pointing to the PDF
	 * @return The Pdf viewer shell associated with the provided media reference
	 */
	public PDFViewerShell getPDFViewer(String ref) {
		PDFViewerShell answer = null;
		
		LOG.info("Fetching PDF file '" + ref + "' from cache.");
		try {
			// Try to get the viewer, or load it if it isn't cached
			answer = shellCache.get(ref);
		} catch (ExecutionException e) {
			LOG.info("ExecutionException thrown while fetching PDF shell: " + e.getMessage());
			LOG.info("Stack trace: " + Throwables.getStackTraceAsString(e));
		} catch (Exception e) {
			LOG.info("Exception thrown while fetching PDF shell: " + e.getMessage());
			LOG.info("Stack trace: " + Throwables.getStackTraceAsString(e));
		}

		// Both failure paths leave answer null, so the fetch is tried one more time.
		if (answer == null) {
			LOG.info("Re-fetching PDF file '" + ref + "' from cache.");
			try {
				// We will get to this location if the first fetch failed;
				// so try once more
				answer = shellCache.get(ref);
			} catch (ExecutionException e) {
				LOG.info("ExecutionException thrown while refetching PDF shell: " + e.getMessage());
				LOG.info("Stack trace: " + Throwables.getStackTraceAsString(e));
			} catch (Exception e) {
				LOG.info("Exception thrown while refetching PDF shell: " + e.getMessage());
				LOG.info("Stack trace: " + Throwables.getStackTraceAsString(e));
			}
		}

		if (answer == null) {
			LOG.info("Could not fetch PDF file '" + ref + "' from cache.");
			throw new IllegalStateException("Could not load PDF file: " + ref);
		}

		// If the shell is still in use, create a new one 
		if ( answer.isInUse() ) {
			LOG.info("Fetched PDF shell is already in use, creating a new one");
			// This fresh shell is not put in the cache, so two callers never share a shell that is
			// in use.
			answer = new PDFViewerShell(resourceContainer, controller, shellConfig, ref);
		}
		
		// Mark the PDF shell in use
		answer.setInUse(true);
		
		LOG.info("Fetched PDF file '" + ref + "' from cache.");
		return answer;
	}

	/**
	 * Determines if the PDF is already cached
	 * 
	 * @param ref
	 *            The selected media reference pointing to the PDF
	 * @return True if the Pdf viewer shell is found in the cache, false
	 *         otherwise
	 */
	public boolean isPDFCached(String ref) {
		// Check if key exists
		if (shellCache.getIfPresent(ref) != null) {
			return true;
		} else {
			return false;
		}
	}
}
