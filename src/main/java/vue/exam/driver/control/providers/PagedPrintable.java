package vue.exam.driver.control.providers;

/**
 * A printable whose output is broken up into pages by the printing process.
 *
 */
public interface PagedPrintable extends Provider {

	/**
	 * @return the number of the page currently being printed.
	 */
	int getCurrentPageNumber();

	/**
	 * @return the number of pages in the current printout.
	 */
	int getNumberOfPages();

	/**
	 * Executes the print strategy. {@link #getCurrentPageNumber()} and {@link #getNumberOfPages()} let the caller track
	 * the progress of a print job.
	 */
	void print();

}
