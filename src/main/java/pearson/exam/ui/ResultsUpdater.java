/*
 * Runnable, queued to the Swing event thread by the search thread, that writes the results string
 * into element 0 of the results list model.
 */
package pearson.exam.ui;

final class ResultsUpdater implements Runnable {
    
    final SearchThread searcher;
        
    ResultsUpdater(final SearchThread parent) {
        searcher = parent;
    }
    
    @Override
    public final void run() {
        
        if (searcher.owner.resultsModel.isEmpty()) {
            searcher.owner.resultsModel.addElement(searcher.owner.getResultsString(0));
        }
        else {
            // Passes the size minus one, the count after the first slot; with five elements it
            // passes 4.
            searcher.owner.resultsModel.set(0, searcher.owner.getResultsString(searcher.owner.resultsModel
                    .size() - 1));
        }
    }
}
