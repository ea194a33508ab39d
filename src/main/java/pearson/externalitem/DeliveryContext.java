/*
 * Contract for a per-item context that is configured from a content node, given a component and a
 * state-change handler, and then queried for input, raw score, correctness, viewed state and
 * result type.
 */
package pearson.externalitem;

import javax.swing.JComponent;

import pearson.input.InputDescriptor;
import pearson.input.ScoredResponseInput;
import pearson.results.ResponseType2;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.sequencing.CompletionStatus2;

public interface DeliveryContext {
    
    /**
     * Interface fields are implicitly static and final, so this one input object is shared by
     * every implementation; it carries a SKIPPED completion status.
     */
    static final ScoredResponseInput DEFAULT_INPUT_DESCRIPTOR = new ScoredResponseInput("", 
                                                                                    false, 
                                                                                    CompletionStatus2.SKIPPED, 
                                                                                    null, 
                                                                                    0.00F, 
                                                                                    "");
    
    void configure(ContentNode configuration);
    
    InputDescriptor getInput();
    
    float getRawScore();
    
    boolean isCompletelyViewed();

    boolean isCorrect();

    void release();

    void setCorrect();

    void setIncorrect();

    void setInput(InputDescriptor parsedInput);

    void setJComponent(JComponent component);

    void setResponse(String response);

    void setStateChangeHandler(StateChangeListener handler);
    
    ResponseType2 getResultType();
    
    void resetIsInputCached();
}
