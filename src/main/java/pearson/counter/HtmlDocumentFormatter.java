package pearson.counter;

import com.dorlera.util.Validator;

import java.io.IOException;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledDocument;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * A formatter for HTML documents.
 */
public class HtmlDocumentFormatter {

    /**
     * The logger.
     */
    private static final Logger logger = Logger.getLogger(HtmlDocumentFormatter.class);

    /**
     * The document length from which the exported text is no longer logged.
     */
    public static final int MAX_CHARS_TO_EXPORT = 50000;

    /**
     * The document to export from.
     */
    private final StyledDocument document;

    /**
     * Creates a new formatter.
     *
     * @param source
     *            the rich text document to format.
     */
    public HtmlDocumentFormatter(final StyledDocument source) {
        Validator.requireNonNull("source", source);

        this.document = source;
    }

    /**
     * Export a selected portion of the document using basic internal HTML styles.
     *
     * @param offset the start of the portion to export
     * @param length the length of the portion to export
     * @return A string containing html tags conforming to those required internally
     */
    public String export(final int offset, final int length) {
        try {
            final StringBuilder builder = new StringBuilder();

            //
            // create style tag wrappers sharing one stack
            //
            final StyleStack type = new StyleStackImpl();
            // All tags share one style stack so they are closed in the reverse order of opening
            // and stay properly nested.
            final List<StyleTag> supportedTags = new LinkedList<StyleTag>();
            supportedTags.add(new BoldTag(type));
            supportedTags.add(new ItalicStyle(type));
            supportedTags.add(new UnderlineTag(type));
            supportedTags.add(new MathMlTag(type));

            // outer loop is forward though each character of the document.
            final int endPoint = this.document.getLength();
            // A range running past the end is clipped; for example start 8, length 5 on a
            // 10-character document exports only positions 8 and 9.
            for (int i = offset; i < offset + length; i++) {
                if (i >= endPoint) {
                    // stop if i exceeds end of document
                    break;
                }
                // get character #i
                final String inChar = this.document.getText(i, 1);

                // get attributes #i to translate
                final Element elem = this.document.getCharacterElement(i);
                final AttributeSet attrSet = elem.getAttributes();

                // Copy the attributes into a mutable set
                final MutableAttributeSet newAttrSet = new SimpleAttributeSet();
                final Enumeration<?> iter = attrSet.getAttributeNames();
                while (iter.hasMoreElements()) {
                    final Object nextKey = iter.nextElement();
                    final Object nextValue = attrSet.getAttribute(nextKey);

                    newAttrSet.addAttribute(nextKey, nextValue);
                }

                // before we add character #i we need to make sure we close any styles etc
                for (StyleTag tag : supportedTags) {
                    // Styles that stop applying at this character are closed before it is written.
                    builder.append(tag.close(newAttrSet));
                }
                // newlines close all styles and start a new p tag
                if ("\n".equals(inChar)) {
                    // Every style is closed at a newline and reopened afterwards, so no tag spans
                    // paragraphs.
                    for (StyleTag tag : supportedTags) {
                        builder.append(tag.close());
                    }
                    builder.append("<p>");
                }

                // open the styles that apply to character #i
                for (StyleTag tag : supportedTags) {
                    builder.append(tag.open(newAttrSet));
                }

                // now append the character
                if ("&".equals(inChar)) {
                    builder.append("&amp;");
                } else if ("<".equals(inChar)) {
                    builder.append("&lt;");
                } else if (">".equals(inChar)) {
                    builder.append("&gt;");
                } else if ("\t".equals(inChar)) {
                    // Tab, slash and space are written as entities so the reverse mapping in
                    // getPlainTextForValidation restores them exactly.
                    builder.append("&#09;");
                } else if ("/".equals(inChar)) {
                    builder.append("&#47;");
                } else if (" ".equals(inChar)) {
                    builder.append("&nbsp;");
                } else if ("\n".equals(inChar)) {
                    // do nothing
                } else {
                    builder.append(inChar);
                }
            }
            // to finish we may need to close any open styles etc
            // in the same order we opened them.
            for (StyleTag tag : supportedTags) {
                builder.append(tag.close());
            }

            final String substr;

            // The logged input is clipped with the same rule as the loop above.
            if (offset + length <= endPoint) {
                substr = this.document.getText(offset, length);
            } else {
                substr = this.document.getText(offset, endPoint - offset);
            }

            // The limit is measured on the whole document, not on the exported range.
            if (endPoint < MAX_CHARS_TO_EXPORT) {
                logger.debug(String.format("HTMLDocumentFormatter:%n\t in: [%s]%n\tout: [%s]", substr, builder.toString()));
            } else {
                logger.warn("The text that is supposed to be exported is too large (>= 50000 characters).  "
                        + "Possibly the candidate is trying to crash the system by copying and pasting repeatedly.");
            }
            return builder.toString();
        } catch (final BadLocationException e) {
            // Rethrow without wrapping
            throw HtmlDocumentFormatter.<RuntimeException>rethrowUnchecked(e);
        }
    }

