package pearson.counter;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Stack;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class has the responsibility to parse the essay XML rich text format into a Swing styled document. It also
 * takes care to preserve embedded MathML content.
 */
public class EssayParser extends DefaultHandler {

    /**
     * Category used for Logging.
     */
    private static final Category LOG = Logger.getLogger(EssayParser.class);

    /**
     * This stack is used to track the tags found in the essay document.
     */
    private Stack<TagAndPosition> tagStack = new Stack<TagAndPosition>();

    /**
     * When <code>true</code> it means that we're in a MathML section and must preserve all text instead of using it
     * to position the cursor.
     */
    private boolean inMathMl;

    /**
     * Contains the XML document as it is extracted from the MathML prior to inserting for later retrieval back into
     * the full XML document.
     */
    private StringBuilder mathMlBuffer;

    /**
     * The XML parser.
     */
    private SAXParser saxParser;

    /**
     * The styled document that is the product of the HTML parsing.
     */
    private DefaultStyledDocument document;

    /**
     * The insertion offset used when inserting text into the document.
     */
    private int insertOffset;

    /**
     * The XML Schema used to validate the imported HTML.
     */
    private static Schema schema;

    // static initializer:  Builds the XML schema for the essay content.
    static {

        // Get the location of the schemas.
        String mathMlXsd = "mathml2.xsd";
        String essayXsd = "essay.xsd";

        // Build the input sources for the schemas.
        SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        try {

            // Create the files for the schema locations.
            File mathSchemaFile = new File(EssayParser.resourceUrl(mathMlXsd).toURI());
            File essaySchemaFile = new File(EssayParser.resourceUrl(essayXsd).toURI());

            // Create the source array and create the schema.
            Source[] schemaSources = new Source[] { new StreamSource(mathSchemaFile), new StreamSource(essaySchemaFile) };
            // If either catch below runs, schema stays null. A null schema passed to setSchema
            // means the parser does not validate.
            schema = schemaFactory.newSchema(essaySchemaFile);

        }
        catch (SAXException se) {
            LOG.error("SAX exception: " + se);
        }
        catch (URISyntaxException use) {
            LOG.error("URI syntax exception: " + use);
        }
        catch (RuntimeException re) {
            LOG.error("Could not load the essay schemas: " + re);
        }
    }

    /**
     * Constructs a new essay parser.
     * 
     * @throws ParserConfigurationException If the desired XML parser is not available on this platform.
     * @throws SAXException If reading the schemas failed.
     */
    public EssayParser() throws ParserConfigurationException, SAXException {

        // Construct the SAX parser factory.
        SAXParserFactory factory = SAXParserFactory.newInstance();

        // Turn on namespace awareness.
        factory.setNamespaceAware(true);
        // With namespace-prefixes on, xmlns declarations appear in the Attributes, so toStartTag
        // writes them back into the MathML buffer.
        factory.setFeature("http://xml.org/sax/features/namespace-prefixes", true);

        // Set the schema.
        factory.setSchema(schema);

        // Create the SAX parser.
        saxParser = factory.newSAXParser();

    }

    /**
     * Get the URL to a file within the essay resource folder.
     * 
     * @param fileNameArg
     *            The name of desired file within the essay folder.
     * @return A URL to a file that can be used for processing the essay.
     */
    private static URL resourceUrl(String fileNameArg) {

        // The name is resolved through the system class loader. getSystemResource returns null
        // when the resource is not found.
        String pathElement = "vue/exam/driver/ui/components/essay/";

        // Create and return the URL.
        return ClassLoader.getSystemResource(pathElement + fileNameArg);

    }

