package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

import vue.exam.core.content.ReviewType;
import vue.exam.core.resource.Message;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.util.DurationFormatter;
import vue.exam.driver.control.sequencing.Journal;
import vue.exam.driver.control.sequencing.ReviewDescriptor;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.controller.ControllerApi;
import vue.exam.driver.ui.dialog.DialogButton;
import vue.exam.driver.ui.dialog.DialogStrategy;
import vue.exam.driver.ui.frame.component.command.EndReviewConfirmationCommand;
import vue.exam.driver.ui.generation.templating.model.dialog.EndConfirmationDialogFactory;
import vue.exam.driver.ui.generation.templating.model.dialog.ReconfirmationStrategy;

/**
 * This class generates and manages end review dialogs.
 *
 */
public class EndReviewConfirmation implements ReconfirmationListener {

    private final ControllerApi uiController;
    private final ResourceContainer resources;
    private final Sequencer sequencer;
    private final EndConfirmationDialogFactory dialogFactory;
    private EndReviewConfirmationCommand command;

    /**
     * Basic constructor.
     *
     * @param controller delegate to whom user interaction tasks are delegated;
     * may not be null.
     * @param container supports management of resolutions.
     * @param sequencer item ordering provider; may not be null.
     * @param dialogFactory generates associated dialog data; may not be null.
     */
    public EndReviewConfirmation(ControllerApi controller,
            ResourceContainer container,
            Sequencer sequencer,
            EndConfirmationDialogFactory dialogFactory) {

        Validator.requireNonNull("controller", controller);
        Validator.requireNonNull("container", container);
        Validator.requireNonNull("sequencer", sequencer);
        Validator.requireNonNull("dialogFactory", dialogFactory);
        this.uiController = controller;
        this.resources = container;
        this.sequencer = sequencer;
        this.dialogFactory = dialogFactory;
    }

    /**
     * Generates a <code>Dialog</code>, queries the user to determine if the
     * session should end, and returns whether the user confirms quiting.
     *
     * @param command to be examined.
     * @return true if the user confirms ending the review session.
     */
    public boolean endReview(EndReviewConfirmationCommand command) {

        // Retain the command for future reference.
        this.command = command;

        // How many times should we ask?
        final String confirmationTimes = resources.getPropertyResource("System.UserInterface.Messages",
                "EndSectionConfirmationNumber");

        // Only a missing property is caught here; a non-numeric value fails in Integer.valueOf
        // with a NumberFormatException.
        if (confirmationTimes == null) {
            throw new IllegalStateException("The property named EndSectionConfirmationNumber has an invalid integer value: "
                    + confirmationTimes);
        }

        // Supported values are 0 (no prompt), 1 (one prompt) and 2 (two prompts); any other value
        // fails below.
        final int numberOfPrompts = Integer.valueOf(confirmationTimes);

        DialogButton result;

        switch (numberOfPrompts) {
            case (0):
                result = DialogButton.YES;
                break;
            case (1):
                // Prompt once to confirm ending the review.
                final String[] messages = buildDialogMessages();
                // Message takes the title first, then the text: index 1 is the first title and
                // index 0 is the first text.
                final Message message = new Message(messages[1], messages[0]);
                DialogStrategy dialog = dialogFactory.makeDialog(message, "System.UserInterface.Images.Warning");
                result = dialog.open();
                break;
            case (2):
                // Prompt twice; a confirmation here triggers the second prompt.
                final String[] strings = buildDialogMessages();
                final Message msg = new Message(strings[1], strings[0]);
                DialogStrategy testFirst = dialogFactory.makeConfirmDialog(msg, "System.UserInterface.Images.Warning");
                result = testFirst.open();
                if (result == DialogButton.YES) {
                    // The final answer arrives through showReconfirmationDialog, which runs the
                    // command itself; returning NO stops the caller from acting on the first
                    // answer.
                    result = DialogButton.NO; // We'll have to ask again.
                    ((ReconfirmationStrategy) testFirst).addForSecondConfirmation(this);
                }
                break;
            default:
                // The messages are built before the prompt count is rejected.
                buildDialogMessages();
                // Throw an IllegalStateException.
                throw new IllegalStateException("The property named EndSectionConfirmationNumber has an invalid integer value: "
                        + confirmationTimes);
        }
        // Only YES ends the review here; a closed or declined dialog counts as no.
        return (DialogButton.YES.equals(result));
    }

    /**
     * Introduces the arguments into the pre-defined message substitution.
     *
     * @param ni performs the substitutions.
     * @param message contains the substitution points; may not be null.
     * @param completeItems the number of completed items.
     * @param incompleteItems the number of incompleted items.
     * @param correctItems the number of correct item responses.
     * @param incorrectItems the number of incorrect item responses.
     * @param timeRemainingString the formatted string representing the
     * remaining time.
     * @return the resolution string.
     */
    private static String expandMessage(ControllerApi ni,
            Message message,
            int completeItems,
            int incompleteItems,
            int correctItems,
            int incorrectItems,
            String timeRemainingString) {

        Validator.requireNonNull("message", message);
        Validator.requireNonNull("timeRemainingString", (Object) timeRemainingString);
        // Each placeholder is replaced by the corresponding value, with counts rendered as decimal
        // strings.
        return ni.expandSubstitutions(message.getText(),
                "${completeItems}", String.valueOf(completeItems),
                "${incompleteItems}", String.valueOf(incompleteItems),
                "${correctItems}", String.valueOf(correctItems),
                "${incorrectItems}", String.valueOf(incorrectItems),
                "${timeRemaining}", timeRemainingString);
    }