    /**
     * @param elementText text between XML element tags
     * @return plain text version stripped of XML element tags and mathml
     *         expressions
     */
    public static String getPlainTextForValidation(final String elementText) {

        // Both opening and closing paragraph tags become newlines, so <p>a</p> yields newline, a,
        // newline.
        final String paragraphTag = "<(/?)p>";

        // Ensure that \n is interpreted as whitespace
        String setWhiteSpace = elementText.replaceAll(paragraphTag, "\n");

        // Multi-line, will match enclosed mathml
        setWhiteSpace = setWhiteSpace.replaceAll("<PearsonMathML>[\\s\\S]*?</PearsonMathML>", "X");

        final String tagType = "[A-Za-z][^\\s>/]*";
        // Match tags
        final StringBuilder regex = new StringBuilder();
        final String end = ">";
        final String notEndQuote = "[^>\"']";
        // Quoted attribute values may contain >, so quoted runs are matched whole before the
        // closing bracket.
        regex.append("</?").append('(').append(tagType).append(')');
        regex.append("(?:");
        regex.append(notEndQuote).append('|');
        regex.append('"').append("[^\"]*").append('"').append('|');
        regex.append('\'').append("[^\']*").append('\'');
        regex.append(')').append('*');
        regex.append(end);

        // Remove tags
        String result = setWhiteSpace.replaceAll(regex.toString(), "");

        // Replace non-breaking spaces
        result = result.replaceAll("\\xA0", " ");

        // Replace html entities with relevant character
        result = result.replaceAll("&nbsp;", " ");
        result = result.replaceAll("&lt;", "<");
        result = result.replaceAll("&gt;", ">");
        result = result.replaceAll("&#47;", "/");
        result = result.replaceAll("&#09;", "\t");
        // The ampersand entity is decoded last so text like &amp;lt; becomes &lt; and is not
        // decoded a second time.
        result = result.replaceAll("&amp;", "&");

        return result;

    }

    /**
     * Parses HTML text into a rich text document.
     *
     * @param html
     *            the HTML text
     * @param doc
     *            the document to write the HTML text to.
     * @param offset
     *            the offset inside the document to start writing the HTML
     *            text.
     * @throws IOException
     *             if the HTML text cannot be read
     * @throws ParserConfigurationException
     *             if the SAX parser cannot be configured
     * @throws SAXException
     *             if there is a problem parsing the document
     */
    protected static void writeHtml(
            final String html,
            final RichTextDocument doc,
            final int offset) throws IOException, ParserConfigurationException, SAXException {

        final EssayParser parser = new EssayParser();
        parser.parseHtml(html, doc, offset);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable thrown) throws T {
        // The cast is unchecked, so the checked exception escapes without being declared or
        // wrapped; the return type only lets callers write throw.
        throw (T) thrown;
    }
}
