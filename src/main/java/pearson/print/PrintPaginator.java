package pearson.print;

import vue.exam.core.content.ContentNode;

/**
 * A PrintPaginator is used to paginate items in preparation for printing.
 */
public interface PrintPaginator {

  /**
   * Gets the current page which is used for stepping through the pages; e.g. when printing.
   * @return The current page.
   */
  int getCurrentPageNumber();

  /**
   * Gets the total number of pages to print.
   * @return The number of pages.
   */
  int getNumberOfPages();

  /**
   * Paginates the selected items.
   * @param items
   *    The selected items to print.
   * @param header
   *    The optional header to print above each page.
   * @param footer
   *    The optional footer to print below each page.
   */
  void print(ContentNode[] items, ContentNode header, ContentNode footer);
}
