/*
 * Holds one runtime node's navigation and display settings, copied from its content node's
 * attributes when the node is activated, and serves them through getters, most of which call
 * checkActivated first. It also builds the confirmation messages shown when a next or jump event
 * would leave the subtree of the nearest ancestor that asks for exit confirmation. Those messages
 * come from the section's own EXIT_CONFIRMATIONS nodes or from default message tables built at
 * activation. Defaults are chosen by the count of incomplete plus unseen items. Placeholders in
 * the text are filled with journal counts and the remaining time.
 */
package pearson.navigation;

import com.dorlera.util.StringUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pearson.traversal.AncestorDispatcher;
import pearson.traversal.AttributeMatcher;
import pearson.event2.DefaultJumpEvent;
import pearson.event2.EntryIndexEvent;
import pearson.event2.NavigateNextEvent;
import pearson.visit.Dispatcher;

import vue.exam.core.content.AccessMode;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NavigationMode;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.Message;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.StateEvent;
import vue.exam.core.util.DurationFormatter;
import vue.exam.driver.control.providers.AbstractServiceProvider;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.Journal;
import vue.exam.driver.control.sequencing.ScratchPad;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.controller.ControllerApi;

public final class DefaultItemState extends AbstractServiceProvider implements ItemState {

    private Boolean previousNavigationAvailable;

    private Boolean breakable;

    private final ResourceContainer resourceContainer;

    /**
     * Built once in onActivate and read-only afterwards: key 1 or 2 is the confirmation slot, and
     * each value holds three messages indexed 0, 1 and 2 for selectMessage.
     */
    private Map<Integer, List<Message>> endSectionMessages;

    private Boolean endAssessmentEnabled;

    private Boolean endAssessmentResumable;

    private Boolean inputDisabled;

    private boolean itemHistoryEnabled;

    private NavigationMode navigationMode;

    private Boolean outcomeRecorded;

    private Boolean presentational;

    /**
     * Stays null unless the node's local SCRATCH_PAD_ALLOWED attribute is TRUE.
     */
    private ScratchPad scratchPadEntry;

    private final Sequencer sequencer;

    private NodeType type;

    private final ControllerApi controller;

    private AccessMode viewMode;

    public DefaultItemState(ResourceContainer resourceContainer, Sequencer sequencer, ControllerApi controller) {
        super(ItemState.class);
        this.resourceContainer = resourceContainer;
        this.sequencer = sequencer;
        this.controller = controller;
    }

    /**
     * Returns null when the node is null or lacks the attribute; otherwise the value is cast to
     * String.
     */
    private static String getStringAttribute(ContentNode node, AttributeKey attribute) {
        return (node == null || (node.getAttribute(attribute)) == null) ? null : (String) node.getAttribute(attribute);
    }

    /**
     * Maps the count to a bucket: 0 picks index 0, 1 picks index 1, and any larger count picks
     * index 2, so 5 outstanding items use the third message of the section's list.
     */
    private Message selectMessage(int section, int count) {
        if (0 == count) {
            return endSectionMessages.get(section).get(count);
        } else if (1 == count) {
            return endSectionMessages.get(section).get(count);
        } else {
            return endSectionMessages.get(section).get(2);
        }
    }

    /**
     * Chooses title and text by what the section supplies. With no node, both come from the
     * default message. With a node but a blank title, the default title is paired with the node's
     * text. Otherwise the node's own title and text are used. Text is always passed through
     * expandText.
     */
    private Message buildMessage(RuntimeNode runtimeNode, ContentNode node, int section) {
        final String text = getStringAttribute(node, AttributeKey.TEXT);
        final String title = getStringAttribute(node, AttributeKey.TITLE);
        final Journal journal = sequencer.getJournal();
        // Same outstanding count that expandText exposes as incompleteItems; it selects the
        // default message bucket.
        int count = journal.getIncompleteCount(runtimeNode) + journal.getUnseenCount(runtimeNode);
        if (null == node) {
            Message message = selectMessage(section, count);
            return new Message(message.getTitle(),expandText(message.getText(), journal, runtimeNode));
        } else {
            if (StringUtils2.isBlank(title)) {
                Message message = selectMessage(section, count);
                return new Message(message.getTitle(),expandText(text, journal, runtimeNode));
            } else {
                return new Message(title,expandText(text, journal, runtimeNode));
            }
        }
    }

