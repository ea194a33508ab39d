package vue.exam.driver.ui.components.legacyexternalitem.flash.requests;

import com.dorlera.util.Pair;
import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;
import com.dorlera.util.XMLUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.driver.ui.components.flashplayer.FlashPlayer;
import vue.exam.driver.ui.components.flashplayer.FlashRequest;

/**
 * Abstract implementation of a request which can be performed on a {@link FlashPlayer} and can be used to
 * generate a particular RequestReply type. Implementations must override the abstract method
 * {@link #parseResponse(FlashResponse)} which converts the raw {@link FlashResponse} which is retrieved into the
 * appropriate type.
 *
 * @param <T>
 *            the expected type of the response
 */
public abstract class FlashBaseRequest<T> implements FlashRequest<T> {
    private static final Category logger = Logger.getLogger(FlashBaseRequest.class);
    /**
     * Both DTD strings are prepended to XML before parsing so it can be validated against them.
     */
    private static final String replyDtd;
    private static final String requestDtd;

    static {
        // A missing or unreadable DTD aborts class initialisation, so no request class can be
        // loaded without both files.
        try {
            // The loader of this class resolves these paths, and each is read as a stream, so the
            // DTDs load from a folder or a jar alike.
            replyDtd = readDtd(FlashBaseRequest.class.getClassLoader().getResource(
                    "vue/exam/driver/ui/components/legacyexternalitem/flash/dtd/pearsonvue_flashadapter_vtsreply.dtd"));
            requestDtd = readDtd(FlashBaseRequest.class.getClassLoader().getResource(
                    "vue/exam/driver/ui/components/legacyexternalitem/flash/dtd/pearsonvue_flashadapter_vtsrequest.dtd"));
        } catch (final IOException e) {
            throw new RuntimeException(e);
        }
    }

    private final String requestName;
    private final String requestXml;

    /**
     * Construct a request which can be issued to a particular flash item
     *
     * @param requestName
     *            the Request name attribute of the VTSREQUEST XML
     * @param requestContents
     *            the contents of the VTSREQUEST tag
     * @param requestAttributes
     *            the attributes of the VTSREQUEST tag
     */
    protected FlashBaseRequest(final String requestName, final String requestContents, final Pair<String, String>... requestAttributes) {
        Validator.requireNonNull("requestName", (Object) requestName);
        this.requestName = requestName;
        // The XML is built once here and reused for every perform call.
        requestXml = buildRequestXml(requestName, requestContents, requestAttributes);

        try {
            // Parsing with the DTD in front rejects malformed request XML at construction time
            // rather than when it is sent.
            XMLUtil.stringToDocument(requestDtd + requestXml, false);
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String buildRequestXml(final String requestName,
            final String requestContents,
            final Pair<String, String>... requestAttributes) {
        final StringBuilder sb = new StringBuilder();
        sb.append("<VTSREQUEST><");
        sb.append(requestName);
        sb.append(' ');
        sb.append(buildAttributes(requestAttributes));
        sb.append(" >");
        // A null or blank body gives an empty element, for example <VTSREQUEST><GetScoreInfo
        // ></GetScoreInfo></VTSREQUEST>.
        if (!StringUtils2.isBlank(requestContents)) {
            sb.append(requestContents);
        }
        sb.append("</");
        sb.append(requestName);
        sb.append("></VTSREQUEST>");
        return sb.toString();
    }

    private static String buildAttributes(final Pair<String, String>... attributes) {
        final StringBuilder sb = new StringBuilder();
        for (final Pair<String, String> attribute : attributes) {
            // Values are inserted unescaped, so a quote or ampersand in a value makes the XML
            // invalid and the constructor throws.
            sb.append(' ').append(attribute.getLeft()).append("=\"").append(attribute.getRight()).append('"');
        }

        return sb.toString();
    }

    /**
     * Subclasses returning false turn a reported failure into a logged error and still parse the
     * reply.
     */
    boolean checkRequestSuccess() {
        return true; // override at will
    }

    /**
     * Read a DTD which is prepended to requests / responses so that they can be validated.
     *
     * @return the DTD for request / response XML
     * @throws IOException
     *             if the DTD can't be read
     */
    private static String readDtd(final URL filePathURL) throws IOException {
        try (InputStream in = filePathURL.openStream()) {
            return new String(in.readAllBytes());
        }
    }

    /**
     * Parse a Flash response into the appropriate data type for a certain request type.
     *
     * @param response
     *            the raw {@link FlashResponse} form of the response from the external item
     * @return the data type which represents the response from this request
     */
    protected abstract T parseResponse(final FlashResponse response);

    /**
     * Returns the VTSReply tag name which will describe the response
     *
     * @return the VTSReply tag name which will describe the response
     */
    abstract String getResponseTag();

    /**
     * Send the request to flash and return the parsed response, if any.
     *
     * @param flash
     *            the flash player on which to call the external interface
     * @return the parsed response, if any.
     */
    @Override
    public final T perform(final FlashPlayer flash) {
        Validator.requireNonNull("flash player", flash);

        logger.debug("Sending request to Flash: " + requestXml);

        final String responseXml = flash.callMethod(requestXml);
        logger.debug("Receiving reply from Flash: " + responseXml);
        // An empty or whitespace-only reply is treated as a hard failure, unlike "undefined".
        if (StringUtils2.isBlank(responseXml)) {
            throw new IllegalStateException("No response received from external item for request: " + requestXml);
        }
        // "undefined" is the non-XML reply the item can return; it yields null instead of a parse
        // failure.
        if ("undefined".equals(responseXml)) {
            logger.warn("Flash item returned non-XML response: \"" + responseXml + '"');
            return null;
        } else {
            final FlashResponse response = new FlashResponse(getResponseTag(), replyDtd + responseXml);
            // A missing "success" attribute reads as false, so the reply is treated as a failure.
            if (!response.getBoolean("success")) {
                final String errorMsg = response.getString("errorMsg");
                logger.error(MessageFormat.format("Request sent to Flash failed.  Request = {0}; Response = {1}",
                        requestXml,
                        responseXml));
                if (checkRequestSuccess()) {
                    throw new IllegalStateException("The flash item reported an error (" + errorMsg + ") in response to " + requestName
                            + '.');
                }
            }
            return parseResponse(response);
        }
    }
}
