package com.dorlera.exam.module.core.content;

import com.dorlera.exam.module.ValidationFault;
import com.dorlera.exam.module.services.LoggingService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/**
 * A validating SAX parser that writes parsed content into a document context.
 * <P>
 * Elements not mapped to a handler may be passed on as raw content to the current
 * handler, and character content is escaped so that markup characters are kept
 * as entities.
 * <P>
 * All faults that are found are collected for the caller; this includes SAX parse
 * exceptions, unhandled elements and faults reported by the validation of the
 * document context.  When logging is enabled, errors and warnings are logged
 * instead and parser errors are rethrown.
 */
public final class SimpleXMLParser extends org.xml.sax.helpers.DefaultHandler {

    /**
     * Escapes for characters that may appear as content within delimiters.
     */
    private static final Map<Character, String> entities;
    
    static {
        entities = new HashMap<Character,String>(4);
        entities.put('<',"&lt;");
        entities.put('>',"&gt;");
        entities.put('&',"&amp;");
        entities.put('"',"&quot;");
        entities.put('\'',"&apos;");
    }
    
    private ElementHandler currentHandler;
    private final DocumentContext context;
    private List<ValidationFault> faults=new ArrayList<ValidationFault>();
    private final Stack<ElementHandler> handlerStack=new Stack<ElementHandler>();
    private final LoggingService logger;
    private Locator locator;
    private boolean loggingEnabled=false;
    private SAXParser saxParser;
    
    /**
     * Default and only constructor for a parser to accept a particular content context
     * to handle (write data into).
     * @param context   type of document context to manage data for.
     * @see {@linkplain DocumentContext}
     */
    public SimpleXMLParser(final DocumentContext context, final LoggingService logger) {
        this.context=context;
        this.logger=logger;
    }
    
    /**
     * {@inheritDoc}
     * <P>
     * The characters are escaped before being passed to the current handler.
     */
    @Override
    public final void characters(char[] ch, int start, int length) {
        if (currentHandler!=null) {
            StringBuilder buff=new StringBuilder(length);
            for(int i=start;i<(start+length);i++) {
                final char c=ch[i];
                // Each markup character becomes its entity, so "a<b" reaches the handler as
                // "a&lt;b". Other characters are copied as they are.
                String escape=entities.get(c);
                if(escape==null) {
                    escape=Character.toString(c);
                }
                buff.append(escape);
            }
            logDebug(formatMessage("CHARACTERS='".concat(buff.toString()).concat("'"), true, null));
            // SAX may split text into several calls, so a handler can receive more than one
            // setContent for a single run of text.
            currentHandler.setContent(buff.toString());
        }
    }
    
    /**
     * {@inheritDoc}
     * <P>
     * Typically a good opportunity to invoke the last opportunity for the content
     * context to decode and validate the content that has actually been loaded, and
     * verifying entire model.
     */
    @Override
    public final void endDocument() {
        String message=" successfully.";
        logDebug("Validating document type '" + context.getDescription() + "'.");
        // The context's own faults are added after any parser faults, so the size in the message
        // counts both.
        faults.addAll(context.validate());
        if (!faults.isEmpty()) {
            message=" with ".concat(Integer.toString(faults.size())).concat(" error(s).");
        }
        logDebug("Parsing completed".concat(message));
    }
    
    /**
     * {@inheritDoc}
     * <P>
     * The end of parsing for that particular element.  If the element belongs
     * to the current handler, the handler is ended and the previous handler on
     * the stack becomes current; otherwise the end tag is passed on as content.
     */
    @Override
    public final void endElement(final String uri, final String name, final String qName) {
        logDebug(formatMessage("END TAG <".concat(qName).concat(">"),true,null));
        if (currentHandler!=null) {
            if (currentHandler.getElementName().equals(qName)) {
                // expected close of element
                currentHandler.end();
                // The handler is popped only when the end tag matches its element name, so the
                // stack stays paired with handlers created in startElement.
                handlerStack.pop();
                // When the outermost handler ends, current becomes null, and later character
                // content and unmapped elements are then dropped.
                currentHandler=(handlerStack.isEmpty()?null:handlerStack.peek());
            } else {
                // embedded markup is passed on as content
                currentHandler.setContent("</".concat(qName).concat(">"));
            }
        }
    }
    
    /**
     * Notifies a sax parsing error.  If the parser is set to enable logging, an
     * exception is thrown.
     * @param exception
     */
    @Override
    public final void error(SAXParseException exception) {
        error((SAXException)exception);
    }
    
    /**
     * Notifies a sax parsing error.  If the parser is set to enable logging, an
     * exception is thrown.
     * @param exception
     */
    public final void error(SAXException exception) {
        recordError(formatMessage("Parser error", true, exception));
        if (loggingEnabled) {
            // With logging on, errors are logged rather than kept in the fault list, so the parse
            // is stopped by throwing.
            throw new RuntimeException(formatMessage("SAX error parsing content",true,null),exception);
        }
    }

