package pearson.writer;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.List;

import pearson.buffers.TextFormatter;
import pearson.selection.Item2;

/**
 * Writes each item as a bracketed identity line followed by key=value lines.
 */
public class PlainTextWriter implements ReportWriter {

  @Override
  public void write2(OutputStream out, List<Item2> items) {
    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(out));
    PrintWriter pw = new PrintWriter(bw);
    TextFormatter fmt = new TextFormatter();
    for (Item2 i: items) {
      pw.print(fmt.format(i));
      
    }
    // Flushing without closing leaves the caller's stream open. Unflushed buffered text would
    // otherwise be lost.
    pw.flush();
  }

  @Override
  public void writeForms(OutputStream out, List<List<List<Item2>>> forms) {
    System.out.println("Implement writeForms.");
  }
}
