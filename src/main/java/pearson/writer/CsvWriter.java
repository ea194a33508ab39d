/*
 * Writes items as CSV rows: the identity, then one 0/1 column per content area seen in any item,
 * then one column per metadata key seen in any item. Columns are first gathered into sorted sets
 * so that every row has the same columns in the same order. writeForms adds a header and 1-based
 * candidate and run columns, while write2 emits bare rows with no header.
 */
package pearson.writer;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import pearson.selection.ContentArea;
import pearson.selection.Item;

public class CsvWriter implements ReportWriter {

  @Override
  public void write2(OutputStream out, List<Item> items) {
    // Encodes with the platform default charset; the stream is flushed but not closed, so closing
    // is left to the caller.
    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(out));
    PrintWriter pw = new PrintWriter(bw);
    writeCsv(items, pw);
    pw.flush();
  }

  private static void writeCsv(List<Item> items, PrintWriter pw) {
    /* Fairly expensive and effectively eliminates the use of streaming. */
    SortedSet<ContentArea> contentAreas = new TreeSet<ContentArea>();
    SortedSet<String> keys = new TreeSet<String>();
    for (Item item : items) {
      contentAreas.addAll(item.getContentAreas());
      keys.addAll(item.getMetadataKeyView());
    }
    // Passing -1 for both candidate and run suppresses both leading columns in writeRow.
    writeRows(items, pw, -1, -1, contentAreas, keys);
  }

  @Override
  public void writeForms(OutputStream out, List<List<List<Item>>> forms) {
    PrintWriter pw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(out)));
    SortedSet<ContentArea> contentAreas = new TreeSet<ContentArea>();
    SortedSet<String> keys = new TreeSet<String>();
    List<Item> allItems = new ArrayList<Item>();
    // The forms list is indexed by candidate, then run, then item. All items are flattened first
    // so the column sets cover every form before any row is written.
    for (List<List<Item>> form : forms) {
      for (List<Item> item2s : form) {
        allItems.addAll(item2s);
      }
    }
    for (Item item : allItems) {
      contentAreas.addAll(item.getContentAreas());
      keys.addAll(item.getMetadataKeyView());
    }
    writeHeader(pw, contentAreas, keys);
    for (int i = 0; i < forms.size(); i++) {
      List<List<Item>> runs = forms.get(i);
      for (int j = 0; j < runs.size(); j++) {
        List<Item> run = runs.get(j);
        writeRows(run, pw, i, j, contentAreas, keys);
      }
    }
    pw.flush();
  }

  private static void writeRows(
      List<Item> items,
      PrintWriter pw,
      int candidate,
      int run,
      SortedSet<ContentArea> contentAreas,
      SortedSet<String> keys) {

    for (Item item : items) {
      writeRow(pw, contentAreas, keys, item, candidate, run);
    }
  }

  private static void writeRow(PrintWriter pw, SortedSet<ContentArea> contentAreas,
                               SortedSet<String> keys, Item item, int candidate, int run) {
    if (candidate != -1) {
      // Indices arrive 0-based and print 1-based, so candidate 0 with run 2 prints "1,3," before
      // the identity.
      pw.print((candidate + 1) + ",");
    }
    if (run != -1) {
      pw.print((run + 1) + ",");
    }
    pw.print(item.getIdentity());
    for (ContentArea contentArea : contentAreas) {
      // For example, an item whose only area is B, under columns A, B, C, prints ",0,1,0".
      if (item.getContentAreas().contains(contentArea)) {
        pw.print(",1");
      } else {
        pw.print(",0");
      }
    }
    for (String key : keys) {
      // Every key gets a column whether or not the item has it, which keeps each row aligned with
      // the header.
      pw.print("," + item.getMetadata(key));
    }
    pw.println();
  }

  private static void writeHeader(PrintWriter pw,
                                  SortedSet<ContentArea> contentAreas,
                                  SortedSet<String> keys) {
    pw.print("Candidate,");
    pw.print("Run,");
    pw.print("Identity");
    for (ContentArea contentArea : contentAreas) {
      pw.print(",Content area " + contentArea);
    }
    for (String key : keys) {
      pw.print("," + key);
    }
    pw.println();
  }
}
