/*
 * Holds a single rich-text essay response as HTML body content. The constructor checks the node
 * type, seeds the value from the node's initial response and picks an input validator. Later
 * values keep only their body content. getValueAsString wraps the stored body in a full HTML page,
 * with a div styled from the factory's default input font and an optional width, and
 * getModelValues reports that page. getState compares the stored body with the initial-response
 * template, so a response left unchanged from the template counts as skipped and is never
 * validated.
 */
package pearson.response;

import com.dorlera.util.Validator;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import com.dorlera.exam.core.factory.ContentBeanFactory;
import com.dorlera.util.StringUtils2;
import pearson.response2.ResponseComponent2;
import pearson.results.ResponseType2;
import pearson.validation2.AcceptAllValidator;
import pearson.validation2.ResponseValidator;
import pearson.validation2.ValidationMode;
import pearson.validation2.WordCounter;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.util.HtmlUtil;
import vue.exam.driver.control.sequencing.CompletionStatus2;

/**
 * The rich text response model for advanced essay items.
 */
@SuppressWarnings("serial")
public final class AdvEssay extends AbstractResponseModel {

    public static final String HTML_OPEN = "<html><head><meta charset=\"UTF-8\"/></head><body>";
    public static final String HTML_CLOSE = "</body></html>";

    public static final String HTML_FONT_CLOSE = "</div>";

    private static final AcceptAllValidator DEFAULT_VALIDATOR = new AcceptAllValidator();

    private final String fontStyle;
    private final TextResponseModelFactory factory;
    final ResponseValidator inputValidator;
    private String initialResponse;
    private String initialResponseTemplate;
    /**
     * Holds body content only; it starts empty so getState and getModelValues can call methods on
     * it before any value is set.
     */
    private String valueString = "";
    private final WordCounter wordCountProvider;
    /**
     * Zero or a negative number means no width is written into the result style.
     */
    private int widthForResult;

    public AdvEssay(final ContentNode node,
                    final TextResponseModelFactory factory,
                    final ContentBeanFactory inputValidatorFactory,
                    final WordCounter wordCountProvider) {
        super(node, DataType.STRING);

        Validator.requireEquals("NodeType", NodeType.ADV_ESSAY_ITEM, node.getContentType());

        Validator.requireNonNull("factory", factory);
        Validator.requireNonNull("inputValidatorFactory", inputValidatorFactory);
        Validator.requireNonNull("wordCountProvider", wordCountProvider);
        this.factory = factory;
        this.wordCountProvider = wordCountProvider;

        // The raw attribute is kept as it is, possibly null, and getInitialResponse returns it
        // unchanged.
        this.initialResponse = (String) node.getAttribute(AttributeKey.INITIAL_RESPONSE);

        // avoid having to guard against null later.
        this.initialResponseTemplate = initialResponse == null ? "" : initialResponse;

        // Passing the value through setValueAsString strips the surrounding page markup, so only
        // body content is stored; a blank initial response leaves the value empty.
        if (StringUtils2.isBlank(initialResponse) == false) {
            this.setValueAsString(initialResponse);
        }

        final ContentNode validationNode =
            (ContentNode) node.getAttribute(AttributeKey.INPUT_VALIDATION);

        // With no validation node the shared accept-all validator is used, and configure is still
        // called on it with a null node.
        inputValidator = validationNode == null ? DEFAULT_VALIDATOR : (ResponseValidator) inputValidatorFactory.create(validationNode);
        inputValidator.configure(validationNode);

        Font font = factory.getDefaultTextInputFont();
        // For a 12-point font whose getFontName is Serif, this gives
        // "font-family:Serif;font-size:12pt;".
        fontStyle = "font-family:" + font.getFontName() + ";font-size:" + font.getSize() + "pt;";
    }

    public final String getInitialResponse() {
        return initialResponse;
    }

    @Override
    public final int getInputCount() {
        return 1;
    }

    @Override
    public final int getMaxResponses() {
        return 1;
    }

    @Override
    public final int getMinResponses() {
        return isResponseRequired() ? 1 : 0;
    }

    @Override
    public final String getReportedType(Boolean newResultFormat) {
        return newResultFormat ? ResponseType2.ESSAY_RESPONSE.getNewID() : ResponseType2.ESSAY_RESPONSE.getID();
    }

    public final CompletionStatus2 getState() {
        // Both sides are trimmed, so a value that differs from the template only in outer
        // whitespace still counts as skipped: template "Type here" and value " Type here " give
        // SKIPPED.
        if (StringUtils2.isBlank(valueString)
                || valueString.trim().equals(initialResponseTemplate.trim())) {
            return CompletionStatus2.SKIPPED;
        } else {
            // Only a non-blank value that differs from the template reaches the validator, which
            // checks it in final mode.
            return inputValidator.validate(ValidationMode.FINAL, valueString)
                   ? CompletionStatus2.COMPLETE : CompletionStatus2.INCOMPLETE;
        }
    }

    /**
     * Returns the result value in its entirety, as HTML.
     */
    public final String getValueAsString() {
        String widthString = "";

        if (widthForResult > 0) {
            // The width is written as a bare number, so 480 gives "width:480;".
            widthString = "width:" + widthForResult + ";";
        }

        // With no width and a value of "<p>hi</p>", the result is the page opening, a div carrying
        // only the font style, "<p>hi</p>", the closing div and the page close.
        return HTML_OPEN + "<div class=\".vue\" style=\"" + fontStyle + widthString + "\">" + valueString + HTML_FONT_CLOSE + HTML_CLOSE;
    }

    public final String getValueAsStringRaw() {
        return valueString;
    }

    public final int getWidthForResultString() {
        return widthForResult;
    }

    public final void setWidthForResultString(int width) {
        this.widthForResult = width;
    }

    @Override
    public final boolean isMaxResponsesSpecified() {
        return false;
    }

    @Override
    public final boolean isMultipleResponse() {
        return false;
    }

    @Override
    public final boolean isResponseValid(String response) {
        return true;
    }

    @Override
    public final ResponseComponent2 makeResponseController(int sequenceNumber, ContentNode node) {
        return factory.makeResponseController(sequenceNumber, node, this);
    }

    public final void setInitialResponseTemplate(String newTemplate) {
        // Replaces the baseline that getState compares against; the stored value and the initial
        // response stay unchanged.
        this.initialResponseTemplate = newTemplate;
    }

    public final String getInitialResponseTemplate() {
        return this.initialResponseTemplate;
    }

    /**
     * Sets the value for this node from an un-processed result value with HTML tags,
     * keeping only the body content.
     */
    public final void setValueAsString(@Nullable String value) {
        // Only what HtmlUtil.getBodyContent returns is kept, and that utility decides the result
        // for null input.
        valueString = HtmlUtil.getBodyContent(value);
    }

    @Override
    final List<String> getModelValues() {
        // The check uses the stored body, but the reported value is the full styled page; an empty
        // body reports no values.
        if (!valueString.isEmpty()) {
            return new ArrayList<String>(Arrays.asList(new String[] {getValueAsString()}));
        }

        return Collections.emptyList();
    }
}
