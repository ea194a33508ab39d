/*
 * Common contract for report outputs: write2 writes a flat item list, and writeForms writes items
 * grouped by candidate and run.
 */
package pearson.writer;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import pearson.selection.Item;

  public interface ReportWriter {

    public void write2(OutputStream out, List<Item> items) throws IOException;

    public void writeForms(OutputStream out, List<List<List<Item>>> forms) throws IOException;

}
