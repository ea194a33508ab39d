/*
 * Runnable that records one extracted PDF page in a list panel's results model. It sets or
 * refreshes the header entry at index 0, then appends a footer panel for the page.
 */
package pearson.exam.ui;

import org.faceless.pdf2.PageExtractor;

final class PageResultAdder implements Runnable {
  @Override
  public final void run() {
    // The header count passed in equals the number of pages once this one is added. For the second
    // page, for example, the size is 2 (header plus one page), so 2 is passed.
    if (owner.resultsModel.isEmpty()) {
      owner.resultsModel.addElement(owner.getResultsString(1));
    } else {
      // first element is the header, the others are pages
      owner.resultsModel.set(0, owner.getResultsString(owner.resultsModel.size()));
    }

    owner.resultsModel.addElement(new PageFooterPanel(page, owner.font,
      owner.resources.getPropertyResource("System.UserInterface.PDF", "page")));
  }

  PageResultAdder(final ListPanel listPanel, final PageExtractor.Text aPage) {
    owner = listPanel;
    page = aPage;
  }

  final ListPanel owner;
  final PageExtractor.Text page;
}
