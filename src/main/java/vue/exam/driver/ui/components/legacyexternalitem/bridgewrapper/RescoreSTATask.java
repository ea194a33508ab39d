package vue.exam.driver.ui.components.legacyexternalitem.bridgewrapper;

import com.dorlera.util.Validator;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.input.ScoredResponseInput;
import vue.exam.driver.control.sequencing.CompletionStatus2;
import vue.exam.driver.ui.components.jacozoom.STATask;
import vue.exam.driver.ui.components.legacyexternalitem.score.ExternalScore;
import vue.exam.driver.ui.components.legacyexternalitem.score.ResponseType;

/**
 * The rescore Tasks.
 * This task allows us to run a rescore of the correct response, a hardcoded incorrect response and a specific response.
 */
final class RescoreSTATask implements STATask<ScoredResponseInput, ExternalItemBridge2> {

    // logging category
    private final static Category logger = Logger.getLogger(RescoreSTATask.class);

    // Task Properties
    private final String progId;
    private final String initString;
    private final boolean correctResponseMode;
    private final String response;

    // Task configuration
    private boolean skipDisplay = false;

    /**
     * Construct with required options
     * @param progId
     * @param initString
     * @param correctResponseMode
     * @param response
     */
    RescoreSTATask(String progId, String initString, boolean correctResponseMode, String response) {

        // Blank progId or initString is refused here rather than failing later inside the COM
        // call.
        Validator.requireNotEmpty("progId", progId);
        Validator.requireNotEmpty("initString", initString);
        // Correct-response mode takes its response from the item, so a supplied response would be
        // silently ignored; it is refused instead.
        if ((correctResponseMode) && (response != null))
            throw new IllegalArgumentException("response may not be specified when scoring the correct response");

        this.progId = progId;
        this.initString = initString;
        this.response = response;
        this.correctResponseMode = correctResponseMode;

    }

    /**
     * Nothing is released here. The item created on the bridge stays there.
     */
    @Override
    public final void cleanUp() {
    }

    /**
     * Perform the rescore
     * @param eib
     * @return
     */
    @Override
    public final ScoredResponseInput perform(ExternalItemBridge2 eib) {
        // A null bridge is refused before any call on it.
        Validator.requireNonNull("bridge", eib);

        // Order matters: create, then initialize, then display, then read responses. The bridge
        // calls depend on an existing, initialized item.
        eib.createItem(progId);
        logger.info("RescoreTask - Item instantiated");

        eib.initializeItem(initString, 0);
        logger.info("Rescore Task - Item initialized");

        // With skipDisplay set, the item is created and initialized but never shown. Rescoring
        // still follows.
        if (!skipDisplay) {
            eib.showDisplay(0,0,0,0);
            logger.info("Rescore Task - Item shown at 0, 0, 0, 0");
        }

        // The correct response is always fetched, even when it is not graded, because it is
        // reported alongside every result.
        String item_correct_response = eib.getResponse(ResponseType.CORRECT_RESPONSE);
        // Starts empty. Only the hardcoded-incorrect branch grades this value unchanged.
        String response_to_grade = "";

        // If the correct response to grade is to be used, then use the value from the item...
        if (correctResponseMode) {
            response_to_grade = item_correct_response;
        } else {
            // We are not using the correct response. Either we have received a response string that is to be rescored,
            // OR we are to hard code certain values based on the item type AND use an incorrect response.
            if (response == null) {
                // The caller did not specify a response string, so we're going to hard code an incorrect response
                // for the item.
                if ("IIEItem.TestQuestion".equals(progId)) {
                    logger.info("Rescore Task - Using hardcoded incorrect response.");
                    // response_to_grade is still "" here, so the empty string is scored as the
                    // incorrect answer. The completion status is fixed as COMPLETE.
                    ExternalScore theScore = eib.rescore(response_to_grade); // response is "", by default.
                    // This returns early: isCorrect is reported as false whatever the score says,
                    // and the status does not come from the not-attempted count.
                    return new ScoredResponseInput("Hardcoded incorrect", false, CompletionStatus2.COMPLETE, "", theScore.getRawScore(), item_correct_response);
                } else {
                    // The incorrect-answer simulation is only defined for "IIEItem.TestQuestion";
                    // every other progId fails.
                    throw new RuntimeException("Incorrect Item type. Item must be an IIE item. This items type is '" + progId + "'");
                }
            } else {
                // A supplied response is graded exactly as given, including an empty string.
                response_to_grade = response;
            }
        }


        logger.info("Rescore Task - Response to rescore retrieved");

        // Reached only in correct-response mode or with a supplied response. The hardcoded branch
        // has already returned or thrown.
        ExternalScore theScore = eib.rescore(response_to_grade);
        logger.info("Rescore Task - Response rescored");

        // Any not-attempted part marks the result SKIPPED. Only a count of zero gives COMPLETE.
        CompletionStatus2 status = theScore.getNotAttemptedCount() == 0 ? CompletionStatus2.COMPLETE : CompletionStatus2.SKIPPED;

        // Both the graded response and the item's correct response go into the result. The fourth
        // argument is always empty.
        return new ScoredResponseInput(response_to_grade, theScore.isCorrect(), status, "", theScore.getRawScore(), item_correct_response);
    }


    /**
     * Set whether showing the display is skipped
     * @param skipDisplay
     */
    final void setSkipDisplay(boolean skipDisplay) {
        // Must be set before perform runs to have any effect.
        this.skipDisplay = skipDisplay;
    }
}
