package pearson.exam.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.faceless.pdf2.PageExtractor.Text;

/**
 * This class provides for the rendering of the text within the footer region of a PDF file.
 * <p>
 * The text placed into a footer depends on the <code>Text</code> object used to create this object
 * (this text becomes the <em>anchor</em> of the footer) and the contents of the page on which this
 * text is found.
 *
 */
final class PageFooterPanel
        extends
        JPanel {

    /**
     * The text from which the footer is to be derived.
     *
     */
    final Text textRegion;

    /**
     * The text used for the portion of the footer preceding the anchor text.
     *
     */
    private String leftText;

    /**
     * The text used for the portion of the footer following the anchor text.
     *
     */
    private String rightText;

    /**
     * The horizontal bounds at the time the contents of the panel were last rendered.
     *
     */
    private int lastWidth;

    /**
     * The font from which the fonts used by the panel are derived. The style is chosen based upon
     * the role of the text within the displayed footer.
     *
     */
    private Font font;

    /**
     * The text used to display the page number, containing the macro <code>${pageNumber}</code>
     * used to refer to the number of the page.
     *
     */
    private String pageNumberFormat;

    /**
     * Constructs, from the specified <code>font</code> and <code>format</code>, a panel capable of
     * intermixing text with that appearing in the specified <code>anchorText</code> with that
     * derived from the contents of a PDF page.
     *
     * @param anchorText the text placed verbatim to the footer.
     * @param prototype  the font used as the prototypal font.
     * @param format     the format used to render the page number.
     */
    PageFooterPanel(final Text anchorText, final Font prototype, final String format) {

        super();

        this.textRegion = anchorText;
        this.font = prototype;
        this.pageNumberFormat = format;

        // The panel is opaque, so paintComponent clears it with the background before each
        // repaint.
        setOpaque(true);
    }

    @Override
    public final void setFont(final Font font) {
        super.setFont(font);
        this.font = font;
    }

    @Override
    public final Dimension getPreferredSize() {

        final FontMetrics anchorFM = getFontMetrics(font.deriveFont(Font.BOLD));
        final FontMetrics pageFM = getFontMetrics(font.deriveFont(Font.ITALIC));

        // The preferred width uses the total page count, which reserves room for the widest page
        // number.
        final int textWidth = SwingUtilities.computeStringWidth(anchorFM, textRegion.getText());
        final int numberWidth =
                SwingUtilities.computeStringWidth(pageFM, formatPageNumber(
                        textRegion.getPage().getPDF().getNumberOfPages()));

        return new Dimension(textWidth + numberWidth, anchorFM.getHeight());
    }

    /**
     * Returns a string containing a formatted page number.
     *
     */
    private String formatPageNumber(final int pageNumber) {
        return this.pageNumberFormat.replace("${pageNumber}", Integer.toString(pageNumber));
    }

    @Override
    public final void paintComponent(final Graphics g) {

        super.paintComponent(g);

        // A width change invalidates the cached side texts, since how much surrounding text fits
        // depends on the width.
        if (lastWidth != getWidth()) {
            this.lastWidth = getWidth();
            this.leftText = null;
            this.rightText = null;
        }

        final Font plainFont = font;
        final Font boldFont = font.deriveFont(Font.BOLD);
        final Font italicFont = font.deriveFont(Font.ITALIC);

        final int fontSize = font.getSize();
        final FontMetrics plainFM = getFontMetrics(plainFont);
        final FontMetrics boldFM = getFontMetrics(boldFont);
        final FontMetrics italicFM = getFontMetrics(italicFont);

        final String pageString =
                formatPageNumber(textRegion.getPage().getPageNumber());
        final Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        final int anchorWidth =
                SwingUtilities.computeStringWidth(boldFM, textRegion.getText());

        final int pageWidth =
                SwingUtilities.computeStringWidth(italicFM, pageString);

        // Each side gets half of the width left after the bold anchor and italic page number. For
        // example, (400 - 120 - 40) / 2 = 120.
        final int gap = (lastWidth - anchorWidth - pageWidth) / 2;

        if (leftText == null) {
            // Generate the left string
            leftText = "";
            Text previous;
            String preceding = ((previous = textRegion.getRowPrevious()) == null) ? ""
                    : previous.getText();

            // Characters are taken from the end of the preceding text, moving back through earlier
            // rows, while the text plus two ellipses still fits within the gap.
            while (!preceding.isEmpty() && SwingUtilities.computeStringWidth(plainFM, "\u2026\u2026" + leftText) <
                    gap) {
                leftText = preceding.charAt(preceding.length() - 1) + leftText;
                preceding = preceding.substring(0, preceding.length() - 1);
                if (preceding.isEmpty()) {
                    assert previous != null;
                    previous = previous.getRowPrevious();
                    if (previous == null) {
                        break;
                    }
                    preceding = previous.getText();
                }
            }

            // A leading ellipsis is added only when the text was cut short, that is, when earlier
            // rows remain.
            if (previous != null) {
                leftText = "\u2026" + leftText;
            }
        }

        if (rightText == null) {
            // Generate the right string
            rightText = "";
            Text following;
            String remainder = ((following = textRegion.getRowNext()) == null) ? "" : following
                    .getText();

            // This mirrors the left side: characters are taken from the start of the following
            // rows.
            while (!remainder.isEmpty() && SwingUtilities.computeStringWidth(plainFM, rightText + "\u2026\u2026") <
                    gap) {
                rightText = rightText + remainder.charAt(0);
                remainder = remainder.substring(1);
                if (remainder.isEmpty()) {
                    assert following != null;
                    following = following.getRowNext();
                    if (following == null) {
                        break;
                    }
                    remainder = following.getText();
                }
            }

            if (following != null) {
                rightText += "\u2026";
            }
        }

        int x = 0;
        g.setColor(getForeground());
        g.setFont(plainFont);
        g.drawString(leftText, x, fontSize);

        x += SwingUtilities.computeStringWidth(plainFM, leftText);
        g.setFont(boldFont);

        g.drawString(textRegion.getText(), x, fontSize);
        x += anchorWidth;
        g.setFont(plainFont);

        g.drawString(rightText, x, fontSize);

        g.setFont(italicFont);
        g.setColor(getBackground());
        // The page number is drawn on a cleared strip at the right edge, so it overwrites any
        // right text that runs into it.
        g.fillRect(lastWidth - pageWidth, 0, pageWidth, getHeight());
        g.setColor(getForeground());
        g.drawString(pageString, lastWidth - pageWidth, fontSize);
    }
}
