package com.dorlera.core.ui.util.batik;

import com.dorlera.core.ui.util.ElementMatcher;
import com.dorlera.core.ui.util.ImageType;
import com.dorlera.core.ui.util.ImageProviderExt;
import com.dorlera.core.ui.util.RenderTarget;
import com.dorlera.core.ui.util.TypedImageIcon;
import com.dorlera.core.ui.util.XmlAttributeFilter;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.anim.dom.SVGOMDocument;
import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.util.XMLResourceDescriptor;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;
import org.xml.sax.InputSource;

/**
 * Parses SVG bytes with Batik, rejects configured tags, attributes and attribute values, and
 * renders a TypedImageIcon that holds the source bytes.
 */
public final class SVGImageProviderBatik implements ImageProviderExt {

    public static final String SVG_DIMENSION_ERROR_MSG = "Unable ascertain image dimensions from SVG file";

    private final Map<String, List<String>> unsupportedAttributeValues;
    private final List<String> unsupportedSVGAttributes;
    private final List<String> unsupportedSVGElement;

    /**
     * @param unsupportedSVGElement         - List of svg tags you wish to disallow
     * @param unsupportedSVGAttributes      - List of svg attributes you wish to disallow
     * @param unsupportedAttributeValues    - Map of svg attribute values you wish to disallow
     */
    public SVGImageProviderBatik(final List<String> unsupportedSVGElement,
                                 final List<String> unsupportedSVGAttributes,
                                 final Map<String, List<String>> unsupportedAttributeValues) {
        // The lists and map are stored as given, not copied.
        this.unsupportedSVGElement = unsupportedSVGElement;
        this.unsupportedSVGAttributes = unsupportedSVGAttributes;
        this.unsupportedAttributeValues = unsupportedAttributeValues;
    }
    
    /**
     * This method uses Batik to process and build the ImageIcon.  The original byteData is kept in the
     * icon so that scaleImageIcon can render the image again from it.
     *
     */
    @Override
    public ImageIcon getImageIcon(final byte[] byteData)
    {

        try {
            final SVGOMDocument document = createDocument(byteData);

            float width = 0;
            float height = 0;

            // This is never false, because unsupported constructs throw, so width and height are
            // read only after the check passes.
            if(this.verifyForNonSupportedSVGConstructs(document)){
                
                final String sWidth = SVGImageProviderBatik.getProperty("width", document);
                final String sHeight = SVGImageProviderBatik.getProperty("height", document);

                // If either attribute is missing, both stay 0 and the transcoder renders at the
                // document's own size.
                if(!sWidth.isEmpty() && !sHeight.isEmpty()) {
                    width = getDimensionValue(sWidth);
                    height = getDimensionValue(sHeight);
                }
            }

            return buildImageIcon(document, width, height, byteData);

        }
        catch (final IOException ex) {
            throw new RuntimeException(ex.getMessage());
        }
        
    }

    // -- Public non-API methods --
    /**
     * This method renders the document to a buffered image and wraps it in an icon that keeps the
     * bytestream, so downsizing will be possible
     */
    public ImageIcon buildImageIcon(final SVGOMDocument document, final float width,
                                    final float height, final byte[] byteData) {

        try{
            final String accessibleName = document.getTitle();
            final String accessibleDescription = getAccessibleDescription(document);
            final BufferedImage bufferedImage = getImageBuffer(width, height, document);

            // Keeping byteData lets later scaling re-render the vector source rather than resample
            // pixels.
            final ImageIcon scaledImage = new TypedImageIcon(bufferedImage, ImageType.VECTOR_IMAGE, byteData);

            if(accessibleName != null && !accessibleName.isEmpty()){
                scaledImage.getAccessibleContext().setAccessibleName(accessibleName);
            }
            if(accessibleDescription != null && !accessibleDescription.isEmpty()){
                scaledImage.getAccessibleContext().setAccessibleDescription(accessibleDescription);
            }

            return scaledImage;
        }
        catch (final TranscoderException ex){
            throw new RuntimeException(ex.getMessage());
        }
    }

