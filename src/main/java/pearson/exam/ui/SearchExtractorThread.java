/*
 * A daemon thread that extracts text from PDF pages in order. It stores each page's extractor in a
 * shared array and wakes threads waiting on that array after each page. cancel stops the loop
 * before the next page and skips further text extraction and wake-ups.
 */
package pearson.exam.ui;

import org.faceless.pdf2.PDFParser;
import org.faceless.pdf2.PageExtractor;

final class SearchExtractorThread extends Thread
{

	private PDFParser parser;
	private final PageExtractor[] extractors;
	private volatile boolean cancelled;
	final ListPanel owner;

	SearchExtractorThread(ListPanel owner, PDFParser parser,
			PageExtractor[] extractors)
	{
		this.owner = owner;
		this.parser = parser;
		this.extractors = extractors;
		setDaemon(true);
		setName("SearchExtractor");
	}

	final void cancel()
	{
		this.cancelled = true;
	}

	@Override
	public void run()
	{
		for (int i = 0; (!this.cancelled) && (i < this.extractors.length); i++)
		{
			PageExtractor extractor = this.parser.getPageExtractor(i);
			// Checking again here lets a cancel skip the text extraction for the current page; its
			// extractor is still stored.
			if (!this.cancelled)
			{
				extractor.getTextUnordered();
			}
			// Stores the extractor while holding the array's lock, so a reader that waits on the
			// array sees it once woken.
			synchronized (this.extractors)
			{
				this.extractors[i] = extractor;
				if (!this.cancelled)
				{
					// wake up readers waiting for the next extracted page
					this.extractors.notifyAll();
				}
			}
		}
	}

}
