package pearson.exam.ui;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.apache.xml.serialize.DOMSerializer;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vue.exam.core.content.AccessMode;
import vue.exam.core.resource.LanguageCode;
import vue.exam.core.resource.LanguageCodeFactory;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.FontCategory;
import vue.exam.driver.ui.controller.UIColorRole;
import vue.exam.driver.ui.generation.templating.TemplateUtils;

/**
 * Constructs the runtime configuration for our current presentation.
 *
 */
public class RuntimeConfigurationBuilder implements RuntimeConfigSource {

    /**
     * Class instance logger.
     */
    private static final Logger logger = Logger.getLogger(RuntimeConfigurationBuilder.class);

    /**
     * The look and feel from which component appearance information is derived.
     */
    private final DisplayStyleManager laf;

    /**
     * The current DPI.
     */
    private int dpi;

    /**
     * The LanguageCode we are rendering content in.
     */
    private final LanguageCode languageCode;

    /**
     * The current presentation mode.
     */
    private AccessMode viewMode;

    /**
     * Initializes variables.
     *
     * @param laf               The Look and Feel from which to derive component appearance information.
     * @param languageCodeFactory    The factory that provides the LanguageCode to use for content.
     */
    public RuntimeConfigurationBuilder(DisplayStyleManager laf, LanguageCodeFactory languageCodeFactory) {

        // validate arguments: fail-fast
        Validator.requireNonNull("laf", laf);
        Validator.requireNonNull("languageCodeFactory", languageCodeFactory);
        this.laf = laf;
        // The language code is read once here; later changes from the factory are not seen by
        // builds on this instance.
        this.languageCode = languageCodeFactory.getValue();

    }

    /**
     * Returns a String of the form <code>#</code> followed by the hexadecimal value of the specified Color.
     *
     * @param color
     *        A non-null Color instance.
     * @return A String of the form <code>#</code> followed by the hexadecimal value of the specified Color.
     */
    protected static String colorToHex(Color color) {
        return "#" + TemplateUtils.toHexString(color);
    }

    /**
     * Returns a <code>Element</code> value for a Color to be used in the configuration <code>Document</code>
     * returned by this service.
     *
     * @param document
     *        The <code>Document</code> which this <code>Element</code> may be appended into.
     * @param ident
     *        The value to use for the element's <code>ident</code> attribute.
     * @param hexValue
     *        The hexadecimal value for the <code>Color</code> represented by the returned <code>Element</code>.
     * @return A new <code>Element</code> value for a <code>Color</code> to be used in the configuration
     *         <code>Document</code> returned by this service.
     */
    private static Element createColorElement(Document document, String ident, String hexValue) {

        Element element;

        // create mapping for color
        element = document.createElement("color");
        element.setAttribute("ident", ident);
        element.setTextContent(hexValue);

        // return element
        return element;

    }

    /**
     * Returns a <code>Element</code> value for a Font to be used in the configuration <code>Document</code>
     * returned by this service.
     *
     * @param document
     *        The <code>Document</code> which this <code>Element</code> may be appended into.
     * @param ident
     *        The value to use for the element's <code>ident</code> attribute.
     * @param font
     *        The <code>Font</code> whose face, size and style are written to the element.
     * @return A new <code>Element</code> value for a <code>Font</code> to be used in the configuration
     *         <code>Document</code> returned by this service.
     */
    private static Element createFontElement(Document document, String ident, Font font) {

        Element element;
        String  fontStyle;

        // create mapping for font
        element = document.createElement("font");
        element.setAttribute("ident", ident);
        element.setAttribute("face",  font.getFamily());
        element.setAttribute("size",  String.valueOf(font.getSize()));

        // which style?
        switch (font.getStyle()) {
            case Font.PLAIN:
                fontStyle = "Plain";
                break;
            case Font.BOLD:
                fontStyle = "Bold";
                break;
            case Font.ITALIC:
                fontStyle = "Italic";
                break;
            default:
                // Combined styles such as BOLD | ITALIC (value 3) hit this branch, so a zoomed
                // font with both styles makes the whole build fail.
                throw new IllegalArgumentException("Invalid font style: " + font.getStyle());
        }

        // set font style
        element.setAttribute("style", fontStyle);

        // return element
        return element;

    }