    /**
     * Builds the appropriate messages for the current section
     *
     * @return An array of strings containing the dialog messages.
     */
    private String[] buildDialogMessages() {

        Message[] messages;

        final Journal journal = sequencer.getJournal();
        final ReviewDescriptor reviewDescriptor = sequencer.getReviewDescriptor();
        final ReviewType type = reviewDescriptor.getType();
        // Despite its name, this variable holds isAnswerFinal; when it is true the complete and
        // correct wording is always chosen.
        final boolean answerChangeable = sequencer.getReviewDescriptor().isAnswerFinal();
        final int completeItems = journal.getCompleteReviewableCount(reviewDescriptor);
        // Unseen items are counted as incomplete.
        final int incompleteItems = journal.getIncompleteReviewableCount(reviewDescriptor) + journal.getUnseenReviewableCount(reviewDescriptor);
        final int correctItems = journal.getCorrectReviewableCount(reviewDescriptor);
        final int incorrectItems = journal.getIncorrectReviewableCount(reviewDescriptor);
        Message confirmationMessage1;
        Message confirmationMessage2;
        String remainingTimeString;

        final Long remainingTimeMillis = sequencer.getTimingProvider().getTimeRemaining();

        // Without a timer, the remaining time is shown as "0" and the format property is not read.
        if (remainingTimeMillis == null) {
            remainingTimeString = "0";
        } else {

            final String dFormat = resources.getPropertyResource(
                    "System.Timing",
                    "TimeRemainingFormat");

            final DurationFormatter ndf = new DurationFormatter(dFormat);
            remainingTimeString = ndf.format(remainingTimeMillis);
        }

        // Prescore review warns about incomplete items, postscore review warns about incorrect
        // items, and any other type uses comment review wording.
        if (type.equals(ReviewType.PRESCORE)) {
            // Reviewable items are incomplete
            if (incompleteItems != 0 && !answerChangeable) {
                // Singular or plural wording, depending on the count.
                if (incompleteItems == 1) {
                    confirmationMessage1 = resources.getMessageResource("System.UserInterface.Messages",
                            "EndReviewPreScoreIncompleteItem1");
                    confirmationMessage2 = resources.getMessageResource("System.UserInterface.Messages",
                            "EndReviewPreScoreIncompleteItem2");
                } else {
                    confirmationMessage1 = resources.getMessageResource("System.UserInterface.Messages",
                            "EndReviewPreScoreIncompleteItems1");
                    confirmationMessage2 = resources.getMessageResource("System.UserInterface.Messages",
                            "EndReviewPreScoreIncompleteItems2");
                }
            } else {
                confirmationMessage1 = resources.getMessageResource("System.UserInterface.Messages",
                        "EndReviewPreScoreCompleteItems1");
                confirmationMessage2 = resources.getMessageResource("System.UserInterface.Messages",
                        "EndReviewPreScoreCompleteItems2");
            }
        } else if (type.equals(ReviewType.POSTSCORE)) {
            // Reviewable items are incorrect
            if (incorrectItems != 0 && !answerChangeable) {
                // Singular or plural wording, depending on the count.
                if (incorrectItems == 1) {
                    confirmationMessage1 = resources.getMessageResource("System.UserInterface.Messages",
                            "EndReviewPostScoreIncorrectItem1");
                    confirmationMessage2 = resources.getMessageResource("System.UserInterface.Messages",
                            "EndReviewPostScoreIncorrectItem2");
                } else {
                    confirmationMessage1 = resources.getMessageResource("System.UserInterface.Messages",
                            "EndReviewPostScoreIncorrectItems1");
                    confirmationMessage2 = resources.getMessageResource("System.UserInterface.Messages",
                            "EndReviewPostScoreIncorrectItems2");
                }
            } else {
                confirmationMessage1 = resources.getMessageResource("System.UserInterface.Messages",
                        "EndReviewPostScoreCorrectItems1");
                confirmationMessage2 = resources.getMessageResource("System.UserInterface.Messages",
                        "EndReviewPostScoreCorrectItems2");
            }
        } else {
            // Reviewable items are selected for comment review
            confirmationMessage1 = resources.getMessageResource("System.UserInterface.Messages",
                    "EndReviewComment1");
            confirmationMessage2 = resources.getMessageResource("System.UserInterface.Messages",
                    "EndReviewComment2");
        }
        messages = new Message[]{confirmationMessage1, confirmationMessage2};

        final String messageValue1 = expandMessage(uiController, messages[0], completeItems, incompleteItems, correctItems, incorrectItems, remainingTimeString);
        final String messageValue2 = expandMessage(uiController, messages[1], completeItems, incompleteItems, correctItems, incorrectItems, remainingTimeString);

        // Second-dialog elements sit at indexes 2 and 3 and are used by showReconfirmationDialog.
        return new String[]{messageValue1, messages[0].getTitle(), messageValue2, messages[1].getTitle()};
    }

    /**
     * Displays the second reconfirmation dialog for end review sessions and
     * executes the command appropriately.
     *
     * @return the user's response.
     */
    @Override
    public DialogButton showReconfirmationDialog() {

        // The messages are rebuilt, so counts and remaining time reflect the moment of the second
        // prompt.
        final String[] messages = buildDialogMessages();
        final Message message = new Message(messages[3], messages[2]);
        final DialogStrategy dialog = dialogFactory.makeConfirmDialog(message, "System.UserInterface.Images.Warning");

        final DialogButton result = dialog.open();

        if (result == DialogButton.YES) {
            // Relies on endReview having stored the command first; otherwise command is null here.
            command.processCommand(true);
        } else {
            command.processCommand(false);
        }

        return result;
    }
}
