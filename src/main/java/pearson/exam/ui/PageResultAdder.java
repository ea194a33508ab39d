package pearson.exam.ui;

import org.faceless.pdf2.PageExtractor;

final class PageResultAdder implements Runnable {
  @Override
  public final void run() {
    // The first page added creates the header, and each later page rewrites it with the current
    // list size.
    if (owner.results.isEmpty()) {
      owner.results.addElement(owner.getResultsString(1));
    } else {
      // first element is the header, the others are pages
      owner.results.set(0, owner.getResultsString(owner.results.size()));
    }

    owner.results.addElement(new PageFooterPanel(page, owner.pageNumber,
      owner.resources.getPropertyResource("System.UserInterface.PDF", "page")));
  }

  PageResultAdder(final ListPanel listPanel, final PageExtractor.Text aPage) {
    owner = listPanel;
    page = aPage;
  }

  final ListPanel owner;
  final PageExtractor.Text page;
}