    /**
     * {@inheritDoc}
     * <P>
     * If the parser is set to enable logging, an exception is thrown.
     */
    @Override
    public final void fatalError(SAXParseException exception) {
        recordError(formatMessage("Fatal parser error", true, exception));
        if (loggingEnabled) {
            throw new RuntimeException(formatMessage("Fatal error in SAX Parser", true, null),exception);
        }
    }

    /**
     * Returns the document context assigned to this parser during configuration.
     * @return  context when parser constructed.
     */
    public final DocumentContext getDocumentContext() {
        return context;
    }
    
    /**
     * Returns the list of all validation faults that have occurred or other errors
     * during the parsing and validation.
     * @return  all known faults
     */
    public final List<ValidationFault> getFaults() {
        return faults;
    }
    
    /**
     * Logs a debug message if debug is desired.
     * @param message
     */
    private void logDebug(final String message) {
        if (loggingEnabled) {
            logger.debug(message);
        }
    }
    
    /**
     * Records an error and if logging is enabled, logs it.  If not enabled it is added to
     * the fault list.
     * @param message
     * @see {@linkplain #getFaults()
     */
    private void recordError(final String message) {
        if (loggingEnabled) {
            logger.error(message);
        } else {
            // Faults are tagged with the context's component name so the caller can tell where
            // they came from.
            faults.add(new ValidationFault(context.getComponentName(),message));
        }
    }
    
    /**
     * Records an warning and if logging is enabled, logs it.  If not enabled it is added to
     * the fault list.
     * @param message
     * @see {@linkplain #getFaults()
     */
    private void recordWarning(final String message) {
        if (loggingEnabled) {
            logger.warn(message);
        } else {
            faults.add(new ValidationFault(context.getComponentName(),message));
        }
    }
    
    /**
     * Creates a single string message, optionally appending the locator
     * information, followed by the message of the exception if any.
     * @param message
     * @return  the formatted message
     */
    private String formatMessage(final String message, final boolean locate, final Throwable ex) {
        String el="";
        if (locate) {
            final String lin=(locator==null?"unknown":Integer.toString(locator.getLineNumber()));
            final String col=(locator==null?"unknown":Integer.toString(locator.getColumnNumber()));
            // When no locator has been set yet, the line and column read "unknown" rather than
            // failing.
            el=" [line: ".concat(lin).concat(" column: ".concat(col)).concat(" of '") + context.getDescription() + "'] ";
        }
        el=message + el + (ex==null?"":ex.getMessage());
        return el;
    }
    
    /**
     * Parse a source using system class loader.
     * @param source    the assessment components to parse.
     */
    public final void parse(final InputSource source) {
        this.parse(source,ClassLoader.getSystemClassLoader());
    }
    
    /**
     * Parse a source using a known class loader.  It is recommended that you specify
     * the class loader which will be unique to a module loader.
     * @param source    the assessment components to parse.
     * @param loader    class loader to use for schema lookup
     */
    public final void parse(final InputSource source, final ClassLoader loader) {
        XMLReader reader;
        // A fresh list per call keeps faults from an earlier parse out of this one, and any list
        // returned earlier by getFaults is left unchanged.
        faults=new ArrayList<ValidationFault>();
        SAXParserFactory factory;
        
        factory=SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setValidating(true);
        
        try {
            SchemaFactory schemaFactory=new org.apache.xerces.jaxp.validation.XMLSchemaFactory();
            // The schema is looked up through the given loader; a path it cannot find gives a null
            // resource.
            factory.setSchema(schemaFactory.newSchema(loader.getResource(context.getSchemaPath())));
            saxParser=factory.newSAXParser();
        } catch (ParserConfigurationException ex) {
            throw new RuntimeException("Error creating sax parser from the factory configuration",ex);
        } catch (SAXException ex) {
            throw new RuntimeException("Error creating sax parser.",ex);
        }
        
        reader=null;
        if (saxParser!=null) {
            try {
                reader=saxParser.getXMLReader();
                // Dynamic validation only validates documents that declare a grammar; the schema
                // set on the factory still applies.
                reader.setFeature("http://apache.org/xml/features/validation/dynamic",true);
                // Turning off external general entities keeps the parser from fetching entity
                // content from outside the document.
                reader.setFeature("http://xml.org/sax/features/external-general-entities",false);
            } catch (SAXNotRecognizedException ex) {
                throw new RuntimeException("SAX Parser does not recognized configured properties",ex);
            } catch (SAXNotSupportedException ex) {
                throw new RuntimeException("SAX Parser does not support the configured properties",ex);
            } catch (SAXException ex) {
                throw new RuntimeException("Unable to configure SAX Parser reader",ex);
            }
        }
        
        // The faults list was just replaced, so this check only passes when setup added no faults;
        // any setup problem has already thrown before here.
        if (saxParser!=null && reader!=null && faults.isEmpty()) {
            reader.setContentHandler(this);
            reader.setErrorHandler(this);
            // The handler is registered as its own entity resolver, so resolution goes through the
            // inherited DefaultHandler behaviour.
            reader.setEntityResolver(this);
            try {
                reader.parse(source);
            } catch (IOException ex) {
                recordError(formatMessage("IOException parsing content",true,ex));
                if (loggingEnabled) {
                    throw new RuntimeException(formatMessage("SAX error parsing content",true,null),ex);
                }
            } catch (SAXException ex) {
                // A SAXException thrown out of parse goes through the same path as a reported
                // error, so it is recorded and rethrown only when logging is enabled.
                error(ex);
            }
        }
    }
    
