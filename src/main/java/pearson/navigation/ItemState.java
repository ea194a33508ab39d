/*
 * Defines the per-node navigation contract: flags, modes and type read from content, the
 * presentational ancestor lookup, and the exit-confirmation messages for a navigation event.
 */
package pearson.navigation;

import java.util.List;

import vue.exam.core.content.AccessMode;
import vue.exam.core.content.ContentItem;
import vue.exam.core.content.NavigationMode;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.Message;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.providers.Provider;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.ScratchPad;

public interface ItemState extends ContentItem, Provider {

    NavigationMode getNavigationMode();

    AccessMode getViewMode();

    RuntimeNode getPresentationalAncestor();

    ScratchPad getScratchPadEntry();

    NodeType getType();

    boolean isBreakable();

    boolean isEndAssessmentEnabled();

    boolean isEndAssessmentResumable();

    boolean isInputDisabled();

    boolean isOutcomeRecorded();

    boolean isPresentational();

    boolean isPreviousNavigationAvailable();

    boolean isItemHistoryEnabled();

    /**
     * Returns the confirmation messages to show before the given navigation event proceeds; the
     * list is empty when none are needed.
     */
    List<Message> getMessages(final StateEvent stateEvent);

}
