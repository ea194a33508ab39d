/*
 * Daemon thread that runs one text query over an array of page extractors in index order, waiting
 * for each slot to be filled before searching it. Each match goes to the owning list panel, and
 * progress is reported as the fraction of pages done. At the end the results string is refreshed
 * on the Swing event thread and progress is reset to 0. cancel stops the loop from another thread.
 */
package pearson.exam.ui;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import org.faceless.pdf2.PageExtractor;
import org.faceless.pdf2.PageExtractor.Text;

/** Find results in the background */
final class SearchThread extends Thread {
    
    private String query;
    private final PageExtractor[] extractors;
    
    private volatile boolean cancelled;
    
    final ListPanel owner;
    
    SearchThread(final ListPanel parent, final String query, final PageExtractor[] extractors) {
        super();
        owner = parent;
        this.query = query;
        this.extractors = extractors;
        setDaemon(true);
        setName("SearchSearcher");
    }
    
    /**
     * Setting the flag alone would leave run blocked in wait; notifyAll on the same array wakes it
     * so it sees the flag.
     */
    final void cancel() {
        cancelled = true;
        synchronized (extractors) {
            extractors.notifyAll();
        }
    }
    
    @Override
    public final void run() {
        int key = 0;
        while (!cancelled && key < extractors.length) {
            PageExtractor extractor = null;
            synchronized (extractors) {
                while (!cancelled && (extractor = extractors[key]) == null) {
                    try {
                        extractors.wait();
                    }
                    catch (InterruptedException e) {
                        // no-op
                    }
                }
            }
            if (!cancelled && ListPanel.isSearchActive()) {
                assert extractor != null;
                final Collection<Text> pmts = extractor.getMatchingText(new String[] { query }, true);
                for (final Iterator<Text> it = pmts.iterator(); !cancelled && it.hasNext();) {
                    final Text pmt = it.next();
                    if (!cancelled) {
                        owner.addResult(pmt);
                    }
                }
                // the page only counts as done once it has been searched
                key++;
                // With 12 pages, after the third page this reports 0.25.
                ListPanel.updateProgress(owner, (float) key / extractors.length);
            }
        }
        SwingUtilities.invokeLater(new ResultsUpdater(this));
        ListPanel.updateProgress(owner, 0);
    }
}