    /**
     * Parses a file, given to the parser as a file URI.
     * @param file
     * @see {@linkplain #parse(InputSource)}
     */
    public final void parse(File file) {
        String systemId = file.getAbsolutePath();
        String inputUri = new File(systemId).getAbsolutePath();
        // Platform separators are changed to '/' and a leading '/' is added, so a path such as
        // C:\a\b.xml becomes file:/C:/a/b.xml.
        if ( File.separatorChar != '/' ) {
            inputUri = inputUri.replace( File.separatorChar, '/' );
        }
        if ( !inputUri.startsWith( "/" ) ) {
            inputUri = "/" + inputUri;
        }
        InputSource source = new InputSource( "file:" + inputUri );
        parse(source);
    }
    
    /**
     * Invokes parse(InputSource).
     * @param stream
     * @see {@linkplain #parse(InputSource)}
     */
    public final void parse(final InputStream stream) {
        this.parse(new InputSource(stream));
    }
    
    /**
     * Invokes parse(InputSource).
     * @param content
     * @see {@linkplain #parse(InputSource)}
     */
    public final void parse(String content) {
        this.parse(new InputSource(new StringReader(content)));
    }
    
    /**
     * {@inheritDoc}
     * @param locator
     */
    @Override
    public final void setDocumentLocator(Locator locator) {
        this.locator=locator;
        super.setDocumentLocator(locator);
    }
    
    /**
     * If set to true, then logging is enabled.
     * @param loggingEnabled
     */
    public final void setLoggingEnabled(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void startDocument() {
        saxParser.getSchema();
        logDebug("Begin parsing document of type '" + context.getDescription() + "'.");
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void startElement(final String uri, final String name, final String qName, final Attributes attributes) {
        logDebug(formatMessage("START TAG <".concat(qName).concat(">"),true,null));
        // The element name is lower-cased with a fixed locale, so lookup does not depend on the
        // default locale; for example "Item" and "ITEM" both map to "item".
        final ElementHandler handler=context.createHandler(qName.toLowerCase(Locale.US),currentHandler);
        StringBuilder buffer;
        
        if (handler!=null) {
            currentHandler=handler;
            handlerStack.push(handler);
            handler.begin(qName, attributes);
        } else if (context.areUnhandledElementsContent() && currentHandler!=null) {
            // if not mapped to handler, then it will be treated as part of the content
            // otherwise it has to be reported for correct handling to the content author.
            buffer=new StringBuilder();
            buffer.append("<");
            buffer.append(qName);
            for(int idx=0;idx<attributes.getLength();idx++) {
                buffer.append(" ");
                buffer.append(attributes.getQName(idx));
                buffer.append("=\"");
                final String value=attributes.getValue(idx);
                for(int i=0;i<value.length();i++) {
                    final String escape=entities.get(value.charAt(i));
                    if(escape==null) {
                        buffer.append(value.charAt(i));
                    } else {
                        buffer.append(escape);
                    }
                }
                buffer.append("\"");
            }
            buffer.append(">");
            // Attribute values are escaped in the same way as character content.
            currentHandler.setContent(buffer.toString());
            logDebug(formatMessage(buffer.toString(),true,null));
        } else {
            // With no handler, this is reported as a fault or a logged warning, and its content is
            // not captured.
            recordWarning(formatMessage("Unhandled element '".concat(qName),true,null));
        }
    }
    
    /**
     * Returns the content of a file assumed to be UTF-8 as a single string.
     * Line separators are not kept.
     * @param fileName  path to read as UTF-8 to string.
     * @return          string representation of entire file.
     * @throws IOException  if problems accessing file.
     */
    public static String stringFromFile(String fileName) throws IOException{
        String      line;
        InputStreamReader strm;
        FileInputStream fleStrm;
        BufferedReader  buffRdr;
        File        file;
        StringBuilder buff;
        
        file=new File(fileName);
        fleStrm=new FileInputStream(file);
        strm=new InputStreamReader(fleStrm,"UTF-8");
        buffRdr=new BufferedReader(strm);
        buff=new StringBuilder();
        
        try {
            // readLine removes line endings, so lines are joined with nothing between them.
            for(line=buffRdr.readLine();line!=null;line=buffRdr.readLine()) {
                buff.append(line);
            }
        } finally {
            // Closing the buffered reader also closes the readers and stream under it.
            buffRdr.close();
            strm.close();
        }
        return buff.toString();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void warning(SAXParseException exception) {
        recordWarning(formatMessage("SAX Parser Warning", true, exception));
    }
}
