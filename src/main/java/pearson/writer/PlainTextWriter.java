/*
 * Writes items as the plain text blocks that TextFormatter produces. write2 emits one block per
 * item, and writeForms places each candidate's runs under their own heading line. Output uses the
 * platform default charset, and the stream is flushed but left open.
 */
package pearson.writer;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.List;

import pearson.buffers.TextFormatter;
import pearson.selection.Item;

public class PlainTextWriter implements ReportWriter {

  @Override
  public void write2(OutputStream out, List<Item> items) {
    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(out));
    PrintWriter pw = new PrintWriter(bw);
    TextFormatter fmt = new TextFormatter();
    for (Item i: items) {
      pw.print(fmt.format(i));
      
    }
    pw.flush();
  }

  @Override
  public void writeForms(OutputStream out, List<List<List<Item>>> forms) {
    PrintWriter pw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(out)));
    TextFormatter fmt = new TextFormatter();
    // Each run of each candidate gets a heading line, numbered from 1 as in the CSV output.
    for (int i = 0; i < forms.size(); i++) {
      List<List<Item>> runs = forms.get(i);
      for (int j = 0; j < runs.size(); j++) {
        pw.println("Candidate " + (i + 1) + ", run " + (j + 1) + ":");
        // The whole run is formatted as one list, so its item blocks appear back to back beneath
        // the heading.
        pw.print(fmt.format(runs.get(j)));
      }
    }
    pw.flush();
  }
}
