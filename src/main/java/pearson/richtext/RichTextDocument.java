package pearson.richtext;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.core.ui.util.RenderTarget;
import com.dorlera.exam.core.script.ScriptProcessor;
import com.dorlera.exam.driver.ui.swing.text.TagConstants;
import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.codehaus.groovy.control.CompilationFailedException;

import pearson.htmlmath.MathHtmlDocument;
import pearson.scale2.ScaleFactor;
import pearson.script.ScriptLoader;

/**
 * A styled document that rebuilds its formatting from a compact binary stream of ControlWord
 * records. It also writes that stream back out for any range, and handles scaling, zoom and script
 * expansion. Subclasses supply text insertion, image handling and zoom reapplication.
 */
public abstract class RichTextDocument
		extends DefaultStyledDocument {

	protected static final Category log = Logger.getLogger( RichTextDocument.class );

	public static final String ACCOMMODATION_STYLE_NAME = "AccommodationStyle";

	public static final String ALIGN_ATTR_NAME = "align";

	public static final String DEFAULT_STYLE_NAME = "DefaultStyle";

	public static final String HEIGHT_ATTR_NAME = "height";

	public static final String SCRIPT_SOURCE_ATTR_NAME = "script_src";

	protected static final Style defaultStyle;

	/**
	 * AttributeKey to hold the original font size without scaling
	 */
	public static final String UNADJUSTED_FONT_SIZE = "unadjusted_font_size";

	/**
	 * AttributeKey to hold the original height without scaling
	 */
	public static final String UNADJUSTED_HEIGHT = "unadjusted_height";

	/**
	 * AttributeKey to hold our document placeholder image without scaling
	 */
	public static final String UNADJUSTED_IMAGE = "unadjusted_image";

	/**
	 * AttributeKey to hold the original width without scaling
	 */
	public static final String UNADJUSTED_WIDTH = "unadjusted_width";

	public static final String WIDTH_ATTR_NAME = "width";

	/**
	 * AttributeKey to hold the zoom factor
	 */
	public static final String ZOOM_FACTOR = "zoom_factor";

	public static final String COMPONENT_INDEX = "component_index";

	public static final String COMPONENT_PAGE = "page";


	protected final static Component objectComponent = TagConstants.placeholder;
	protected static final Map<String, Integer> attributeCodes = TagConstants.alignmentValues;
	protected static final Map<String, ControlWord> controlWords = TagConstants.alignmentsByName;
	/**
	 * Attribute appliers keyed by HTML tag, HTML attribute or CSS attribute.
	 */
	protected static final Map<Object, AttributeApplier> attributeHandlers = new HashMap<Object, AttributeApplier>();
	/**
	 * HTML tags are mapped to the appliers for their attributes. The tag-neutral appliers live in
	 * attributeHandlers.
	 */
	protected static final Map<HTML.Tag, Map<Object, AttributeApplier>> tagHandlers =
			new HashMap<HTML.Tag, Map<Object, AttributeApplier>>();

	static {
		{ // Encapsulate <img/> tag functionality.

			Map<Object, AttributeApplier> attributeHandlers =
					new HashMap<Object, AttributeApplier>();


			attributeHandlers.put( HTML.Attribute.SRC, new ImageSourceApplier() );
			attributeHandlers.put( HTML.Attribute.WIDTH, new ImageWidthHandler() );
			attributeHandlers.put( HTML.Attribute.HEIGHT, new HeightApplier() );

			RichTextDocument.tagHandlers.put( HTML.Tag.IMG, attributeHandlers );
		}

		{ // Encapsulate <object/> tag functionality.

			Map<Object, AttributeApplier> attributeHandlers =
					new HashMap<Object, AttributeApplier>();

			attributeHandlers.put( StyleConstants.NameAttribute, new ObjectRangeApplier() );
			attributeHandlers.put( COMPONENT_INDEX, new ComponentIndexApplier() );
			attributeHandlers.put( COMPONENT_PAGE, new PageAttributeApplier() );

			RichTextDocument.tagHandlers.put( HTML.Tag.OBJECT, attributeHandlers );
		}

		{ // Encapsulate <script/> tag functionality.

			Map<Object, AttributeApplier> attributeHandlers =
					new HashMap<Object, AttributeApplier>();

			attributeHandlers.put( HTML.Attribute.SRC, new ScriptSourceApplier() );
			attributeHandlers.put( StyleConstants.NameAttribute, new ScriptNameHandler() );
			attributeHandlers.put( SCRIPT_SOURCE_ATTR_NAME, new ScriptSourceApplier() );
			attributeHandlers.put( HTML.Attribute.TYPE, new ScriptTypeHandler() );

			RichTextDocument.tagHandlers.put( MathHtmlDocument.SCRIPT_TAG, attributeHandlers );
		}
		{
			// Prepare the default style and the global attribute handlers

			StyleContext context = new StyleContext();
			// Family "none" and size 0 mark the default style as unset, so writeCharacterFormats
			// leaves those values out.
			defaultStyle = context.addStyle( RichTextDocument.DEFAULT_STYLE_NAME, context.getStyle( StyleContext.DEFAULT_STYLE ) );
			StyleConstants.setFontFamily( RichTextDocument.defaultStyle, "none" );
			StyleConstants.setFontSize( RichTextDocument.defaultStyle, 0 );

			// Attribute handlers

			RichTextDocument.attributeHandlers.put( HTML.Attribute.ALIGN, new AlignmentApplier() );
			RichTextDocument.attributeHandlers.put( HTML.Tag.B, new BoldHandler() );
			RichTextDocument.attributeHandlers.put( HTML.Attribute.COLOR, new ForegroundColorApplier() );
			RichTextDocument.attributeHandlers.put( HTML.Attribute.BGCOLOR, new BackgroundColorHandler() );
			RichTextDocument.attributeHandlers.put( HTML.Tag.EM, new EmphasisHandler() );
			RichTextDocument.attributeHandlers.put( HTML.Tag.FONT, new AttributeSetApplier() );
			RichTextDocument.attributeHandlers.put( HTML.Attribute.FACE, new FontFamilyApplier() );
			RichTextDocument.attributeHandlers.put( CSS.Attribute.FONT_FAMILY, new ToStringFontFamilyApplier() );
			RichTextDocument.attributeHandlers.put( CSS.Attribute.FONT_SIZE, new ToStringFontSizeApplier() );
			RichTextDocument.attributeHandlers.put( CSS.Attribute.TEXT_INDENT, new FirstLineIndentApplier() );
			RichTextDocument.attributeHandlers.put( CSS.Attribute.MARGIN_LEFT, new LeftIndentApplier() );
			RichTextDocument.attributeHandlers.put( CSS.Attribute.MARGIN_RIGHT, new RightIndentApplier() );
			RichTextDocument.attributeHandlers.put( CSS.Attribute.MARGIN_TOP, new SpaceAboveApplier() );
			RichTextDocument.attributeHandlers.put( CSS.Attribute.MARGIN_BOTTOM, new MarginBottomHandler() );
			RichTextDocument.attributeHandlers.put( HTML.Tag.I, new ItalicApplier() );
			RichTextDocument.attributeHandlers.put( HTML.Attribute.SIZE, new FontSizeApplier() );
			RichTextDocument.attributeHandlers.put( HTML.Tag.S, new StrikeThroughApplier() );
			RichTextDocument.attributeHandlers.put( HTML.Tag.STRIKE, new StrikeThroughHandler() );
			RichTextDocument.attributeHandlers.put( HTML.Tag.STRONG, new BoldApplier() );
			RichTextDocument.attributeHandlers.put( HTML.Tag.SUB, new SubscriptApplier() );
			RichTextDocument.attributeHandlers.put( HTML.Tag.SUP, new SuperscriptApplier() );

			// Other attribute handlers

			RichTextDocument.attributeHandlers.put( "tab_stops", new TabSetApplier() );
			RichTextDocument.attributeHandlers.put( HTML.Tag.U, new UnderlineApplier() );
		}
	}

	/**
	 * A target for this document.
	 */
	protected RenderTarget media = RenderTarget.TARGET_SCREEN;
	/**
	 * A base font for text which does not specify its own face or size.
	 */
	protected FontDescriptor defaultFont;
	protected ScriptLoader interpreter;
	protected ScaleFactor zoomScale = new ScaleFactor( 1.0f );


	/**
	 * Initializes this class.
	 */
	protected RichTextDocument() {
		// The interpreter is null here, so script evaluation and script validation need a subclass
		// that sets it.
		super();
		interpreter = null;
	}

	/**
	 * Formats the document, starting at its first character, so that it matches a given array of bytes.
	 *
	 * @param data
	 * 		is an array of serialized formatting commands
	 */
	public void applyFormatting( byte[] data, Color fgColor, Color textColor, Color hlColor, boolean rastered, boolean isLeftToRight ) {
		this.applyFormatting( 0, data, fgColor, textColor, hlColor, rastered, isLeftToRight );
	}

	/**
	 * Formats the portion of a document which starts at a given {@link Character character} offset
	 * so that it matches a given array of bytes.
	 *
	 * @param offset
	 * 		is the position, in characters, at which to start formatting the document
	 * @param data
	 * 		is an array of serialized formatting commands
	 */
	public void applyFormatting( int offset, byte[] data, Color fgColor, Color textColor, Color hlColor, boolean rastered, boolean isLeftToRight ) {

		if ( data != null ) {

			DataInputStream input = null;

			try {
				ByteArrayInputStream bytes = new ByteArrayInputStream( data );
				input = new DataInputStream( bytes );
				// The stream is a sequence of blocks, each starting with a ControlWord. Styles
				// must be registered before the runs and paragraphs that refer to them by index.
				// getFormatting writes character formats first, then runs, paragraphs, images,
				// objects and scripts.
				while ( input.available() > 0 ) {

					short token = input.readShort();

					switch ( ControlWord.fromShort( token ) ) {
						case CHARACTER_FORMATTING:
							this.applyCharacterStyles( fgColor, input );
							break;
						case RUN_DESCRIPTORS:
							// Runs and paragraphs replace existing attributes only when the text
							// is not rastered. Rastered text merges them instead.
							this.applyRunDescriptors( offset, input, !rastered );
							break;
						case PARAGRAPH_FORMATTING:
							this.applyParagraphStyles( offset, input, isLeftToRight );
							break;
						case PARAGRAPH_DESCRIPTORS:
							this.applyParagraphDescriptors( offset, input, !rastered );
							break;
						case IMAGE_DESCRIPTORS:
							this.applyImageDescriptors( offset, input );
							break;
						case OBJECT_DESCRIPTORS:
							this.applyObjectDescriptors( offset, input );
							break;
						case SCRIPT_DESCRIPTORS:
							this.applyScripts( offset, input, rastered );
							break;
					}
				}

				// Apply the override text color, if set
				if ( textColor != null ) {
					MutableAttributeSet textAttributes = new SimpleAttributeSet();
					StyleConstants.setForeground( textAttributes, textColor );
					this.setCharacterAttributes( 0, this.getLength(), textAttributes, false );
				}

				// Apply background color, if set
				if ( hlColor != null ) {
					MutableAttributeSet hlAttributes = new SimpleAttributeSet();
					StyleConstants.setBackground( hlAttributes, hlColor );
					this.setCharacterAttributes( 0, this.getLength(), hlAttributes, false );
				}

				// This runs last so that the monospaced font of the non-breaking hyphens is not
				// overwritten by the run styles applied above.
				this.monospaceHyphens();
			}
			catch ( Exception exception ) {
				// Any read or layout failure is rethrown unchecked, and the stream is still closed
				// in finally.
				throw new RuntimeException( exception );
			}
			finally {
				try {
					if ( input != null ) {
						input.close();
					}
				}
				catch ( IOException exception ) {
					log.error( "Failed to close DataInputStream", exception );
				}
			}
		}
	}

	public void applyHighlightBackgroundColorDecoration( int offset, int length, Color value ) {
		MutableAttributeSet highlight = new SimpleAttributeSet();
		StyleConstants.setBackground( highlight, value );
		this.setCharacterAttributes( offset, length, highlight, false );
	}

	protected abstract void insertText( int offset, String scriptOutput, boolean rastered );

	public abstract void applyZoomFactor( Element root );

	/**
	 * Returns the real length of a styled document with XHTML source.
	 *
	 * @param source
	 * 		is the XHTML source
	 *
	 * @return <code>int</code>
	 */
	public static int calculateRawLength( String source, ScriptProcessor processor ) throws IOException, BadLocationException {

		// Validate arguments

		if ( source == null ) {
			throw new IllegalArgumentException( "Null: text" );
		}

		// Instance
		MathHtmlDocument document = new MathHtmlDocument( source, new ScriptPassThrough() );
		int length = document.getLength();

		// A leading newline is not counted
		if ( document.getLength() > 0
				&& "\n".equals( document.getText( 0, 1 ) ) ) {
			return --length;
		}

		return length;
	}

	/**
	 * Evaluates the given script source and returns a value which is to be displayed
	 * in the place of its tag.
	 *
	 * @param source
	 * 		is the script source
	 */
	private String evaluateScript( String source ) {
		try {
			Object result = this.interpreter.evaluate( source );
			if ( null == result ) {
				log.error( "Scripting exception, the script evaluation returned null" );
				// Newlines are replaced so the whole script source fits on one log line.
				log.error( source.replaceAll( "\n", " <new line> " ) );
			}
			// A null result shows the text "ERROR" in the document instead of throwing.
			// Compilation and runtime failures are logged and rethrown as IllegalStateException.
			return ( null == result ) ? "ERROR" : result.toString();
		}
		catch ( CompilationFailedException ex ) {
			log.error( "Scripting exception, the script evaluation returned error" );
			log.error( source.replaceAll( "\n", " <new line> " ) );
			throw new IllegalStateException( ex );
		}
		catch ( Exception e ) {
			log.error( "Scripting exception, the script evaluation returned error" );
			log.error( source.replaceAll( "\n", " <new line> " ) );
			throw new IllegalStateException( e );
		}
	}

	/**
	 * Selects the correct font for the non-breaking character '&#8209;'.
	 */
	private void monospaceHyphens() throws BadLocationException {

		String text = this.getText( 0, this.getLength() );

		// Each U+2011 character is restyled on its own, keeping all its other attributes and
		// setting only the font family to monospaced.
		for ( int position = text.indexOf( '\u2011' ); position >= 0; position = text.indexOf( '\u2011', position + 1 ) ) {
			Element character = this.getCharacterElement( position );
			AttributeSet oldAttributes = character.getAttributes();
			MutableAttributeSet newAttributes = new SimpleAttributeSet( oldAttributes.copyAttributes() );

			StyleConstants.setFontFamily( newAttributes, "monospaced" );
			this.setCharacterAttributes( position, 1, newAttributes, true );
		}
	}

	/**
	 * Returns the {@link FontDescriptor font} which is used for
	 * a plain text rendering of this document.
	 *
	 * @return Returns a <code>FontDescriptor</code> which has face and size
	 */
	public FontDescriptor getDefaultFont() {
		return this.defaultFont;
	}

	/**
	 * Serializes the formatting of characters from begin to end into the format read by
	 * applyFormatting. All offsets are written relative to begin.
	 */
	public byte[] getFormatting( int begin, int end ) {
		DataOutputStream textStream = null;
		DataOutputStream imageStream = null;
		DataOutputStream objectStream = null;
		DataOutputStream scriptStream = null;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();

		try {
			textStream = new DataOutputStream( bytes );

			ByteArrayOutputStream imageSources = new ByteArrayOutputStream();
			imageStream = new DataOutputStream( imageSources );
			ByteArrayOutputStream objectSources = new ByteArrayOutputStream();
			objectStream = new DataOutputStream( objectSources );

			int imageCount = 0;
			int objectCount = 0;

			ByteArrayOutputStream scriptSources = new ByteArrayOutputStream();
			scriptStream = new DataOutputStream( scriptSources );
			int scriptCount = 0;

			List<AttributeSet> formats = new ArrayList<AttributeSet>();
			List<Element> runs = new ArrayList<Element>();

			int index = begin;
			int offset = begin;

			// Write out image, object and script data inline
			while ( offset < end ) {
				// The loop walks the leaf character elements from begin. The last run is cut at
				// end. Each distinct attribute set is stored once, and runs refer to it by its
				// index in formats.
				Element current = this.getCharacterElement( index );
				AttributeSet currentAttributes = current.getAttributes();

				if ( current.getEndOffset() >= end ) {
					offset = end;
				} else {
					offset = current.getEndOffset();
				}

				// List.contains compares AttributeSets with equals, so equal sets from different
				// elements share one format index.
				if ( !formats.contains( currentAttributes ) ) {
					formats.add( currentAttributes );
				}

				// IMG
				if ( writeImageDescriptor( currentAttributes, imageStream ) ) {
					++imageCount;
				}
				// OBJECT
				if ( writeObjectDescriptor( currentAttributes, objectStream ) ) {
					++objectCount;
				}
				// SCRIPT
				if ( writeScriptDescriptor( currentAttributes, scriptStream ) ) {
					++scriptCount;
				}

				runs.add( current );

				index = offset;
			}


			// The block order written here matches the order applyFormatting needs. Styles come
			// before runs and paragraphs, and the placeholder replacements come last.
			textStream.writeShort( ControlWord.CHARACTER_FORMATTING.asInt() ); // Record type marker
			textStream.writeShort( formats.size() );        // Element count

			writeCharacterFormats( formats, textStream );
			writeRuns( textStream, runs, formats, begin, end );

			writeParagraphs( textStream, begin, end );

			writeImageDescriptors( textStream, imageSources, imageCount );
			writeObjectDescriptors( textStream, objectSources, objectCount );
			writeScripts( textStream, scriptSources, scriptCount );

			// Closing here flushes the stream into bytes before toByteArray. The extra close in
			// finally is harmless.
			textStream.close();

		}
		catch ( IOException exception ) {
			throw new IllegalStateException( exception );
		}
		finally {
			if ( textStream != null ) {
				try {
					textStream.close();
				}
				catch ( IOException exception ) {
					log.error( "Failed to close outputStream", exception );
				}
			}
			if ( imageStream != null ) {
				try {
					imageStream.close();
				}
				catch ( IOException exception ) {
					log.error( "Failed to close imageStream", exception );
				}
			}
			if ( objectStream != null ) {
				try {
					objectStream.close();
				}
				catch ( IOException exception ) {
					log.error( "Failed to close objectStream", exception );
				}
			}
			if ( scriptStream != null ) {
				try {
					scriptStream.close();
				}
				catch ( IOException exception ) {
					log.error( "Failed to close scriptStream", exception );
				}
			}
		}

		return bytes.toByteArray();
	}

	/**
	 * Writes an image descriptor for the given attributes, if they describe an image.
	 *
	 * @return <code>true</code> if a descriptor was written
	 */
	private static boolean writeImageDescriptor( AttributeSet attributes, DataOutputStream output ) throws IOException {
		if ( !attributes.isDefined( "image_src" ) ) {
			return false;
		}

		String source = (String) attributes.getAttribute( "image_src" );
		output.writeShort( ControlWord.IMAGE_DESCRIPTOR.asInt() );
		output.writeShort( ControlWord.IMAGE_START.asInt() );
		output.writeFloat( (Float) attributes.getAttribute( "image_start" ) );
		output.writeShort( ControlWord.IMAGE_END.asInt() );
		output.writeFloat( (Float) attributes.getAttribute( "image_end" ) );
		output.writeShort( ControlWord.IMAGE_ALIGNMENT.asInt() );
		// The align attribute is expected to hold a ControlWord here. It must be present, or this
		// cast throws.
		output.writeShort( ( (ControlWord) attributes.getAttribute( ALIGN_ATTR_NAME ) ).asInt() );
		output.writeShort( ControlWord.IMAGE_SOURCE.asInt() );
		// Each string is preceded by its length as a float ahead of the writeUTF length prefix.
		// Readers skip this float.
		output.writeFloat( source.length() );
		output.writeUTF( source );
		if ( attributes.getAttribute( WIDTH_ATTR_NAME ) != null ) {
			output.writeShort( ControlWord.WIDTH.asInt() );
			// Width and height are optional and are written only when set.
			output.writeInt( (Integer) attributes.getAttribute( WIDTH_ATTR_NAME ) );
		}
		if ( attributes.getAttribute( HEIGHT_ATTR_NAME ) != null ) {
			output.writeShort( ControlWord.HEIGHT.asInt() );
			output.writeInt( (Integer) attributes.getAttribute( HEIGHT_ATTR_NAME ) );
		}
		output.writeShort( ControlWord.END.asInt() );
		return true;
	}

	/**
	 * Writes an object descriptor for the given attributes, if they describe a component binding.
	 *
	 * @return <code>true</code> if a descriptor was written
	 */
	private static boolean writeObjectDescriptor( AttributeSet attributes, DataOutputStream output ) throws IOException {
		if ( !attributes.isDefined( COMPONENT_INDEX ) ) {
			return false;
		}

		output.writeShort( ControlWord.OBJECT_DESCRIPTOR.asInt() );
		String page = (String) attributes.getAttribute( COMPONENT_PAGE );
		output.writeShort( ControlWord.OBJECT_PAGE.asInt() );
		output.writeFloat( page.length() );
		output.writeUTF( page );
		output.writeShort( ControlWord.OBJECT_INDEX.asInt() );
		// The component index is written as a short, so it must be stored as a Short attribute, as
		// applyObjectDescriptors does.
		output.writeShort( ( (Short) attributes.getAttribute( COMPONENT_INDEX ) ).shortValue() );
		output.writeShort( ControlWord.OBJECT_START.asInt() );
		output.writeFloat( (Float) attributes.getAttribute( "object_start" ) );
		output.writeShort( ControlWord.OBJECT_END.asInt() );
		output.writeFloat( (Float) attributes.getAttribute( "object_end" ) );
		if ( attributes.isDefined( ALIGN_ATTR_NAME ) ) {
			output.writeShort( ControlWord.OBJECT_ALIGNMENT.asInt() );
			output.writeShort( ( (ControlWord) attributes.getAttribute( ALIGN_ATTR_NAME ) ).asInt() );
		}
		output.writeShort( ControlWord.END.asInt() );
		return true;
	}

	/**
	 * Writes a script descriptor for the given attributes, if they describe a script, and
	 * validates its source with the interpreter.
	 *
	 * @return <code>true</code> if a descriptor was written
	 */
	private boolean writeScriptDescriptor( AttributeSet attributes, DataOutputStream output ) throws IOException {
		if ( !attributes.isDefined( SCRIPT_SOURCE_ATTR_NAME ) ) {
			return false;
		}

		String source = (String) attributes.getAttribute( SCRIPT_SOURCE_ATTR_NAME );
		output.writeShort( ControlWord.SCRIPT_DESCRIPTOR.asInt() );
		output.writeShort( ControlWord.SCRIPT_START.asInt() );
		output.writeFloat( (Float) attributes.getAttribute( "script_start" ) );
		output.writeShort( ControlWord.SCRIPT_END.asInt() );
		output.writeFloat( (Float) attributes.getAttribute( "script_end" ) );
		output.writeShort( ControlWord.SCRIPT_TYPE.asInt() );
		String type = (String) attributes.getAttribute( "script_type" );
		// A missing script type is written as an empty string with length 0, so the record layout
		// is always the same.
		output.writeFloat( type == null ? 0.0f : type.length() );
		output.writeUTF( type == null ? "" : type );
		output.writeShort( ControlWord.SCRIPT_SOURCE.asInt() );
		output.writeFloat( source.length() );
		output.writeUTF( source );
		output.writeShort( ControlWord.END.asInt() );
		// Validation happens after the descriptor has been written. If it throws, getFormatting
		// fails as a whole.
		this.interpreter.validate( source );
		return true;
	}

	/**
	 * Returns the {@link RenderTarget media} against which this document renders.
	 *
	 * @return Returns a <code>RenderTarget</code> representing the media rendering.
	 */
	public RenderTarget getMedia() {
		return this.media;
	}

	/**
	 * Provides the position in a string, given the <code>line</code> and offset
	 * within a line, at which a cursor would be placed.
	 *
	 * @param line
	 * 		is the number of the line
	 * @param inlineOffset
	 * 		is the number of characters following the initial character of the line where the
	 * 		cursor should be placed
	 *
	 * @throws IllegalArgumentException
	 * 		if the line is zero
	 */
	public int getPosition( int line, int inlineOffset ) throws BadLocationException {
		// Load the text from the string
		RichTextDocument document = this;
		List<String> lines = new ArrayList<String>();
		String text = document.getText( 0, document.getLength() );

		// Ensure that the text's final character is a newline
		if ( !text.endsWith( "\n" ) ) {
			// A newline is appended when missing so the last line is also ended and counted.
			text += "\n";
		}

		// Parse the text into several lines
		int offset = 0;
		int length = text.length();

		// A carriage return is searched for on each line only if the text has one at all. Either
		// \r or \n ends a line, and that character stays part of the line.
		int crlf = text.indexOf( '\r', 0 );
		while ( offset < length ) {

			int lf = text.indexOf( '\n', offset );

			if ( crlf >= 0 ) {
				crlf = text.indexOf( '\r', offset );
				if ( crlf >= 0 && crlf < lf ) {
					lf = crlf;
				}
			}

			if ( lf == -1 ) {
				lf = length;
			}

			// Each line keeps its terminator, so the line lengths add up to a character offset.
			lines.add( text.substring( offset, lf + 1 ) );
			offset = lf + 1;
		}

		// Validate arguments

		if ( lines == null ) {
			throw new NullPointerException( "Exception: Unable to parse string into lines." );
		}

		// Lines are numbered from 1. A line number past the last line returns the total length
		// without adding inlineOffset.
		if ( line == 0 ) {
			throw new IllegalArgumentException( "line=0" );
		}

		/*
		 Add the lengths of the preceding lines, then the offset within the requested line
		 */
		int result = 0;
		for ( int index = 0; index < lines.size(); ++index ) {
			String current = lines.get( index );

			// For example, lines "ab\n" and "cd\n" with line 2 and inlineOffset 1 give 3 + 1 = 4.
			if ( line == index + 1 ) {
				result += inlineOffset;
				break;
			} else {
				result += current.length();
			}
		}
		return result;
	}

	/**
	 * Parses a <code>DataInputStream</code> exclusively for character formatting directives,
	 * and registers a style for each character format read.
	 *
	 * @param input
	 * 		is the data source
	 *
	 * @throws IllegalArgumentException
	 * 		if <code>stream</code> is <code>null</code>
	 */
	private void applyCharacterStyles( Color color, DataInputStream input ) throws IOException {
		if ( input == null ) {
			throw new IllegalArgumentException( "Null:stream" );
		}

		// Attempt to obtain the default style

		Style defaultCharacterStyle = this.getStyle( RichTextDocument.DEFAULT_STYLE_NAME );

		// Create the default character style

		if ( ( defaultCharacterStyle ) == null ) {
			defaultCharacterStyle = this.addStyle( RichTextDocument.DEFAULT_STYLE_NAME, null );
			if ( this.defaultFont != null ) {

				if ( null == defaultCharacterStyle.getAttribute( StyleConstants.FontFamily ) ) {
					// Font faces are stored in lower case.
					String face = this.defaultFont.getFace().toLowerCase();
					StyleConstants.setFontFamily( defaultCharacterStyle, face );
				}

				if ( null == defaultCharacterStyle.getAttribute( StyleConstants.FontSize ) ) {
					defaultCharacterStyle.addAttribute( UNADJUSTED_FONT_SIZE, this.defaultFont.getSize().intValue() );
					int fontSize = this.zoomScale.apply( this.defaultFont.getSize().intValue() );
					fontSize = DisplayUtils.toPixelSize( fontSize, this.media.getDpi() );

					StyleConstants.setFontSize( defaultCharacterStyle, fontSize );
				}

				if ( null == defaultCharacterStyle.getAttribute( StyleConstants.Italic )
						&& this.defaultFont.isItalic() ) {
					StyleConstants.setItalic( defaultCharacterStyle, this.defaultFont.isItalic() );
				}

				if ( null == defaultCharacterStyle.getAttribute( StyleConstants.Bold )
						&& this.defaultFont.isBold() ) {
					StyleConstants.setBold( defaultCharacterStyle, this.defaultFont.isBold() );
				}

			}
		}

		// Read in the count of Character Formats defined
		short count = input.readShort();

		short token;

		// Read the character formats saved with the document
		// These will be paired with specific segments of text
		for ( int formatNumber = 0; formatNumber < count; ++formatNumber ) {

			Integer unadjustedFontSize = null; // Not defined

			// Character styles are named by their position in the format list ("c.0", "c.1", ...).
			// An existing style of that name is reused and has new attributes added on top, so
			// values from an earlier call can persist.
			String name = "c." + formatNumber;

			Style currentStyle = this.getStyle( name );
			if ( currentStyle == null ) {
				currentStyle = this.addStyle( name, defaultCharacterStyle );
			}

			// The caller's foreground colour is the base for every format. A CF_COLOR word later
			// in the same record overrides it.
			StyleConstants.setForeground( currentStyle, color );

			token = input.readShort();

			while ( ( token != ControlWord.END.asShort() ) ) {

				switch ( ControlWord.fromShort( token ) ) {
					case CHARACTER_FORMAT:

						break;
					case CF_BOLD:
						StyleConstants.setBold( currentStyle, true );
						break;
					case CF_COLOR:
						StyleConstants.setForeground( currentStyle,
								new Color( input.readInt() ) );
						break;
					case CF_FAMILY:
						break;
					case CF_FONT:
						// This float is a length prefix that writeUTF already encodes, so it is
						// read and discarded.
						input.readFloat();
						String fontName = input.readUTF();
						StyleConstants.setFontFamily( currentStyle, fontName );
						break;
					case CF_HIGHLIGHT:
						StyleConstants.setBackground( currentStyle,
								new Color( input.readInt() ) );
						break;
					case CF_ITALIC:
						StyleConstants.setItalic( currentStyle, true );
						break;
					case CF_SIZE: {
						unadjustedFontSize = input.readInt();
						// The size before zoom and DPI is kept beside the scaled one so it can be
						// used again when the zoom changes.
						currentStyle.addAttribute( UNADJUSTED_FONT_SIZE, unadjustedFontSize );
						// Sizes are zoomed first and then turned into pixels for the target DPI.
						int fontSize = this.zoomScale.apply( unadjustedFontSize.intValue() );
						fontSize = DisplayUtils.toPixelSize( fontSize, this.media.getDpi() );
						StyleConstants.setFontSize( currentStyle, fontSize );
					}
					break;
					case CF_STRIKE:
						StyleConstants.setStrikeThrough( currentStyle, true );
						break;
					case CF_SUB: {
						// Subscript and superscript sizes are 3 points below the size read earlier
						// in the same record, or the default font size if none was read. For
						// example, CF_SIZE 12 followed by CF_SUB gives 9 before zoom and DPI. If
						// CF_SIZE comes after CF_SUB, that later value wins. With no size and no
						// default font this throws a NullPointerException.
						int fontSize = ( unadjustedFontSize == null ) ? this.defaultFont.getSize().intValue() : unadjustedFontSize;
						fontSize -= 3;
						currentStyle.addAttribute( UNADJUSTED_FONT_SIZE, fontSize );
						fontSize = this.zoomScale.apply( fontSize );
						fontSize = DisplayUtils.toPixelSize( fontSize, this.media.getDpi() );
						StyleConstants.setFontSize( currentStyle, fontSize );

						StyleConstants.setSubscript( currentStyle, true );
					}
					break;
					case CF_SUPER: {
						int fontSize = ( unadjustedFontSize == null ) ? this.defaultFont.getSize().intValue() : unadjustedFontSize;
						fontSize -= 3;
						currentStyle.addAttribute( UNADJUSTED_FONT_SIZE, fontSize );
						fontSize = this.zoomScale.apply( fontSize );
						fontSize = DisplayUtils.toPixelSize( fontSize, this.media.getDpi() );
						StyleConstants.setFontSize( currentStyle, fontSize );

						StyleConstants.setSuperscript( currentStyle, true );
					}
					break;
					case CF_UNDERLINE:
						StyleConstants.setUnderline( currentStyle, true );
						break;
					// This branch is never reached because the loop exits on END. Clearing the
					// size per format relies on the local variable being reset for each format.
					case END:
						unadjustedFontSize = null;
						break;
					default:
						throw new IllegalArgumentException( "Unrecognized control word" );
				}

				// Read the next token

				token = input.readShort();
			}
		}


	}

	/**
	 * Parses a <code>DataInputStream</code> exclusively for image formatting directives,
	 * and applies the directives to the document.
	 *
	 * @param input
	 * 		is the data source
	 */
	protected abstract void applyImageDescriptors( int documentOffset, DataInputStream input );

	/**
	 * Parses a <code>DataInputStream</code> exclusively for component binding directives,
	 * and applies the directives to the document.
	 *
	 * @param input
	 * 		is the data source
	 *
	 * @throws IllegalArgumentException
	 * 		if <code>stream</code> is <code>null</code>
	 */
	protected final void applyObjectDescriptors( int documentOffset, DataInputStream input ) throws IOException, BadLocationException {

		if ( input == null ) {
			throw new IllegalArgumentException( "Null: stream" );
		}

		short count = input.readShort();

		for ( int object = 0; object < count; ++object ) {

			short token = input.readShort(); // Control Word

			float start = 0, end = 0;

			MutableAttributeSet objectSet = new SimpleAttributeSet();

			// Capture attributes for this object

			while ( ( token != ControlWord.END.asShort() ) ) {
				switch ( ControlWord.fromShort( token ) ) {
					case OBJECT_DESCRIPTOR:

						break;
					case OBJECT_INDEX:
						objectSet.addAttribute( RichTextDocument.COMPONENT_INDEX, input.readShort() );
						break;
					case OBJECT_PAGE:
						input.readFloat();
						String page = input.readUTF();
						objectSet.addAttribute( RichTextDocument.COMPONENT_PAGE, page );
						break;
					case OBJECT_START:
						start = input.readFloat();
						break;
					case OBJECT_END:
						end = input.readFloat();
						break;
					case OBJECT_ALIGNMENT:
						objectSet.addAttribute( ALIGN_ATTR_NAME, input.readShort() );
						break;
					default:
						throw new IllegalArgumentException( String.format( "Unrecognized control word [%d]", token ) );
				}

				token = input.readShort();

				// The component is placed as soon as the END word is seen here, while it is still
				// known. The outer while then sees END and ends this object's loop. A record
				// without a start or end replaces from 0 with length 0.
				if ( ( token == ControlWord.END.asShort() ) ) {
					// Replace the indicated range with the component placeholder
					StyleConstants.setComponent( objectSet, this.objectComponent );
					// The whole serialized range is swapped for one placeholder character that
					// carries the component. For example, start 5 and end 8 at documentOffset 100
					// replace the 3 characters at 105 to 107 with one character. Every later
					// offset therefore moves back by end - start - 1.
					this.replace( (int) ( start + documentOffset ), (int) ( end - start ), "\u03bb", objectSet );
				}

			}
		}
	}

	/**
	 * Applies paragraph formatting directives to the document between the
	 * specified offsets in characters.
	 *
	 * @param offset
	 * 		is the position, in characters, in the document at which the described paragraphs start
	 * @param input
	 * 		is the data source
	 *
	 * @throws IllegalArgumentException
	 * 		if <code>stream</code> is <code>null</code>
	 */
	private void applyParagraphDescriptors( int offset, DataInputStream input, boolean replace ) throws IOException {

		if ( input == null ) {
			throw new IllegalArgumentException( "Null:stream" );
		}

		short count = input.readShort();

		for ( int paragraph = 0; paragraph < count; ++paragraph ) {

			float start = 0, end = 0;
			short styleIndex = 0;

			short token = input.readShort();

			while ( token != ControlWord.END.asShort() ) {
				switch ( ControlWord.fromShort( token ) ) {
					case PARAGRAPH_DESCRIPTOR:
						break;
					case PARAGRAPH_START:
						start = input.readFloat();
						break;
					case PARAGRAPH_END:
						end = input.readFloat();
						break;
					case PARAGRAPH_FORMAT:
						styleIndex = input.readShort();
						break;
					default:
						throw new IllegalArgumentException( "Unrecognized control word" );
				}

				token = input.readShort();

				// The style is applied once per descriptor, when its closing END is the next
				// token. Start, end and style index may come in any order before it.
				if ( token == ControlWord.END.asShort() ) {
					// This looks up a "p.N" style created by applyParagraphStyles. If the
					// paragraph formatting block did not come first in the stream, the style is
					// null.
					Style paragraphStyle = this.getStyle( new StringBuilder().append( "p." ).append( styleIndex ).toString() );
					this.setParagraphAttributes( (int) ( start + offset ), (int) ( end - start ), paragraphStyle, replace );
				}
			}

		}
	}

	/**
	 * Parses a <code>InputStream</code> exclusively for paragraph formatting directives,
	 * and registers a style for each paragraph format read.
	 *
	 * @param input
	 * 		is the data source
	 *
	 * @throws IllegalArgumentException
	 * 		if <code>stream</code> is <code>null</code>
	 */
	private void applyParagraphStyles( int offset, DataInputStream input, boolean isLeftToRight ) throws IOException {
		if ( input == null ) {
			throw new IllegalArgumentException( "Null:stream" );
		}

		Style defaultStyle = this.getStyle( RichTextDocument.DEFAULT_STYLE_NAME );

		short count = input.readShort();

		for ( int paragraph = 0; paragraph < count; ++paragraph ) {

			// Paragraph styles are named by their position in the format list ("p.0", "p.1", ...).
			// That is the same index the paragraph descriptors write and read back.
			Style currentStyle = this.addStyle( new StringBuilder().append( "p." ).append( paragraph ).toString(), defaultStyle );

			List<TabStop> stops = new ArrayList<TabStop>();

			short token = input.readShort();

			while ( token != ControlWord.END.asShort() ) {
				switch ( ControlWord.fromShort( token ) ) {
					case PARAGRAPH_FORMAT:
						break;
					case PF_ALIGN_CENTER:
						StyleConstants.setAlignment( currentStyle, StyleConstants.ALIGN_CENTER );
						break;
					case PF_ALIGN_JUSTIFIED:
						StyleConstants.setAlignment( currentStyle, StyleConstants.ALIGN_JUSTIFIED );
						break;
					case PF_ALIGN_LEADING:
						// Leading and trailing alignment become left or right here, depending on
						// the text direction given by the caller.
						StyleConstants.setAlignment( currentStyle, isLeftToRight ? StyleConstants.ALIGN_LEFT : StyleConstants.ALIGN_RIGHT );
						break;
					case PF_ALIGN_LEFT:
						StyleConstants.setAlignment( currentStyle, StyleConstants.ALIGN_LEFT );
						break;
					case PF_ALIGN_RIGHT:
						StyleConstants.setAlignment( currentStyle, StyleConstants.ALIGN_RIGHT );
						break;
					case PF_ALIGN_TRAILING:
						StyleConstants.setAlignment( currentStyle, isLeftToRight ? StyleConstants.ALIGN_RIGHT : StyleConstants.ALIGN_LEFT );
						break;
					case PF_FIRST_INDENT:
						// Indents are scaled to the target DPI, while space above, space below and
						// line spacing are stored as read.
						StyleConstants.setFirstLineIndent( currentStyle, this.scaleForDPI( input.readFloat() ) );
						break;
					case PF_LEFT_INDENT:
						StyleConstants.setLeftIndent( currentStyle, this.scaleForDPI( input.readFloat() ) );
						break;
					case PF_RIGHT_INDENT:
						StyleConstants.setRightIndent( currentStyle, this.scaleForDPI( input.readFloat() ) );
						break;
					case PF_SPACE_AFTER:
						StyleConstants.setSpaceBelow( currentStyle, input.readFloat() );
						break;
					case PF_SPACE_BEFORE:
						StyleConstants.setSpaceAbove( currentStyle, input.readFloat() );
						break;
					case PF_LINE_SPACING:
						StyleConstants.setLineSpacing( currentStyle, input.readFloat() );
						break;
					case TAB_SET: {
						float position = 0;
						int alignment = 0;
						int leader = 0;

						short tabCount = input.readShort();

						for ( int index = 0; index < tabCount; ++index ) {

							token = input.readShort();

							while ( token != ControlWord.END.asShort() ) {
								switch ( ControlWord.fromShort( token ) ) {
									case TAB:
										break;
									case TAB_ALIGNMENT:
										alignment = input.readInt();
										break;
									case TAB_LEADER:
										leader = input.readInt();
										break;
									case TAB_POSITION:
										position = input.readFloat();
										break;
									default:
										throw new IllegalArgumentException( String.format( "Unrecognized control word: %s (%d)", ControlWord.fromShort( token ), token ) );
								}

								token = input.readShort();

								// A tab stop is saved only when its END word follows. Position,
								// alignment and leader carry over from the previous stop when a
								// later stop leaves them out.
								if ( token == ControlWord.END.asShort() ) {
									// The stop position is scaled for DPI. The result is then
									// rounded to the nearest whole pixel. For example, position 72
									// and a DPI ratio of 1.5 give 108.
									float scaledPosition = this.scaleForDPI( position );
									stops.add( new TabStop( (int) ( scaledPosition + 0.5 ), alignment, leader ) );
								}
							}
						}
					}
					break;
					default:
						throw new IllegalArgumentException( "Unrecognized control word" );
				}

				// Advance

				token = input.readShort();

				// Save the tab set

				if ( token == ControlWord.END.asShort() ) {
					if ( !stops.isEmpty() ) {
						StyleConstants.setTabSet( currentStyle, new TabSet( stops.toArray( new TabStop[stops.size()] ) ) );
					}
				}
			}
		}
	}

	/**
	 * Parses a <code>InputStream</code> exclusively for character run directives,
	 * and applies the run-specific formatting commands to the document.
	 *
	 * @param input
	 * 		is the data source
	 *
	 * @throws IllegalArgumentException
	 * 		if <code>stream</code> is <code>null</code>
	 */
	private void applyRunDescriptors( int offset, DataInputStream input, boolean replace ) throws IOException {
		if ( input == null ) {
			throw new IllegalArgumentException( "Null:stream" );
		}

		short count = input.readShort();

		for ( int run = 0; run < count; ++run ) {

			float start = 0, end = 0;

			short styleIndex = 0;

			// Read in ControlWords

			short token = input.readShort();

			while ( token != ControlWord.END.asShort() ) {
				switch ( ControlWord.fromShort( token ) ) {
					case RUN_DESCRIPTOR:

						break;
					case RUN_END:
						end = input.readFloat();
						break;
					case RUN_FONT:
						styleIndex = input.readShort();
						break;
					case RUN_START:
						start = input.readFloat();
						break;
					default:
						throw new IllegalArgumentException( "Unrecognized control word" );
				}

				token = input.readShort();

				if ( token == ControlWord.END.asShort() ) {
					// Apply the style to the indicated range

					Style style = this.getStyle( new StringBuilder().append( "c." ).append( styleIndex ).toString() );

					// Here, start and end are relative to the block being formatted, so offset
					// turns them into document positions. For example, start 2 and end 7 at offset
					// 40 style 5 characters from 40 + 2 = 42.
					this.setCharacterAttributes( (int) ( start + offset ), (int) ( end - start ), style, replace );
				}
			}
		}
	}

	/**
	 * Parses a <code>InputStream</code> exclusively for script data directives,
	 * evaluates each script and puts its result into the document.
	 *
	 * @param input
	 * 		is the data source
	 *
	 * @throws IllegalArgumentException
	 * 		if <code>stream</code> is <code>null</code>
	 */
	private void applyScripts( int offset, DataInputStream input, boolean rastered ) throws IOException, BadLocationException {
		Validator.requireNonNull( "stream", input );

		short count = input.readShort();
		// The count read comes from the stream and only sizes the deque. A negative value makes
		// the constructor throw.
		Deque<Insertable> scripts = new ArrayDeque<Insertable>( count );
		for ( int script = 0; script < count; ++script ) {

			int startOffset = 0;

			// Read in ControlWords

			short token = input.readShort();

			String scriptValue = "";

			while ( token != ControlWord.END.asShort() ) {
				switch ( ControlWord.fromShort( token ) ) {
					case SCRIPT_DESCRIPTOR:
						break;
					case SCRIPT_START:
						// The start offset is stored as a float and truncated to an int before the
						// block offset is added.
						startOffset = (int) input.readFloat();
						startOffset += offset;
						break;
					case SCRIPT_END:
						input.readFloat();
						break;
					case SCRIPT_SOURCE:
						input.readFloat();
						String scriptSource = input.readUTF();
						scriptValue = scriptSource;
						break;
					case SCRIPT_TYPE:
						input.readFloat();
						input.readUTF();
						break;
					default:
						throw new IllegalArgumentException( "Unrecognized control word" );
				}


				// Advance

				token = input.readShort();
			}
			String scriptOutput = this.evaluateScript( scriptValue );
			// Tabs in the script output are turned into a character reference before insertion.
			// The result is then passed to insertText as markup-like text rather than raw
			// characters.
			scriptOutput = scriptOutput.replaceAll( "\t", "&#09;" );

			// The script's end offset is read and thrown away; each script anchors only at its
			// start.
			scripts.addFirst( new Insertable( startOffset, scriptOutput ) );
		}

		// Insert in reverse order so earlier offsets stay valid
		for ( Insertable i : scripts ) {
			String text = i.getText();

			if ( text != null && text.length() != 0 ) {
				this.insertText( i.getOffset(), text, rastered );
			} else {
				// An empty script result deletes the single character that held the script's
				// place, so no placeholder stays visible.
				this.remove( i.getOffset(), 1 );
			}
		}


	}

	/**
	 * Scales a length to match a {@link #media target medium's} scaling relative to
	 * the default screen.
	 *
	 * @param source
	 * 		is a <code>float</code> representing a length in pixels
	 *
	 * @return Returns a <code>float</code> representing a platform-adjusted scaling
	 */
	public float scaleForDPI( float source ) {
		float result = source;
		// Scaling applies only when the target DPI differs from the default screen DPI. For
		// example, a target of 144 against a screen of 96 multiplies by 1.5.
		if ( this.media.getDpi() != RenderTarget.DEFAULT_SCREEN.getDpi() ) {
			result *= ( 1.0f * this.media.getDpi() / RenderTarget.DEFAULT_SCREEN.getDpi() );
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setCharacterAttributes( int offset, int length, AttributeSet font, boolean replace ) {

		int finalLength = length;

		// When a range reaches the very end of the content, the length is widened by one so the
		// implicit trailing newline that DefaultStyledDocument always keeps also takes the style.
		// For example, with 10 characters, a call with offset 4 and length 6 is passed on as
		// length 7.
		if ( offset + length == this.getLength() ) {
			++finalLength;
		}

		super.setCharacterAttributes( offset, finalLength, font, replace );
	}

	/**
	 * Records the {@link FontDescriptor font} which is used for a plain text rendering
	 * of this document.
	 *
	 * @param font
	 * 		is a <code>FontDescriptor</code> describing the default font
	 */
	public void setDefaultFont( FontDescriptor font ) {
		this.defaultFont = font;
	}

	/**
	 * Sets the {@link RenderTarget target media} against which this document renders.
	 *
	 * @param media
	 * 		is a <code>RenderTarget</code> representing the document's destination
	 */
	public void setMedia( RenderTarget media ) {
		this.media = media;
	}

	/**
	 * Indicates the zoom factor which is to be applied.
	 *
	 * @param value
	 * 		is a <code>double</code>
	 */
	public void setZoomFactor( double value ) {
		this.zoomScale.setFactor( (float) value );
	}

	/**
	 * Returns a String description of the Document
	 *
	 * @return Returns a <code>String</code> which includes the class name fields, etc.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder( "AbstractStyledTextDocument{" );
		builder.append( "defaultFont=" );
		builder.append( this.defaultFont );
		builder.append( ", interpreter=" );
		builder.append( this.interpreter );
		builder.append( ", media=" );
		builder.append( this.media );
		builder.append( ", zoomFactor=" );
		builder.append( this.zoomScale );
		builder.append( '}' );
		return builder.toString();
	}

	/**
	 * Writes serialized image data to the provided output stream.
	 *
	 * @param output
	 * 		is a <code>DataOutputStream</code>
	 * @param source
	 * 		is a <code>ByteArrayOutputStream</code>
	 * @param imageCount
	 * 		is the number of image descriptors in <code>source</code>
	 */
	private static void writeImageDescriptors( DataOutputStream output, ByteArrayOutputStream source, int imageCount ) throws IOException {

		// Write out the IMAGE descriptor (if any images were included)
		if ( imageCount > 0 ) {
			DataInputStream input = null;

			try {
				ByteArrayInputStream byteStream = new ByteArrayInputStream( source.toByteArray() );
				input = new DataInputStream( byteStream );

				output.writeShort( ControlWord.IMAGE_DESCRIPTORS.asInt() ); // Start of image list
				output.writeShort( imageCount );                            // Number of images
				// The buffered image records are copied token by token, so every field type must
				// match what writeImageDescriptor wrote. An unknown word stops the copy.
				while ( input.available() > 0 ) {
					short token = input.readShort();

					switch ( ControlWord.fromShort( token ) ) {
						case END:
							output.writeShort( token );
							break;
						case HEIGHT:
							output.writeShort( token );
							output.writeInt( input.readInt() );
							break;
						case IMAGE_ALIGNMENT:
							output.writeShort( token );
							output.writeShort( input.readShort() );
							break;
						case IMAGE_DESCRIPTOR:
							output.writeShort( token );
							break;
						case IMAGE_END:
							output.writeShort( token );
							output.writeFloat( input.readFloat() );
							break;
						case IMAGE_SOURCE:
							output.writeShort( token );
							output.writeFloat( input.readFloat() );
							output.writeUTF( input.readUTF() );
							break;
						case IMAGE_START:
							output.writeShort( token );
							output.writeFloat( input.readFloat() );
							break;
						case WIDTH:
							output.writeShort( token );
							output.writeInt( input.readInt() );
							break;
						default:
							throw new IllegalArgumentException( "Unrecognized control word" );
					}
				}
				// An END word closes the image block after the count and its records.
				output.writeShort( ControlWord.END.asInt() );
			}
			finally {
				if ( input != null ) {
					input.close();
				}
			}
		}
	}

	/**
	 * Writes serialized object-component binding data to the provided output stream.
	 *
	 * @param output
	 * 		is a <code>DataOutputStream</code>
	 * @param objectSrc
	 * 		holds the serialized object descriptors
	 * @param objectCount
	 * 		is the number of object descriptors in <code>objectSrc</code>
	 */
	private static void writeObjectDescriptors( DataOutputStream output, ByteArrayOutputStream objectSrc, int objectCount ) throws IOException {
		// No object block is written when there are no objects, so readers must not expect one.
		if ( objectCount <= 0 ) {
			return;
		}

		// Write out Object Descriptor struct
		if ( objectCount > 0 ) {
			DataInputStream objectStream = null;

			try {
				// Stream setup and preparation
				ByteArrayInputStream bais = new ByteArrayInputStream( objectSrc.toByteArray() );
				objectStream = new DataInputStream( bais );

				output.writeShort( ControlWord.OBJECT_DESCRIPTORS.asInt() ); // Start of object list
				output.writeShort( objectCount );
				while ( objectStream.available() > 0 ) {
					short token = objectStream.readShort();

					switch ( ControlWord.fromShort( token ) ) {
						case END:
							output.writeShort( token );
							break;
						case OBJECT_ALIGNMENT:
							output.writeShort( token );
							output.writeShort( objectStream.readShort() );
							break;

						case OBJECT_DESCRIPTOR:
							output.writeShort( token );
							break;
						case OBJECT_END:
							output.writeShort( token );
							output.writeFloat( objectStream.readFloat() );
							break;

						case OBJECT_INDEX:
							output.writeShort( token );
							output.writeShort( objectStream.readShort() );
							break;
						case OBJECT_PAGE:
							output.writeShort( token );
							output.writeFloat( objectStream.readFloat() );
							output.writeUTF( objectStream.readUTF() );
							break;
						case OBJECT_START:
							output.writeShort( token );
							output.writeFloat( objectStream.readFloat() );
							break;
						// Any unexpected word in the buffer stops serialization with an unchecked
						// exception.
						default:
							throw new IllegalArgumentException( String.format( "Unrecognized control word [%d]", token ) );
					}
				}
				output.writeShort( ControlWord.END.asInt() );
			}
			catch ( Exception exception ) {
				throw new RuntimeException( exception );
			}
			finally {
				if ( objectStream != null ) {
					objectStream.close();
				}
			}
		}
	}

	/**
	 * Writes the paragraph-format and paragraph-break data for this document
	 * to the provided output stream between <code>begin</code> and
	 * <code>end</code>.
	 *
	 * @param output
	 * 		is the output stream
	 */
	private void writeParagraphs( DataOutputStream output, int begin, int end ) throws IOException {
		int index = begin;
		int offset = begin;
		List<Element> paragraphs = new ArrayList<Element>();
		List<AttributeSet> formats = new ArrayList<AttributeSet>();

		// Scan this document for paragraphs
		while ( true ) {

			Element paragraph = this.getParagraphElement( index );
			AttributeSet attributes = paragraph.getAttributes();

			if ( paragraph.getEndOffset() >= end ) {
				offset = end;
			} else {
				offset = paragraph.getEndOffset();
			}

			if ( !formats.contains( attributes ) ) {
				formats.add( attributes );
			}

			paragraphs.add( paragraph );

			if ( offset >= end ) {
				break;
			}

			index = offset;
		}

		// Paragraph formatting
		output.writeShort( ControlWord.PARAGRAPH_FORMATTING.asInt() );
		output.writeShort( formats.size() ); // Format count

		for ( AttributeSet a : formats ) {

			int token = ControlWord.PARAGRAPH_FORMAT.asInt();
			output.writeShort( token );

			Integer alignment = (Integer) a.getAttribute( StyleConstants.Alignment );

			// Alignment
			if ( alignment != null ) {
				switch ( alignment ) {
					case StyleConstants.ALIGN_CENTER:
						token = ControlWord.PF_ALIGN_CENTER.asInt();
						break;
					case StyleConstants.ALIGN_JUSTIFIED:
						token = ControlWord.PF_ALIGN_JUSTIFIED.asInt();
						break;
					case StyleConstants.ALIGN_LEFT:
						token = ControlWord.PF_ALIGN_LEFT.asInt();
						break;
					// The values 4 and 5 are handled as leading and trailing alignment. Any other
					// value outside the standard constants throws.
					case 4: // leading
						token = ControlWord.PF_ALIGN_LEADING.asInt();
						break;
					case StyleConstants.ALIGN_RIGHT:
						token = ControlWord.PF_ALIGN_RIGHT.asInt();
						break;
					case 5: // trailing
						token = ControlWord.PF_ALIGN_TRAILING.asInt();
						break;
					default:
						throw new IllegalArgumentException( "Unrecognized alignment" );
				}
				output.writeShort( token ); // start of alignment value
			}

			// Left Indent

			if ( a.isDefined( StyleConstants.LeftIndent ) ) {
				output.writeShort( ControlWord.PF_LEFT_INDENT.asInt() );
				output.writeFloat( StyleConstants.getLeftIndent( a ) );
			}

			// Right Indent

			if ( a.isDefined( StyleConstants.RightIndent ) ) {
				output.writeShort( ControlWord.PF_RIGHT_INDENT.asInt() );
				output.writeFloat( StyleConstants.getRightIndent( a ) );
			}

			if ( a.isDefined( StyleConstants.FirstLineIndent ) ) {
				output.writeShort( ControlWord.PF_FIRST_INDENT.asInt() );
				output.writeFloat( StyleConstants.getFirstLineIndent( a ) );
			}

			if ( a.isDefined( StyleConstants.SpaceAbove ) ) {
				output.writeShort( ControlWord.PF_SPACE_BEFORE.asInt() );
				output.writeFloat( StyleConstants.getSpaceAbove( a ) );
			}

			if ( a.isDefined( StyleConstants.SpaceBelow ) ) {
				output.writeShort( ControlWord.PF_SPACE_AFTER.asInt() );
				output.writeFloat( StyleConstants.getSpaceBelow( a ) );
			}

			if ( a.isDefined( StyleConstants.LineSpacing ) ) {
				output.writeShort( ControlWord.PF_LINE_SPACING.asInt() );
				output.writeFloat( StyleConstants.getLineSpacing( a ) );
			}


			// Tab Stops

			TabSet tabs = StyleConstants.getTabSet( a );

			if ( tabs != null ) {

				output.writeShort( ControlWord.TAB_SET.asInt() );
				output.writeShort( tabs.getTabCount() );

				for ( int i = 0; i < tabs.getTabCount(); ++i ) {
					TabStop tab = tabs.getTab( i );
					output.writeShort( ControlWord.TAB.asInt() );
					output.writeShort( ControlWord.TAB_POSITION.asInt() );
					output.writeFloat( tab.getPosition() );
					output.writeShort( ControlWord.TAB_ALIGNMENT.asInt() );
					output.writeInt( tab.getAlignment() );
					output.writeShort( ControlWord.TAB_LEADER.asInt() );
					output.writeInt( tab.getLeader() );
					output.writeShort( ControlWord.END.asInt() );
				}
			}

			output.writeShort( ControlWord.END.asInt() );
		}

		// Paragraph breaks
		output.writeShort( ControlWord.PARAGRAPH_DESCRIPTORS.asInt() );
		output.writeShort( paragraphs.size() ); // Description count

		for ( Element element : paragraphs ) {
			// Paragraphs are clipped to [begin, end] and made relative to begin. For example, a
			// paragraph 5..30 with begin 10 and end 20 is written as 0..10.
			float start = ( element.getStartOffset() < begin ) ? 0f : element.getStartOffset() - begin;
			float stop = ( element.getEndOffset() > end ) ? end - begin : element.getEndOffset() - begin;

			output.writeShort( ControlWord.PARAGRAPH_DESCRIPTOR.asInt() );
			output.writeShort( ControlWord.PARAGRAPH_START.asInt() );
			output.writeFloat( start );
			output.writeShort( ControlWord.PARAGRAPH_END.asInt() );
			output.writeFloat( stop );
			output.writeShort( ControlWord.PARAGRAPH_FORMAT.asInt() );
			/*
			 Write the paragraph-format attribute set associated with this
			 element (from the List<AttributeSet> formats)
			 */
			output.writeShort( formats.indexOf( element.getAttributes() ) );
			output.writeShort( ControlWord.END.asInt() );
		}
	}

	private static void writeCharacterFormats( List<AttributeSet> formats, DataOutputStream output ) throws IOException {
		for ( AttributeSet attributes : formats ) {

			// Character format
			output.writeShort( ControlWord.CHARACTER_FORMAT.asInt() );

			// Font name

			String face = StyleConstants.getFontFamily( attributes );

			// A face of "none" marks an unset family (the default style uses it) and is left out.
			// Sizes of 0 or below are also left out.
			if ( !"none".equalsIgnoreCase( face ) ) {
				output.writeShort( ControlWord.CF_FONT.asInt() );
				output.writeFloat( face.length() );
				output.writeUTF( face );
			}

			// Font size

			int size = StyleConstants.getFontSize( attributes );

			if ( size > 0 ) {
				output.writeShort( ControlWord.CF_SIZE.asInt() );
				output.writeInt( size );
			}

			if ( attributes.isDefined( StyleConstants.Foreground ) ) {
				output.writeShort( ControlWord.CF_COLOR.asInt() );
				// Colours are stored as packed ARGB ints and read back with new Color(int), which
				// drops the alpha.
				output.writeInt( StyleConstants.getForeground( attributes ).getRGB() );
			}

			if ( attributes.isDefined( StyleConstants.Background ) ) {
				output.writeShort( ControlWord.CF_HIGHLIGHT.asInt() );
				output.writeInt( StyleConstants.getBackground( attributes ).getRGB() );
			}

			if ( StyleConstants.isBold( attributes ) ) {
				output.writeShort( ControlWord.CF_BOLD.asInt() );
			}

			if ( StyleConstants.isItalic( attributes ) ) {
				output.writeShort( ControlWord.CF_ITALIC.asInt() );
			}

			if ( StyleConstants.isStrikeThrough( attributes ) ) {
				output.writeShort( ControlWord.CF_STRIKE.asInt() );
			}

			if ( StyleConstants.isSubscript( attributes ) ) {
				output.writeShort( ControlWord.CF_SUB.asInt() );
			}

			if ( StyleConstants.isSuperscript( attributes ) ) {
				output.writeShort( ControlWord.CF_SUPER.asInt() );
			}

			if ( StyleConstants.isUnderline( attributes ) ) {
				output.writeShort( ControlWord.CF_UNDERLINE.asInt() );
			}

			output.writeShort( ControlWord.END.asInt() );
		}
	}

	/**
	 * Saves information about consecutive stretches of characters which share the same font formatting.
	 *
	 * @param output
	 * 		is the output stream to which records should be added
	 * @param runs
	 * 		is a <code>List</code> of the character elements
	 * @param formats
	 * 		is a <code>List</code> of <code>AttributeSet</code>s
	 */
	private static void writeRuns( DataOutputStream output, List<Element> runs, List<AttributeSet> formats, int begin, int end ) throws IOException {
		// Character run
		output.writeShort( ControlWord.RUN_DESCRIPTORS.asInt() );
		output.writeShort( runs.size() ); // Run count
		int lastRunEnd;

		lastRunEnd = 0; // First run starts at the beginning
		for ( Element element : runs ) {
			// Run ends are written relative to begin and clipped to end. Each run starts where the
			// previous one's end was written. For example, elements ending at 15 and 25 with begin
			// 10 and end 20 give runs 0..5 and 5..10.
			int size = ( element.getEndOffset() >= end ) ? end - begin : element.getEndOffset() - begin;

			output.writeShort( ControlWord.RUN_DESCRIPTOR.asInt() );
			output.writeShort( ControlWord.RUN_START.asInt() ); // Start of run
			output.writeFloat( lastRunEnd );
			output.writeShort( ControlWord.RUN_END.asInt() ); // End of run
			output.writeFloat( size );
			output.writeShort( ControlWord.RUN_FONT.asInt() );    // Font
			/*
			 * Write the index of the character style applied to the current run
			 * ( from the List<AttributeSet> formats )
			 */
			output.writeShort( formats.indexOf( element.getAttributes() ) ); // Character format
			output.writeShort( ControlWord.END.asInt() );
			lastRunEnd = size;
		}
	}

	/**
	 * Writes serialized script data to the provided output stream.
	 *
	 * @param output
	 * 		is a <code>DataOutput</code>
	 * @param source
	 * 		is a <code>ByteArrayOutputStream</code>
	 * @param scriptCount
	 * 		is the number of script descriptors in <code>source</code>
	 */
	private static void writeScripts( DataOutput output, ByteArrayOutputStream source, int scriptCount )
			throws IOException {

		// Write out Script Descriptor struct, if any scripts were included
		if ( scriptCount > 0 ) {
			DataInputStream input = null;
			try {
				// Open input stream
				ByteArrayInputStream byteStream = new ByteArrayInputStream( source.toByteArray() );
				input = new DataInputStream( byteStream );

				output.writeShort( ControlWord.SCRIPT_DESCRIPTORS.asInt() );
				output.writeShort( scriptCount );
				// Each script record is copied field by field in the fixed order
				// writeScriptDescriptor uses. A change there must be mirrored here.
				while ( input.available() > 0 ) {
					output.writeShort( input.readShort() ); // Script
					output.writeShort( input.readShort() ); // Script start
					output.writeFloat( input.readFloat() ); // Start offset value
					output.writeShort( input.readShort() ); // Script end
					output.writeFloat( input.readFloat() ); // Stop offset value
					output.writeShort( input.readShort() ); // Script type
					output.writeFloat( input.readFloat() ); // Type length
					output.writeUTF( input.readUTF() );     // Script type
					output.writeShort( input.readShort() ); // Script source
					output.writeFloat( input.readFloat() ); // Source length
					output.writeUTF( input.readUTF() );     // Script source
					output.writeShort( input.readShort() ); // End
				}
				// An END word closes the script block.
				output.writeShort( ControlWord.END.asInt() );
			}
			finally {
				if ( input != null ) {
					input.close();
				}
			}
		}
	}

}