    /**
     * Retrieves the Messages that will be displayed to the user for a given
     * StateEvent.
     */
    public final List<Message> getMessages(StateEvent stateEvent) {
        // Find the nearest ancestor that requires an exit confirmation
        final Dispatcher dispatcher = new AncestorDispatcher();
        // AncestorDispatcher walks up from the current item's owner, and the matcher records the
        // nearest node whose EXIT_CONFIRMATION attribute equals TRUE.
        final AttributeMatcher matcher = new AttributeMatcher(AttributeKey.EXIT_CONFIRMATION, Boolean.TRUE);
        dispatcher.dispatch(sequencer.getCurrentItem().getOwner(), matcher);
        final RuntimeNode node = matcher.getNode();
        final boolean isNavigationOutsideOfBoundary;
        // With no confirming ancestor there is no boundary to cross, so an empty list is returned.
        if (null == node) {
            isNavigationOutsideOfBoundary = false;
        } else if (NavigateNextEvent.class.isAssignableFrom(stateEvent.getClass())) {
            // The sequencer's look-ahead gives the node a next step would reach; leaving is true
            // when that node is outside the confirming ancestor's subtree.
            isNavigationOutsideOfBoundary = !node.ancestorOf(sequencer.lookAhead().getOwner());
        } else if (DefaultJumpEvent.class.isAssignableFrom(stateEvent.getClass())) {
            // A jump targets a journal entry, so the event is read through EntryIndexEvent for the
            // index of the destination entry.
            final int entryIndex = ((EntryIndexEvent) stateEvent).getEntryIndex();
            isNavigationOutsideOfBoundary = !node.ancestorOf(sequencer.getJournal().getEntry(entryIndex).getOwner());
        } else {
            // Only next and jump events are handled; any other event type fails here instead of
            // silently skipping confirmation.
            throw new IllegalStateException("Unknown Event: " + stateEvent);
        }
        if (isNavigationOutsideOfBoundary) {
            ContentNode sourceNode = node.getSourceNode();
            ContentNode[] exitConfirmations = (ContentNode[]) sourceNode.getAttribute(AttributeKey.EXIT_CONFIRMATIONS);
            // Absent or empty configuration becomes two null slots, so both slots can still fall
            // back to the default messages.
            if (exitConfirmations == null || exitConfirmations.length == 0) {
                exitConfirmations = new ContentNode[]{null,null};
            };
            List<Message> messages = new ArrayList<Message>();
            String endSectionConfirmationNumberProperty = "EndSectionConfirmationNumber";
            // This property sets how many default confirmations appear when the section supplies
            // none, and it must parse as 0, 1 or 2.
            String endSectionConfirmationNumber = resourceContainer.getPropertyResource("System.UserInterface.Messages",endSectionConfirmationNumberProperty);
            if (endSectionConfirmationNumber != null) {
                int number = 0;
                try {
                   number = Integer.valueOf(endSectionConfirmationNumber);
                } catch (NumberFormatException nfe) {
                    throw new IllegalStateException("The property named " + endSectionConfirmationNumberProperty + " should be 0, 1, or 2 " + "but has an invalid integer value: " + endSectionConfirmationNumber, nfe);
                }
                if (number < 0 || number > 2) {
                    throw new IllegalStateException("The property named " + endSectionConfirmationNumberProperty + " has an invalid integer value: " + endSectionConfirmationNumber);
                }
                // A slot is shown when the section configures it or the property reaches its
                // position. For example, with number 1 and no configured nodes, only slot one
                // appears, built from the section 1 defaults.
                if ((exitConfirmations[0] != null) || (number > 0)) {
                    messages.add(buildMessage(node, exitConfirmations[0], 1));
                }
                // Every slot after the first uses the section 2 defaults and needs number 2 when
                // it is not configured.
                for (int index = 1; index < exitConfirmations.length; index++) {
                    if ((exitConfirmations[index] != null) || (number > 1)) {
                        messages.add(buildMessage(node, exitConfirmations[index], 2));
                    }
                }
                return messages;
            } else {
                throw new IllegalStateException("System.UserInterface.Messages." + endSectionConfirmationNumberProperty + " must not be null");
            }
        } else {
            return Collections.emptyList();
        }
    }

    public final NavigationMode getNavigationMode() {
        checkActivated();
        return navigationMode;
    }

    public final RuntimeNode getPresentationalAncestor() {
        checkActivated();
        RuntimeNode current = getOwner();
        RuntimeNode parent = current.getParent();
        // Non-presentational nodes defer to the parent's ItemState, so the call climbs until it
        // reaches a presentational node or the root, which is returned either way.
        if (!presentational && null != parent) {
            return parent.getServiceProvider(ItemState.class).getPresentationalAncestor();
        }
        return current;
    }

    public final ScratchPad getScratchPadEntry() {
        checkActivated();
        return scratchPadEntry;
    }

    public final String getStrategyName() {
        return getClass().getName();
    }

    public final NodeType getType() {
        checkActivated();
        return type;
    }

    public final AccessMode getViewMode() {
        return this.viewMode;
    }

    public final boolean isBreakable() {
        checkActivated();
        return breakable;
    }

    public final boolean isEndAssessmentEnabled() {
        checkActivated();
        return endAssessmentEnabled;
    }

    public final boolean isEndAssessmentResumable() {
        checkActivated();
        return endAssessmentResumable;
    }

    public final boolean isInputDisabled() {
        return inputDisabled;
    }

    public final boolean isOutcomeRecorded() {
        checkActivated();
        return outcomeRecorded;
    }

    public final boolean isPresentational() {
        checkActivated();
        return presentational;
    }

    public final boolean isPreviousNavigationAvailable() {
        checkActivated();
        return previousNavigationAvailable;
    }

    public final boolean isItemHistoryEnabled() {
        // History counts only when outcomes are also recorded for this node.
        return itemHistoryEnabled && outcomeRecorded;
    }

