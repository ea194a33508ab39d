package com.dorlera.exam.module.core.ui.components.common;

import com.dorlera.exam.module.core.content.RuntimeConfiguration;
import com.dorlera.exam.module.core.content.RuntimeConfiguration.ColorCategory;
import com.dorlera.exam.module.core.content.RuntimeConfiguration.FontCategory;
import com.dorlera.exam.module.core.content.dispatch.DepthFirstXMLNodeDispatcher;
import com.dorlera.exam.module.core.content.dispatch.ZoomFontsAndImagesVisitor;
import com.dorlera.exam.module.core.util.StyledTextUtils;
import com.dorlera.util.Validator;
import com.dorlera.util.XMLUtil;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.io.StringWriter;

import javax.swing.JTextPane;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Builds a {@link JTextPane} providing specific configuration and document
 * content. It is a convenience.
 * 
 */
public final class StyledTextPane extends JTextPane {

	/**
	 * The dispatcher is static and shared by all panes.
	 */
	private static final DepthFirstXMLNodeDispatcher	dispatcher	=
																		new DepthFirstXMLNodeDispatcher();

	/** Document content as simple tag-based markup. */
	private String						content;

	/** The runtime configuration to use when building the document. */
	private RuntimeConfiguration		runtimeConfiguration;

	/**
	 * Constructs new instance of this class using the passed configuration.
	 * 
	 * @param runtimeConfiguration the configuration to use
	 * 
	 */
	public StyledTextPane(final RuntimeConfiguration runtimeConfiguration) {
		super();
		Validator.requireNonNull("runtimeConfiguration", runtimeConfiguration);
		this.runtimeConfiguration = runtimeConfiguration;
	}

	/**
	 * Returns the runtime configuration.
	 * 
	 * @return The runtime configuration
	 */
	public RuntimeConfiguration getRuntimeConfiguration() {
		return runtimeConfiguration;
	}

	/**
	 * Sets the runtime configuration.
	 * 
	 * @param runtimeConfiguration the configuration to use
	 */
	public void setRuntimeConfiguration(final RuntimeConfiguration runtimeConfiguration) {
		this.runtimeConfiguration = runtimeConfiguration;
		refreshDocument();
	}

	/**
	 * Sets the document content to build.
	 * 
	 * @param markup the content markup
	 */
	public void setContent(final String markup) {
		// Do not start doc refresh unless something new has been set.
		if (!markup.equals(this.content)) {
			this.content = markup;
			refreshDocument();
		}
	}

	/**
	 * Assembles the document. It installs the editor kit, applies font and
	 * color and then appends the zoomed text content with the default style.
	 */
	private void refreshDocument() {
		// A new kit is installed on every refresh, which replaces the document, so the old content
		// is dropped.
		final StyledEditorKit kit = new StyledTextEditorKit();
		setEditorKit(kit);
		final Color fontColor =
			runtimeConfiguration.getColor(ColorCategory.CONTENT_FOREGROUND);
		final Font font =
			runtimeConfiguration.getFont(FontCategory.ITEM_TEXT);
		final Font scaledFont =
			font.deriveFont(font.getStyle(), StyledTextUtils.toWindowsDPISize(font.getSize()));
		setFont(scaledFont);
		setForeground(fontColor);
		try {
			final StyledDocument doc = getStyledDocument();
			final Style style = doc.getStyle(StyleContext.DEFAULT_STYLE);
			StyleConstants.setFontFamily(style, font.getFamily());
			StyleConstants.setFontSize(style, scaledFont.getSize());
			StyleConstants.setItalic(style, font.isItalic());
			StyleConstants.setBold(style, font.isBold());
			//Transplant document content into the styled document.
			StyledTextUtils.appendDocument(doc, zoomedMarkup(content), style);
		} catch (final Throwable t) {
			throw new RuntimeException("Error setting content on text pane", t);
		}
	}
	
	/**
	 * @param tagContent The content to zoom in on.
	 * @return Zoomed content based on current runtime configuration.
	 */
	private String zoomedMarkup(final String tagContent) {
		// Null or empty content appends nothing.
		if (tagContent == null || tagContent.length() == 0) {
			return "";
		}
		final StringWriter sw = new StringWriter();
		final StringBuilder sb = new StringBuilder();
		// The markup is wrapped in one root element so that fragments with several top-level tags
		// can be parsed. The wrapper is removed again at the end.
		sb.append("<zoom>").append(tagContent).append("</zoom>");
		try {
			final Document doc = XMLUtil.stringToDocument(sb.toString(),
					false);
			final ZoomFontsAndImagesVisitor visitor =
				new ZoomFontsAndImagesVisitor(runtimeConfiguration);
			dispatcher.dispatch(doc.getDocumentElement(), visitor);
			final Transformer transformer = TransformerFactory
					.newInstance().newTransformer();
			transformer.setOutputProperty(
					OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.setOutputProperty(OutputKeys.INDENT, "no");
			transformer.setOutputProperty(OutputKeys.METHOD,
					"xml");
			transformer.transform(
                    new DOMSource(doc),
                    new StreamResult(sw));
		} catch (final TransformerException e) {
			throw new RuntimeException(
					"Failed to create document transformer",
					e);
		} catch (final IOException e) {
			throw new RuntimeException(
					"IOException tranforming document", e);
		} catch (final SAXException e) {
			throw new RuntimeException("Parse exception", e);
		}
		// This removes every zoom tag, including any that were in the content itself.
		return sw.toString().replaceAll("<zoom>|</zoom>", "");
	}
}
