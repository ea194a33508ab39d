package pearson.writer;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;

import pearson.buffers.TemplateFormatter;
import pearson.buffers.TemplateType;
import pearson.messages.MessageDispatcher;
import pearson.selection.Item2;

public class TemplateWriter implements ReportWriter {

  private final TemplateFormatter<Item2> formatter;

  public TemplateWriter(MessageDispatcher queue) {
    if (queue == null) {
      throw new IllegalArgumentException("Null: queue");
    }
    // The formatter is built once and reused, so every call shares its model map.
    formatter = new TemplateFormatter<Item2>(TemplateType.ITEM_SELECTION, queue);
  }

  @Override
  public void write2(OutputStream out, List<Item2> items) throws IOException {
    // The formatter logs template errors to the queue and returns what it has, so a failed
    // template writes an empty report with no exception.
    StringBuilder builder = formatter.format(items);
    // Uses the platform default charset. The writer is flushed but not closed, so the caller keeps
    // ownership of the stream.
    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(out));
    bw.write(builder.toString());
    bw.flush();
  }

  @Override
  public void writeForms(OutputStream out, List<List<List<Item2>>> forms) {
    System.out.println("Implement writeForms.");
  }
}
