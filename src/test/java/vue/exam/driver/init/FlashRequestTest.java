package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.springframework.objenesis.ObjenesisStd;

import vue.exam.driver.ui.components.flashplayer.FlashPlayer;
import vue.exam.driver.ui.components.legacyexternalitem.flash.requests.GetScoreRequest;
import vue.exam.driver.ui.components.legacyexternalitem.score.ExternalScore;

/**
 * A Flash item's request and the movie's reply, as the Flash player's request queue performs it: the request is built
 * and the reply read, validated, through the Flash adapter's two DTDs.
 */
class FlashRequestTest {

    @Test
    void aScoreRequestReadsTheMoviesReply() {
        // the Flash control is a host that is not here, so the player's call into the movie answers as the movie does;
        // the player is made without its constructor's beans, which live in the delivery context
        final Movie movie = new ObjenesisStd().newInstance(Movie.class);
        final ExternalScore score = (ExternalScore) new GetScoreRequest().perform(movie);
        // The request must match the builder's output exactly, the double space included.
        assertEquals("<VTSREQUEST><ScoreExternalDisplay  ></ScoreExternalDisplay></VTSREQUEST>", movie.request);
        // The reply's attributes become the score: rawScore 2.5, correct 2, incorrect 1,
        // notAttempted 0, notScored 3.
        assertEquals("[RawScore: 2.5, CorrectCount: 2, IncorrectCount: 1, NotAttemptedCount: 0, NotScoredCount: 3]",
            score.toString());
    }

    /** The player whose call into the movie answers a score. */
    static final class Movie extends FlashPlayer {
        String request;

        /**
         * It exists only so the class compiles against FlashPlayer's constructor; it is never
         * called.
         */
        private Movie() {
            super(null, null, null, null, null, null, false, null);
        }

        @Override
        public String callMethod(final String request) {
            this.request = request;
            // The reply has to pass the adapter's DTD validation, so it keeps that shape.
            return "<VTSREPLY success=\"true\"><SCORE correct=\"2\" incorrect=\"1\" notAttempted=\"0\" notScored=\"3\""
                + " rawScore=\"2.5\"/></VTSREPLY>";
        }
    }
}
