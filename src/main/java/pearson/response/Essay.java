/*
 * Holds one essay response in a RichTextDocument and reports it as HTML when the toolbar mode is
 * ALL or STYLE_ONLY, and as plain text otherwise. Edits arrive as TextChange objects through
 * updateText, which maps insert, change and remove onto the document. setAltValueAsString rebuilds
 * the whole document from a string, and the constructor uses it to load the node's initial
 * response. getValueAsString derives the reported value by reducing each MathML wrapper section to
 * its second math element; getState and getModelValues both build on it. Every read of the
 * document is made under its read lock.
 */
package pearson.response;

import com.dorlera.util.Validator;

import java.awt.ComponentOrientation;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang.StringEscapeUtils;
import org.xml.sax.SAXException;

import com.dorlera.exam.core.factory.ContentBeanFactory;
import com.dorlera.util.StringUtils2;
import pearson.counter.ChangeType;
import pearson.counter.RichTextDocument;
import pearson.counter.TextChange;
import pearson.response2.ResponseComponent2;
import pearson.response2.ToolbarMode;
import pearson.results.ResponseType2;
import pearson.validation2.AcceptAllValidator;
import pearson.validation2.ResponseValidator;
import pearson.validation2.ValidationMode;
import pearson.validation2.WordCounter;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.sequencing.CompletionStatus2;

@SuppressWarnings("serial")
public final class Essay extends AbstractResponseModel {
	
    private static final ResponseValidator DEFAULT_VALIDATOR = new AcceptAllValidator();
    /**
     * The reluctant group captures the content between one opening and one closing wrapper tag;
     * without the DOTALL flag, a section split across lines is not matched.
     */
    private static final Pattern MATHML_PATTERN = Pattern.compile("<PearsonMathML>(.*?)</PearsonMathML>");
    /**
     * Used with matches(), so the whole section must be one math element followed by another, and
     * the group captures the second: "<math>a</math><math>b</math>" captures "<math>b</math>".
     */
    private static final Pattern INNER_MATHML_PATTERN = Pattern.compile("<math.*?</math>(<math.*?</math>)");
    
	private final EssayFactory factory;
	/**
	 * The only store for the response; every reader and writer goes through it.
	 */
	private final RichTextDocument document = new RichTextDocument("EssayModel");
	
	final ResponseValidator inputValidator;
	private final ToolbarMode toolbarOptions;
	private final WordCounter wordCountProvider;
	private ComponentOrientation inputMethodOrientation;

    public Essay(ContentNode contentNode, ToolbarMode toolbarOptions, EssayFactory factory, ContentBeanFactory inputValidatorFactory, WordCounter wordCountProvider) {
        super(contentNode, DataType.STRING);
        
        Validator.requireEquals("node type", NodeType.ESSAY_ITEM, contentNode.getType());
        
        Validator.requireNonNull("factory", factory);
        Validator.requireNonNull("inputValidatorFactory", inputValidatorFactory);
        Validator.requireNonNull("toolbarOptions", toolbarOptions);
        Validator.requireNonNull("wordCountProvider", wordCountProvider);
        this.toolbarOptions = toolbarOptions;
        this.factory = factory;
        this.wordCountProvider = wordCountProvider;

        ContentNode validationNode = (ContentNode) contentNode.getAttribute(AttributeKey.INPUT_VALIDATION);
        
        inputValidator = validationNode == null ? DEFAULT_VALIDATOR : (ResponseValidator) inputValidatorFactory.create(validationNode);
        // configure is called even on the default validator, which then receives a null node.
        inputValidator.configure(validationNode);
        String initialResponse = (String) contentNode.getAttribute(AttributeKey.INITIAL_RESPONSE);
        // A blank or absent initial response leaves the document empty; otherwise it is loaded by
        // the same path as a later value, so the toolbar mode decides between rich and plain
        // handling.
        if(StringUtils2.isBlank(initialResponse) == false) {
            this.setAltValueAsString(initialResponse);        
        }
    }

    public final int getInputCount() {
		return 1;
	}

	public final int getMaxResponses() {
		return 1;
	}

	public final int getMinResponses() {
		return isResponseRequired() ? 1 : 0;
	}

	public final List<String> getModelValues() {
		// The emptiness test uses the document length, but the reported value comes from
		// getValueAsString, so a rich document reports exported HTML.
		if(document.getLength()>0) {
			return new ArrayList<String>(Arrays.asList(new String[] {getValueAsString()}));
		}
		else {
			return Collections.<String>emptyList();
		}
	}

	public final String getReportedType(Boolean newResultFormat) {
	    return newResultFormat ? ResponseType2.ESSAY_RESPONSE.getNewID() : ResponseType2.ESSAY_RESPONSE.getID();
	}

	public final CompletionStatus2 getState() {
		// With a rich toolbar, the validator receives HTML with its markup, not just the typed
		// words.
		String responseString = getValueAsString();
		if(StringUtils2.isBlank(responseString)) {
			return CompletionStatus2.SKIPPED;
		}
		// HTML entities are unescaped before validation, so the validator sees characters such as
		// '&' rather than "&amp;".
		String unescaped = StringEscapeUtils.unescapeHtml(responseString);
		boolean validAtFinal = inputValidator.validate(ValidationMode.FINAL, unescaped);
		return validAtFinal ? CompletionStatus2.COMPLETE : CompletionStatus2.INCOMPLETE;
	}

    /**
     * Either returns the HTML representation of the response value, or just the plain text of it
     * depending on the toolbar options.
     */
	public final String getAltValueAsString() {
        return hasRichToolbar() ? getValueAsHTMLString() : getPlainText();
	}
	
