/*
 * Writes items through the item-selection FreeMarker template. write2 renders the whole list in
 * one pass. writeForms wraps each run's rendering in a form element with 1-based candidate and run
 * attributes, all inside one forms root after an XML declaration. When the template fails, the
 * formatter logs the error and that part stays empty, but the surrounding elements are still
 * written.
 */
package pearson.writer;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;

import pearson.buffers.TemplateFormatter;
import pearson.buffers.TemplateType;
import pearson.messages.MessageDispatcher;
import pearson.selection.Item;

public class TemplateWriter implements ReportWriter {

  private static final String LINE_SEPARATOR = System.getProperty("line.separator");

  private final TemplateFormatter<Item> formatter;

  public TemplateWriter(MessageDispatcher queue) {
    if (queue == null) {
      throw new IllegalArgumentException("Null: queue");
    }
    // Always uses ITEM_SELECTION, so the template receives the items under the name "items".
    formatter = new TemplateFormatter<Item>(TemplateType.ITEM_SELECTION, queue);
  }

  @Override
  public void write2(OutputStream out, List<Item> items) throws IOException {
    StringBuilder builder = formatter.format(items);
    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(out));
    bw.write(builder.toString());
    bw.flush();
  }

  @Override
  public void writeForms(OutputStream out, List<List<List<Item>>> forms) throws IOException {
    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(out));
    bw.write("<?xml version=\"1.0\"?>" + LINE_SEPARATOR + "<forms>" + LINE_SEPARATOR);
    // Each run of each candidate is one form, numbered from 1 as in the CSV output.
    for (int i = 0; i < forms.size(); i++) {
      List<List<Item>> runs = forms.get(i);
      for (int j = 0; j < runs.size(); j++) {
        bw.write("<form candidate=\"" + (i + 1) + "\" run=\"" + (j + 1) + "\">" + LINE_SEPARATOR);
        // Each run is rendered separately, replacing the formatter's model entry on every call.
        bw.write(formatter.format(runs.get(j)).toString());
        bw.write("</form>" + LINE_SEPARATOR);
      }
    }
    bw.write("</forms>" + LINE_SEPARATOR);
    bw.flush();
  }
}
