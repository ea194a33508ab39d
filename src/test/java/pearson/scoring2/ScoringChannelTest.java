package pearson.scoring2;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

/** The scoring channel hands a request to its client: it is sent only when the call returns a result, unfailed. */
class ScoringChannelTest {
    private final RequestSender channel = new ThreadedChannelFactory().makeChannel();

    @Test
    void aCallWithAResultIsSent() {
        assertTrue(channel.send(request(false, new ScoringResultImpl()), 5000));
    }

    @Test
    void aFailedCallOrOneWithoutResultIsNot() {
        assertFalse(channel.send(request(true, new ScoringResultImpl()), 5000));
        // A call that succeeds but leaves a null result is not sent either.
        assertFalse(channel.send(request(false, null), 5000));
    }

    /** A request whose call fails or not, and then holds the result. */
    private static ScoringRequest request(final boolean fails, final ScoringResult result) {
        // The proxy answers every call with null, except that makeCall throws when the request
        // fails and getResult returns the given result.
        return (ScoringRequest) Proxy.newProxyInstance(ScoringRequest.class.getClassLoader(),
            new Class<?>[] {ScoringRequest.class}, (proxy, method, arguments) -> {
                if (method.getName().equals("makeCall") && fails) {
                    throw new IllegalStateException("no service");
                }
                return method.getName().equals("getResult") ? result : null;
            });
    }
}
