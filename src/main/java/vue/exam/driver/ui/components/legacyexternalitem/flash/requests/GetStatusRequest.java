/*
 * Sends the "GetExternalDisplayStatus" command with no payload and reads the reply tagged
 * "EXTERNALDISPLAYSTATUS" into a DisplayStatus made from its dispState, viewedAll and stateMsg
 * fields. A reply with a non-blank state message or a fatal-error display state throws
 * IllegalArgumentException instead of returning a status.
 */
package vue.exam.driver.ui.components.legacyexternalitem.flash.requests;

import com.dorlera.util.StringUtils2;

import vue.exam.driver.ui.components.legacyexternalitem.display.DisplayState;
import vue.exam.driver.ui.components.legacyexternalitem.display.DisplayStatus;

/**
 * Asks an external item for its current status.
 * 
 */
public final class GetStatusRequest extends FlashBaseRequest {

    public GetStatusRequest() {
        super("GetExternalDisplayStatus", null);
    }

    /** {@inheritDoc} */
    @Override
    final String getResponseTag() {
        return "EXTERNALDISPLAYSTATUS";
    }

    /** {@inheritDoc} */
    @Override
    protected final Object parseResponse(final FlashResponse reply) {

        final String stateMsg = reply.getString("stateMsg");
        // A status reply must not carry a state message, so any stateMsg that passes this check is
        // blank.
        if (!StringUtils2.isBlank(stateMsg)) {
            final String errorMsg = "Flash items may not return a state message when asked" +
                    " for status: \n" + stateMsg;
            throw new IllegalArgumentException(errorMsg);
        }

        final DisplayStatus status = new DisplayStatus(
                reply.getDisplayMode("dispState").getID(),
                reply.getBoolean("viewedAll"),
                stateMsg
        );

        // The stored ID is turned back into the enum so the fatal-error case can be tested.
        final DisplayState state = DisplayState.fromID(status.getDisplayState());
        if (state == DisplayState.FATAL_ERROR) {
            final String errorMsg =
                    "Flash items may not return fatalError when asked for input state.";
            throw new IllegalArgumentException(errorMsg);
        }

        return status;
    }
}