    // -- Private non-API methods --
    /**
     * This gets the BufferImage from the transcoder.  If the provided width and height are non-zero
     * it will set the width and height to these values and produce an image with those respective
     * dimensions.
     *
     * @return BufferedImage of the SVG Document
     */
    private static BufferedImage getImageBuffer(final Float width, final Float height,
                                                final SVGOMDocument document) throws TranscoderException {

        final BufferedImageTranscoder bufferedImageTrans = new BufferedImageTranscoder();

        // Only fix the output size when both dimensions are given
        if(width != 0.0f && height != 0.0f) {
            bufferedImageTrans.setDimensions(width, height);
        }

        final TranscoderInput transInput = new TranscoderInput(document);
        bufferedImageTrans.transcode(transInput, null);
        return bufferedImageTrans.getImage();

    }

    /**
     * This will convert the byteData for the image into a SAX SVG document which can be used
     * in Batik to further process the image.
     */
    public static SVGOMDocument createDocument(final byte[] byteData) throws IOException {

        final InputSource is = new InputSource(new ByteArrayInputStream(byteData));

        final String parserName = XMLResourceDescriptor.getXMLParserClassName();
        final SAXSVGDocumentFactory f = new SAXSVGDocumentFactory(parserName);

        return (SVGOMDocument)f.createDocument(null, is.getByteStream());

    }

    @Override
    public Dimension getImageDimension(final byte[] imageData) {

        try {

            final SVGOMDocument document = createDocument(imageData);

            Dimension dim;

            // Get size from attributes
            try {

                // The attribute size is preferred because it avoids rendering. The fallback
                // renders the whole icon just to read its size.
                dim = getAttributeDimension(document);

                // Get size from ImageIcon
                if (dim == null) {

                    final Icon ic = getImageIcon(imageData);

                    if (ic != null) {
                        dim = new Dimension(ic.getIconWidth(), ic.getIconHeight());
                    }

                }

            }
            catch (final Exception ex) {
                // Any failure, including unsupported constructs or non-px units, ends in the one
                // generic dimension error.
                dim = null;
            }

            if (dim == null) {
                throw new RuntimeException(SVG_DIMENSION_ERROR_MSG);
            }

            return dim;

        }
        catch (final IOException ex) {
            throw new RuntimeException(ex.getMessage());
        }

    }

    /**
     * Returns null if width or height is absent. Fractions are truncated, so "10.7px" gives 10.
     */
    private static Dimension getAttributeDimension(final SVGDocument svdDoc) {

        final Dimension returnDim;

        try {

            final String sWidth = SVGImageProviderBatik.getProperty("width", svdDoc);
            final String sHeight = SVGImageProviderBatik.getProperty("height", svdDoc);

            if(!sWidth.isEmpty() && !sHeight.isEmpty()) {
                final Float fWidth = getDimensionValue(sWidth);
                final Float fHeight = getDimensionValue(sHeight);
                returnDim = new Dimension(fWidth.intValue(), fHeight.intValue());

            } else {
                returnDim = null;
            }

        } catch (final Exception ex) {
            throw new RuntimeException("Unable get dimensions from SVG XML body", ex);
        }


        return returnDim;

    }

    /**
     * "24" and "24PX" both give 24.0. Other units such as em or % throw IllegalArgumentException.
     */
    public static Float getDimensionValue(final String propertyValue) {
        final Float get;

        if(isNumeric(propertyValue)) {
            get = floatValue(propertyValue);
        }

        // Strip a trailing 'px' unit
        else if(propertyValue.toLowerCase().endsWith("px")) {
            final String pxStripped = propertyValue.substring(0, propertyValue.length() - 2).trim();
            get = floatValue(pxStripped);
        } else {
            throw new IllegalArgumentException("Only SVG dimension units of 'px' or dimensionless are supported. Invalid value: "
                    + propertyValue);
        }

        return get;
    }

    public static boolean isNumeric(final String num){
        // Matches an optional sign, digits and an optional fraction. An exponent, a leading dot
        // like ".5" or spaces fail here and fall through to the px test.
        return num.matches("((-|\\+)?[0-9]+(\\.[0-9]+)?)+");
    }