    /**
     * This method parses the given HTML content and inserts a string-based rendering into the given document at the
     * specified offset.
     * 
     * @param tpHtml
     *            The HTML from which to extract the rich text.
     * @param document
     *            The document to which the rendered value will be added.
     * @param offset
     *            The offset to be used to insert the string.
     * @throws SAXException
     *             If there was a problem parsing the HTML.
     * @throws IOException
     *             If there was a problem reading from the HTML stream.
     */
    protected final void parseHtml(String tpHtml, RichTextDocument document, int offset) throws IOException,
        SAXException {

        /*
         * Initialize the state of the parse.
         */
        this.document = document;
        insertOffset = offset;

        /*
         * Replace each opening paragraph tag that has no matching closing tag with a simple BR tag.
         */
        String temp = tpHtml;
        String html = tpHtml;
        // Each "<p>" with no "</p>" before the next "<p>" becomes "<br/>". For example,
        // "<p>a<p>b</p>" becomes "<br/>a<p>b</p>".
        int index = html.indexOf("<p>");
        while (index >= 0) {

            int firstClosed = temp.indexOf("</p>", index + 1);
            int firstOpen = temp.indexOf("<p>", index + 1);
            boolean closed = (firstClosed > index && (firstOpen == -1 || firstClosed < firstOpen));

            if (!closed) {

                // Replace subject with a BR..
                String prefix = temp.substring(0, index);
                String remaining = temp.substring(index + 3);
                temp = prefix + "<br/>" + remaining;

                // We just looked for the paragraph start tag; continue looking
                // for the next.
                index = temp.indexOf("<p>", index + 5);

            }
            else {
                // Go to the next tag.
                index = firstOpen;

            }

        }

        // When the content starts with a paragraph, a leading newline is added. It is parsed as
        // character data ahead of that paragraph.
        if (temp.startsWith("<p>")) {
            temp = "\n" + temp;
        }

        // Only ampersands that do not begin an entity or character reference are escaped. For
        // example, "a & b &amp; &#38;" becomes "a &amp; b &amp; &#38;".
        html = temp.replaceAll("&(?!(\\w+|#\\d+|#[xX]\\w+);)", "&amp;"); // encode only the lone ampersands

        // Non-breaking space entities become plain spaces before parsing, so the document gets
        // ordinary spaces.
        html = html.replaceAll("&nbsp;", " ");

        /*
         * Create the XML stream to be parsed. This stream wraps the HTML in an essay element and declares the entity
         * sets for use.
         */
        String xml_data = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

        URL xhtml_lat1 = EssayParser.resourceUrl("xhtml-lat1.ent");
        URL xhtml_symbol = EssayParser.resourceUrl("xhtml-symbol.ent");
        URL integre_symbol = EssayParser.resourceUrl("integre-symbol.ent");
        URL mmlextra = EssayParser.resourceUrl("mmlextra.ent");
        URL xhtml_special = EssayParser.resourceUrl("xhtml-special.ent");

        String doctype =
            "<!DOCTYPE document [\n" + "  <!-- These are the entity sets for ISO Latin 1 characters for the XHTML -->\n"
                + "  <!ENTITY % HTMLlat1 PUBLIC \"-//W3C//ENTITIES Latin 1 for XHTML//EN\" \"" + xhtml_lat1 + "\">\n"
                + "  %HTMLlat1;\n"
                + "  <!-- These are the entity sets for special characters for the XHTML -->\n"
                + "  <!ENTITY % HTMLsymbol PUBLIC \"-//W3C//ENTITIES Symbols for XHTML//EN\" \"" + xhtml_symbol + "\">\n"
                + "  %HTMLsymbol;\n"
                + "  <!-- These are the Integre entity sets for special characters for the XHTML -->\n"
                + "  <!ENTITY % Integresymbol PUBLIC \"-//ENTITIES Integre Symbols for XHTML//EN\" \"" + integre_symbol
                + "\">\n" + "  %Integresymbol;\n"
                + "  <!-- These are the entity sets for additional special math characters for the XHTML -->\n"
                + "  <!ENTITY % mmlextra PUBLIC \"-//W3C//ENTITIES Additional MathML Symbols//EN//XML\" \""
                + mmlextra + "\">\n" + "  %mmlextra;\n"
                + "  <!-- These are the entity sets for symbol characters for the XHTML -->\n"
                + "  <!ENTITY % HTMLspecial PUBLIC \"-//W3C//ENTITIES Special for XHTML//EN\" \"" + xhtml_special
                + "\">\n" + "  %HTMLspecial;\n" + "]>";

        String useDefaultNamespace = "<essay xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">";
        // The essay element gives the fragment a single root. The HTML must be well-formed inside
        // it.
        String fullXml = xml_data + doctype + useDefaultNamespace + html + "</essay>";

        String fixedLeadingSpaces = fullXml.replaceAll("^\\s+", "&nbsp;");
        StringReader stringReader = new StringReader(fixedLeadingSpaces);

        /*
         * Parse the full XML stream. The handler methods below process the parsed events.
         */
        saxParser.parse(new InputSource(stringReader), this);

    }

    /**
     * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
     */
    @Override
    public void characters(char[] tpContents, int start, int length) {

        /*
         * Extract the raw characters from the input.
         */
        String contents = new String(tpContents, start, length);

        /*
         * If the content is currently occurring while inside a MathML section, then we should preserve the content as
         * is. Otherwise, continue on with processing.
         */
        if (inMathMl) {

            /*
             * Add the characters to the MathML buffer. We need to escape XML characters, because we're going to put
             * these back into the document prior to submission.
             */
            String escaped = StringEscapeUtils.escapeXml(contents);
            // The parser has already resolved entities, so markup characters are escaped again
            // before the buffer is written out as XML.
            mathMlBuffer.append(escaped);

        }
        else {

            /*
             * Insert the characters into the document.
             */
            try {

                // Text is inserted with no attributes. Styles are applied later, in endElement,
                // over the recorded range.
                document.insertString(insertOffset, contents, null);
                // Advancing the offset makes each later insert follow the previous text.
                insertOffset += contents.length();

            }
            catch (BadLocationException be) {

                throw new RuntimeException("There was a problem inserting the string into the HTML.", be);

            }

        }

    }

