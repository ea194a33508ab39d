package pearson.response;

import pearson.exam.ui.FlashItemComponent;
import pearson.input.ScoredResponseInput;
import vue.exam.driver.ui.components.legacyexternalitem.score.ExternalScore;

/** Implemented by dialogs that receive input from an external entity. */
public interface ExternalScorable extends ScorableResponse {

    /** Returns the state of the UI item immediately when the outside entity called this method. */
    String getItemState();

    /** Saves the state of the UI item. */
    void saveItemState();

    /** Sets the input component to provide state access to the insides of the UI component. */
    void setInputComponent(final FlashItemComponent inputComponent);

    /** Sets the state of the UI item. */
    void setItemState(ScoredResponseInput inScoredResponseInput);

    /** Gets the scored value for the specified criterion as an ExternalScore. */
    ExternalScore getScore(final String id);
}