    public static Float floatValue(final String value) {

        Float f = null;

        try {
            f = Float.valueOf(value);
        } catch (final NumberFormatException ex) {
            throw ex;
        }

        return f;
    }

  /**
   * Returns the value of the given property from the real SVG document
   *
   * @param propertyParam - Value to query
   * @param document - Document to Query
   * @return  String - Attribute value, or an empty string if the root element lacks the attribute
   */
    public static String getProperty(final String propertyParam, final SVGDocument document){

        String currentProp;

        final Element svgRoot = document.getRootElement();
        currentProp = svgRoot.getAttribute(propertyParam);

        return currentProp;

    }

    @Nullable
    public static String getAccessibleDescription(final SVGDocument document){

        String accessibleDescription = null;

        // Uses the first desc element anywhere in the document. An empty desc yields null.
        if(document.getElementsByTagName("desc").getLength() > 0
                && document.getElementsByTagName("desc").item(0).getFirstChild() != null){
            accessibleDescription = document.getElementsByTagName("desc").item(0).getChildNodes().item(0).getNodeValue();
        }

        return accessibleDescription;
    }

    @Override
    public ImageIcon scaleImageIcon(final TypedImageIcon typedImageIcon, final int scaledIconWidth,
                                    final int scaledIconHeight, final RenderTarget media){

        final int origIconWidth = typedImageIcon.getIconWidth();
        final int origIconHeight = typedImageIcon.getIconHeight();

        ImageIcon returnIcon = typedImageIcon;
        // Icons reporting no size are returned unchanged. Otherwise the stored bytes are parsed
        // again and rendered at exactly the requested size, without enforcing aspect.
        if (origIconWidth > 0 && origIconHeight > 0){

            try{
                final SVGOMDocument document = createDocument(typedImageIcon.getData());

                returnIcon = buildImageIcon(document, scaledIconWidth, scaledIconHeight, typedImageIcon.getData());
            }
            catch(final IOException ex){
                throw new RuntimeException(ex.getMessage());
            }

        }

        return returnIcon;
    }

    /**
     * This method will verify that the svg image has no unsupported constructs.  It will check for the following:
     * unsupported tags, attributes and attribute values. The purpose of this check is to ensure that the input SVG
     * file renders properly when it is made into an ImageIcon.
     */
    public boolean verifyForNonSupportedSVGConstructs(final Document document) {
        
        //ensuring custom SVG constructs are not applied
        final ElementMatcher elementMatcher = new ElementMatcher();
        final XmlAttributeFilter xmlAttributeFilter = new XmlAttributeFilter(this.unsupportedSVGElement,
                this.unsupportedSVGAttributes, this.unsupportedAttributeValues);
        final Element rootElement = document.getDocumentElement();
        
        elementMatcher.allMatch(rootElement, xmlAttributeFilter);

        final List<String> matchedElements = xmlAttributeFilter.getMatchedElements();
        final List<String> matchedAttributes = xmlAttributeFilter.getMatchedAttributes();
        final Map<String, String> matchedValues = xmlAttributeFilter.getMatchedValues();
        
        // Never returns false, because any match throws with all matched tags, attributes and
        // values listed in one message.
        if(!matchedElements.isEmpty() || !matchedAttributes.isEmpty() || !matchedValues.isEmpty()){          

            final StringBuilder errorMsg = new StringBuilder();

            errorMsg.append("SVG file contains");
            
            if(!matchedElements.isEmpty()){
                errorMsg.append(" the following unsupported tags ").append(matchedElements.toString());
            }
            if(!matchedAttributes.isEmpty()){
                errorMsg.append(" the following unsupported attributes ").append(matchedAttributes.toString());
            }
            if (!matchedValues.isEmpty()){
                errorMsg.append(" the following unsupported attribute values ").append(matchedValues.toString());
            }
            
            throw new RuntimeException(errorMsg.toString());
            
        }
        
        return true;

    }
    
}
