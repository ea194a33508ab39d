// Stand-in for the PDF library's page text extractor (org.faceless.pdf2): reads a page's text, row by row, with the
// Apache PDFBox text stripper and finds words in it.
package org.faceless.pdf2;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

public class PageExtractor {
    private final PDFPage page;
    private List<String> rows;

    PageExtractor(PDFPage page) {
        this.page = page;
    }

    /** The text of the page, rows in the order they were drawn. */
    public String getTextUnordered() {
        return String.join("\n", rows());
    }

    /** Every place on the page where one of the words stands, row by row. */
    public Collection<Text> getMatchingText(String[] words, boolean ignoreCase) {
        List<Text> matches = new ArrayList<Text>();
        List<String> rows = rows();
        for (int r = 0; r < rows.size(); r++) {
            String row = ignoreCase ? rows.get(r).toLowerCase(Locale.ROOT) : rows.get(r);
            for (String word : words) {
                if (word == null || word.isEmpty()) {
                    continue;
                }
                String w = ignoreCase ? word.toLowerCase(Locale.ROOT) : word;
                for (int at = row.indexOf(w); at >= 0; at = row.indexOf(w, at + w.length())) {
                    matches.add(new Text(r, at, at + w.length()));
                }
            }
        }
        Collections.sort(matches, (a, b) -> a.row != b.row ? a.row - b.row : a.start - b.start);
        return matches;
    }

    private synchronized List<String> rows() {
        if (rows == null) {
            PDDocument document = page.getPDF().getDocument();
            try {
                String text;
                synchronized (document) {
                    PDFTextStripper stripper = new PDFTextStripper();
                    stripper.setStartPage(page.getPageNumber());
                    stripper.setEndPage(page.getPageNumber());
                    stripper.setLineSeparator("\n");
                    text = stripper.getText(document);
                }
                List<String> found = new ArrayList<String>();
                for (String row : text.split("\n")) {
                    if (!row.trim().isEmpty()) {
                        found.add(row);
                    }
                }
                rows = found;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return rows;
    }

    /** A run of text within one row of the page. */
    public class Text {
        final int row;
        final int start;
        final int end;

        Text(int row, int start, int end) {
            this.row = row;
            this.start = start;
            this.end = end;
        }

        public String getText() {
            return rows().get(row).substring(start, end);
        }

        public PDFPage getPage() {
            return page;
        }

        /** The text before this one: the start of its row, else the previous row; null at the top of the page. */
        public Text getRowPrevious() {
            if (start > 0) {
                return new Text(row, 0, start);
            }
            return row > 0 ? new Text(row - 1, 0, rows().get(row - 1).length()) : null;
        }

        /** The text after this one: the end of its row, else the next row; null at the bottom of the page. */
        public Text getRowNext() {
            int length = rows().get(row).length();
            if (end < length) {
                return new Text(row, end, length);
            }
            return row + 1 < rows().size() ? new Text(row + 1, 0, rows().get(row + 1).length()) : null;
        }
    }
}