    /**
     * With a rich toolbar, returns the HTML value with each PearsonMathML section
     * (two math elements) replaced by its second math element; otherwise the plain text.
     */
    public final String getValueAsString() {
        String text = null;
        if (hasRichToolbar()) {
            text = getValueAsHTMLString();
            // An empty export reports an empty string, which getState treats as skipped.
            if (text == null || text.isEmpty()) return "";

            Matcher matcher = MATHML_PATTERN.matcher(text);
            // Every wrapper section is checked before any replacement is made. A section that is
            // empty, or that is not exactly two math elements, throws, so getState and
            // getModelValues fail instead of reporting a partial value.
            while(matcher.find()){
                String match = matcher.group(1);
                if(match == null || match.isEmpty()){
                    throw new RuntimeException("No inner Mml!");
                }else{
                    Matcher duplicate = INNER_MATHML_PATTERN.matcher(match);
                    if(!duplicate.matches()){
                        throw new RuntimeException("Inner Mml isn't two Mml elements!");
                    }
                }
            }
            String pattern = "<PearsonMathML><math.*?</math>(<math.*?</math>)</PearsonMathML>";
            // A wrapper holding "<math>a</math><math>b</math>" is replaced by just
            // "<math>b</math>", and the text around it is kept.
            text = text.replaceAll(pattern, "$1");
        } else {
            text = getPlainText();
        }
        return text;
    }

    /**
     * Custom override to include the wordcount in diagnostic values.
     */
    public final Map<String, String> getDiagnosticInfo() {
        Map<String, String> diagnosticInfo = new HashMap<String, String>();
        // Words are always counted on the plain text, even when the reported value is HTML.
        String text = getPlainText();
        int words = wordCountProvider.getWordCount(text);
        // Each call returns a new map holding only this key.
        diagnosticInfo.put("WordCount", String.valueOf(words));
        return diagnosticInfo;
    }
    
    
    
	public final ComponentOrientation getInputMethodOrientation() {
		return inputMethodOrientation;
	}
	
	public final String getValueAsHTMLString() {
        try {
            document.readLock();
            // Exports the range from 0 to the current length while holding the read lock; the
            // finally block releases the lock on both the normal path and the exception path.
            return document.exportAsHTML(0, document.getLength());
        } catch (BadLocationException e) {
            throw new RuntimeException(e);
        } finally {
            document.readUnlock();
        }
	}
	
    private String getPlainText() {
        try {
            document.readLock();
            // Uses the same locking as the HTML export but returns the characters only, without
            // markup.
            return document.getText(0, document.getLength());
        } catch (BadLocationException e) {
            throw new RuntimeException(e);
        } finally {
            document.readUnlock();
        }
    }
	
	public final boolean isMaxResponsesSpecified() {
		return false;
	}
	public final boolean isMultipleResponse() {
		return false;
	}

	public final boolean isResponseValid(String v) {
		return true;
	}

	public final ResponseComponent2 makeResponseController(int indexWithinParent, ContentNode containingNode) {
	    return factory.makeResponseController(indexWithinParent, containingNode, this);
	}
	
	public final void setInputMethodOrientation(ComponentOrientation inputMethodOrientation) {
		this.inputMethodOrientation = inputMethodOrientation;
	}

	@Override
    public final void setAltValueAsString(String valueAsString) {
        // clear document
        int start = 0;
        int input_length = document.getLength();
        // Removes the full current content first, so the new value replaces the old one instead of
        // adding to it; a null value leaves the document empty.
        updateText(new TextChange(ChangeType.REMOVE, start, input_length, ""));

        // add new value
        if (valueAsString != null && hasRichToolbar()) {
            // Inserted as HTML at offset 0, into the document that was just cleared.
            updateText(new TextChange(ChangeType.INSERT, start, input_length, valueAsString));
        } else if (valueAsString != null) { // use plain text
            try {
                // In plain-text mode the content is removed again and the raw string is inserted
                // with an empty attribute set, so any markup in it stays as literal characters.
                document.remove(0, document.getLength());
                document.insertString(0, valueAsString, new SimpleAttributeSet());
            } catch (BadLocationException e) {
                throw new RuntimeException(e);
            }
        }
    }

	@Override
	public final void setValueAsString(String value) {
	}


	/**
	 * Maps each change type onto the document: INSERT parses the HTML at the offset, CHANGE
	 * replaces rawLength characters with the HTML, and REMOVE deletes rawLength characters and
	 * ignores the HTML. Checked parsing and position errors are rethrown as unchecked exceptions.
	 */
	public final void updateText(TextChange input) {
	    Validator.requireNonNull("input", input);
	    
	    ChangeType changeType = input.getChangeType();
	    int offset = input.getOffset();
	    int rawLength = input.getRawLength();
	    String html = input.getHtml();
	    
		try {
			switch (changeType) {
			case INSERT:
				document.insertHTML(offset, html);
				break;
			case CHANGE:
				document.replaceHTML(offset, rawLength, html);
				break;
			case REMOVE:
				document.remove(offset, rawLength);
				break;
			default:
				throw new IllegalArgumentException("Unexpected change type: "+changeType);
			}
		} catch (BadLocationException e) {
			throw new RuntimeException(e);
		} catch (SAXException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} catch (ParserConfigurationException e) {
			throw new RuntimeException(e);
		}
    }
	
	private boolean hasRichToolbar() {
	    // Only ALL and STYLE_ONLY count as rich; any other mode gives plain-text handling
	    // everywhere in this model.
	    return (ToolbarMode.ALL.equals(toolbarOptions) || ToolbarMode.STYLE_ONLY.equals(toolbarOptions));
	}
}