    /**
     * Serializes a runtime configuration <code>Document</code> according to the specified parameters.
     *
     * @param dpi
     *         The current DPI.
     * @param presentationMode
     *         The current presentation mode.
     * @return A String containing the configuration document for the current presentation.
     */
    @Override public String build(int dpi, AccessMode presentationMode) {

        Element rootElement;
        Element element;

        // create a DocumentBuilderFactory
        final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        // store parameters
        this.dpi      = dpi;
        // The parameters are stored in fields, which makes concurrent builds on one instance
        // interfere with each other.
        this.viewMode = presentationMode;

        // create a Document builder
        final DocumentBuilder builder;
        try {
            builder = factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {

            // error-handling
            throw new RuntimeException(e);

        }

        // create a Document to contain the runtime configuration
        final Document document;
        try {
            document = builder.newDocument();
        } catch(Exception e) {

            // error-handling
            throw new RuntimeException(e);

        }

        // create root node
        rootElement = document.createElement("runtime_configuration");

        // create look and feel node
        final Element lookAndFeelElement = document.createElement("look_and_feel");

        // create dpi node
        element = document.createElement("dpi");
        // The DPI is written as a plain decimal, for example 96 becomes "96".
        element.setTextContent(String.valueOf(this.dpi));
        lookAndFeelElement.appendChild(element);

        // create text_dir node
        element = document.createElement("text_dir");
        // Text direction comes from the language code, giving "ltr" or "rtl".
        element.setTextContent(languageCode.isLeftToRight() ? "ltr" : "rtl");
        lookAndFeelElement.appendChild(element);

        // create language_code node
        element = document.createElement("language_code");
        // Only the language part of the locale is written, for example "en" for an English US
        // locale.
        element.setTextContent(languageCode.getLocale().getLanguage());
        lookAndFeelElement.appendChild(element);

        // create zoom_factor node
        element = document.createElement("zoom_factor");
        // The zoom factor is read from the look and feel at build time, so each build reflects the
        // currently selected zoom.
        element.setTextContent(String.valueOf(laf.getSelectedZoomFactor().getFactor()));
        lookAndFeelElement.appendChild(element);

        // create colors node
        Element colorsElement = document.createElement("colors");

        // add colors
        colorsElement.appendChild(
                RuntimeConfigurationBuilder.createColorElement(document, "contentBackgroundColor", RuntimeConfigurationBuilder.colorToHex(laf.getDefaultContentBackgroundColor())));
        colorsElement.appendChild(
                RuntimeConfigurationBuilder.createColorElement(document, "contentForegroundColor", RuntimeConfigurationBuilder.colorToHex(laf.getDefaultContentTextColor())));
        colorsElement.appendChild(
                RuntimeConfigurationBuilder.createColorElement(document, "controlBackgroundColor", RuntimeConfigurationBuilder.colorToHex(laf.getSecondaryBackgroundColor())));
        colorsElement.appendChild(
                RuntimeConfigurationBuilder.createColorElement(document, "controlForegroundColor", RuntimeConfigurationBuilder.colorToHex(laf.getSecondaryColor(UIColorRole.FOREGROUND))));
        // Both disabled control colours are fixed at "#FFFFFF" and do not follow the look and
        // feel.
        colorsElement.appendChild(
                RuntimeConfigurationBuilder.createColorElement(document, "controlDisabledForegroundColor", "#FFFFFF"));
        colorsElement.appendChild(
                RuntimeConfigurationBuilder.createColorElement(document, "controlDisabledBackgroundColor", "#FFFFFF"));
        colorsElement.appendChild(
                RuntimeConfigurationBuilder.createColorElement(document, "borderColor", RuntimeConfigurationBuilder.colorToHex(laf.getContentColor(UIColorRole.BORDER))));
        colorsElement.appendChild(
                RuntimeConfigurationBuilder.createColorElement(document, "contentHighlightForegroundColor", RuntimeConfigurationBuilder.colorToHex(laf.getContentColor(UIColorRole.HIGHLIGHT_FOREGROUND))));

        // attach colors node to look and feel
        lookAndFeelElement.appendChild(colorsElement);

        // create fonts node
        Element fontsElement = document.createElement("fonts");

        // add six kinds of fonts
        fontsElement.appendChild(
                RuntimeConfigurationBuilder.createFontElement(document, "Large", laf.zoomFont(laf.getDefaultFont(FontCategory.LARGE))));
        // Every font passes through zoomFont, so the sizes written already include the current
        // zoom.
        fontsElement.appendChild(
                RuntimeConfigurationBuilder.createFontElement(document, "Normal", laf.zoomFont(laf.getDefaultFont(FontCategory.NORMAL))));
        fontsElement.appendChild(
                RuntimeConfigurationBuilder.createFontElement(document, "Small", laf.zoomFont(laf.getDefaultFont(FontCategory.SMALL))));
        fontsElement.appendChild(
                RuntimeConfigurationBuilder.createFontElement(document, "ToolTip", laf.zoomFont(laf.getDefaultFont(FontCategory.TOOLTIP))));
        fontsElement.appendChild(
                RuntimeConfigurationBuilder.createFontElement(document, "Message", laf.zoomFont(laf.getDefaultFont(FontCategory.MESSAGE))));
        fontsElement.appendChild(
                RuntimeConfigurationBuilder.createFontElement(document, "ItemText", laf.zoomFont(laf.getDefaultFont(FontCategory.ITEM_TEXT))));

        // attach fonts node to look and feel
        lookAndFeelElement.appendChild(fontsElement);

        // attach look and feel node to root node
        rootElement.appendChild(lookAndFeelElement);

        // add the view mode into the config
        element = document.createElement("view_mode");
        // The mode name is lower-cased with Locale.US so that the result does not depend on the
        // default locale; CANDIDATE becomes "candidate".
        element.setTextContent(this.viewMode.name().toLowerCase(Locale.US));
        rootElement.appendChild(element);

        // attach root node
        document.appendChild(rootElement);

        // create serializer
        final OutputFormat format = new OutputFormat(document, null, true);
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        final DOMSerializer serializer = new XMLSerializer(outputStream, format);

        // serialize the document
        try {
            serializer.serialize(document);
        } catch (IOException e) {

            // error-handling
            throw new RuntimeException(e);

        }

        // return runtime configuration as String
        return outputStream.toString();
    }

}