    protected final void onActivate() {
        final ContentNode sourceNode = getOwner().getSourceNode();

        type = sourceNode.getType();
        // Only the root is checked: a node without a parent must be of type ASSESSMENT.
        if (null == sourceNode.getParent() && !type.equals(NodeType.ASSESSMENT)) {
            throw new IllegalStateException("Root Node Not: " + NodeType.ASSESSMENT);
        }
        Boolean passingScratchPadRule = (Boolean) sourceNode.getLocalAttribute(AttributeKey.SCRATCH_PAD_ALLOWED);
        if (null != passingScratchPadRule && passingScratchPadRule) {
            scratchPadEntry = new ScratchPad();
        }
        // These attributes are cast to Boolean and unboxed by the boolean getters, so a null
        // stored here throws NullPointerException when read.
        endAssessmentEnabled = (Boolean) sourceNode.getAttribute(AttributeKey.END_ASSESSMENT);
        endAssessmentResumable = (Boolean) sourceNode.getAttribute(AttributeKey.END_ASSESSMENT_RESUMABLE);
        inputDisabled = (Boolean) sourceNode.getAttribute(AttributeKey.INPUT_DISABLED);
        presentational = (Boolean) sourceNode.getAttribute(AttributeKey.PRESENTATIONAL);
        breakable = (Boolean) sourceNode.getAttribute(AttributeKey.BREAKABLE);
        previousNavigationAvailable = (Boolean) sourceNode.getAttribute(AttributeKey.PREVIOUS_NAVIGATION_AVAILABLE);
        String modeOfNavigation = (String) sourceNode.getAttribute(AttributeKey.MODE_OF_NAVIGATION);
        navigationMode = NavigationMode.fromString(modeOfNavigation);
        outcomeRecorded = (Boolean) sourceNode.getAttribute(AttributeKey.RECORD_OUTCOME);
        // Assigned to a primitive, so unboxing happens here during activation.
        itemHistoryEnabled = (Boolean) sourceNode.getAttribute(AttributeKey.ITEM_HISTORY_ENABLED);
        viewMode = AccessMode.valueFromString((String)sourceNode.getAttribute(AttributeKey.VIEW_MODE));

        // Each list is added in the order complete, one incomplete, several incomplete, which
        // matches the 0, 1, 2 buckets of selectMessage.
        Map<Integer, List<Message>> endSectionMessages = new HashMap<Integer, List<Message>>(2);
        List<Message> endSectionConfirmation1Messages = new ArrayList<Message>(3);
        endSectionConfirmation1Messages.add(resourceContainer.getMessageResource("System.UserInterface.Messages","EndSectionCompleteItems1"));
        endSectionConfirmation1Messages.add(resourceContainer.getMessageResource("System.UserInterface.Messages","EndSectionIncompleteItem1"));
        endSectionConfirmation1Messages.add(resourceContainer.getMessageResource("System.UserInterface.Messages","EndSectionIncompleteItems1"));
        endSectionMessages.put(1, Collections.unmodifiableList(endSectionConfirmation1Messages));

        List<Message> endSectionConfirmation2Messages = new ArrayList<Message>(3);
        endSectionConfirmation2Messages.add(resourceContainer.getMessageResource("System.UserInterface.Messages","EndSectionCompleteItems2"));
        endSectionConfirmation2Messages.add(resourceContainer.getMessageResource("System.UserInterface.Messages","EndSectionIncompleteItem2"));
        endSectionConfirmation2Messages.add(resourceContainer.getMessageResource("System.UserInterface.Messages","EndSectionIncompleteItems2"));
        endSectionMessages.put(2, Collections.unmodifiableList(endSectionConfirmation2Messages));
        this.endSectionMessages = Collections.unmodifiableMap(endSectionMessages);
    }

    /**
     * Computes the values for the five placeholders from the journal's counts for the given node
     * and hands them to the controller for substitution.
     */
    private String expandText(String text, final Journal journal, RuntimeNode runtime) {
        final int NAI = journal.getCompleteCount(runtime);
        // Incomplete plus unseen items, the same count buildMessage uses for bucket selection.
        final int NAR = journal.getIncompleteCount(runtime) + journal.getUnseenCount(runtime);
        final int Cp = journal.getCorrectCount(runtime);
        final int Ip = journal.getIncorrectCount(runtime) - NAR;
        final String TAR;
        final Long timeRemaining = sequencer.getTimingProvider().getTimeRemaining();
        // Without a remaining time the placeholder becomes "0"; otherwise the value is formatted
        // with the System.Timing TimeRemainingFormat pattern.
        if (timeRemaining == null) {
            TAR = "0";
        } else {
            final String format = resourceContainer.getPropertyResource("System.Timing", "TimeRemainingFormat");
            TAR = new DurationFormatter(format).format(timeRemaining);
        }
        return controller.expandSubstitutions(text, "${completeItems}", NAI,
                                                    "${incompleteItems}", NAR,
                                                    "${correctItems}", Cp,
                                                    "${incorrectItems}", Ip,
                                                    "${timeRemaining}", TAR);
    }

}