    /**
     * Render a start tag with the given name and attribute list.
     * 
     * @param tagArg
     *            The tag to render.
     * @param attributesArg
     *            The attributes to include in the tag.
     * @return The rendered start tag.
     */
    private static String toStartTag(String tagArg, Attributes attributesArg) {

        // Process the tag.
        StringBuilder buff = new StringBuilder("<" + tagArg);
        for (int attPos = 0; attPos < attributesArg.getLength(); attPos++) {

            String name = attributesArg.getQName(attPos);
            String value = attributesArg.getValue(attPos);
            // Attributes are written in source order, with each value in single quotes.
            buff.append(' ').append(name).append("='").append(value).append("'");

        }
        buff.append('>');

        // Return the start tag.
        return buff.toString();

    }

    /**
     * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String,
     *      org.xml.sax.Attributes)
     */
    @Override
    public void startElement(String uriArg, String localNameArg, String qNameArg, Attributes attributesArg) {

        /*
         * If we're not in a MathMl section, then add this tag to the stack. The reason we exclude the MathMl sections
         * from the tagStack is that the specialized tags found in MathMl can confuse this handler's evaluation of the
         * text and alter the cursor position.
         */
        if (!inMathMl) {

            // The start offset is recorded so that endElement can style the range from here to the
            // current insert offset.
            tagStack.push(new TagAndPosition(localNameArg, insertOffset));

        }

        /*
         * Process this event.
         */
        if ("PearsonMathML".equals(localNameArg)) {

            // The PearsonMathML element is pushed on tagStack above, before this flag is set. Its
            // children are not pushed.
            inMathMl = true;
            // The buffer starts fresh for each MathML section, beginning with its own start tag.
            mathMlBuffer = new StringBuilder(toStartTag("PearsonMathML", attributesArg));

        }
        else if (inMathMl) {

            mathMlBuffer.append(toStartTag(localNameArg, attributesArg));

        }

    }

    /**
     * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public void endElement(String uriArg, String localNameArg, String qNameArg) {

        /*
         * This message is used for errors below.
         */
        String errorMessage = "There was a problem inserting a string into the essay document.  "
            + "A bad location was used.";

        /*
         * While inside MathMl, the closing tag is only added to the MathMl buffer.
         */
        if (inMathMl) {

            // Inside MathML, end tags go to the buffer. Only the PearsonMathML end tag pops tagStack.
            mathMlBuffer.append("</" + localNameArg + '>');
            if ("PearsonMathML".equals(localNameArg)) {
                inMathMl = false;
                tagStack.pop();
            }

        }
        else {

            /*
             * Retrieve the stack of tags as they were introduced for this styled text range.
             */
            TagAndPosition tapArg = tagStack.pop();

            /*
             * Mark the character sequence that is now closed by this.
             */
            int endPos = insertOffset;

            /*
             * Render the tag using the currently held formatting.
             */
            MutableAttributeSet attributeSet = new SimpleAttributeSet();
            String tag = tapArg.tag;

            // Both br and p add one newline at the end of their content.
            if ("br".equals(tag) || "p".equals(tag)) {

                // Insert a newline.
                try {

                    String nl = "\n";
                    document.insertString(endPos, nl, null);
                    insertOffset++;

                }
                catch (BadLocationException be) {

                    LOG.error(errorMessage, be);
                    throw new RuntimeException(errorMessage, be);

                }

            }
            else {

                if ("u".equals(tag)) {
                    StyleConstants.setUnderline(attributeSet, true);
                }
                else if ("b".equals(tag)) {
                    StyleConstants.setBold(attributeSet, true);
                }
                else if ("i".equals(tag)) {
                    StyleConstants.setItalic(attributeSet, true);
                }

                /*
                 * Add the formatting to the document if it is not empty.
                 */
                int startPos = tapArg.startPos;
                if (attributeSet.getAttributeCount() > 0) {

                    // With replace false, the new style is merged with existing attributes. An
                    // empty element gives a zero length.
                    document.setCharacterAttributes(startPos, endPos - startPos, attributeSet, false);

                }
            }
        }

    }

}
