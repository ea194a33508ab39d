package pearson.scoring2;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The scoring channel hands a request to its client: it is sent only when the call returns a result, unfailed; a call
 * that runs out of time is interrupted.
 */
class ScoringChannelTest {
    private final RequestSender channel = new ThreadedChannelFactory().makeChannel();

    @Test
    void aCallWithAResultIsSent() {
        assertTrue(channel.send(request(false, new ScoringResultImpl()), 5000));
    }

    @Test
    void aFailedCallOrOneWithoutResultIsNot() {
        assertFalse(channel.send(request(true, new ScoringResultImpl()), 5000));
        assertFalse(channel.send(request(false, null), 5000));
    }

    @Test
    void aCallOutOfTimeIsStoppedBeforeTheNextAttempt() throws InterruptedException {
        final CountDownLatch stopped = new CountDownLatch(1);
        final ScoringRequest slow = (ScoringRequest) Proxy.newProxyInstance(ScoringRequest.class.getClassLoader(),
            new Class<?>[] {ScoringRequest.class}, (proxy, method, arguments) -> {
                if (method.getName().equals("makeCall")) {
                    try {
                        Thread.sleep(10000);
                    } catch (final InterruptedException e) {
                        stopped.countDown();
                    }
                }
                return null;
            });
        assertFalse(channel.send(slow, 100));
        assertTrue(stopped.await(5, TimeUnit.SECONDS));
    }

    /** A request whose call fails or not, and then holds the result. */
    private static ScoringRequest request(final boolean fails, final ScoringResult result) {
        return (ScoringRequest) Proxy.newProxyInstance(ScoringRequest.class.getClassLoader(),
            new Class<?>[] {ScoringRequest.class}, (proxy, method, arguments) -> {
                if (method.getName().equals("makeCall") && fails) {
                    throw new IllegalStateException("no service");
                }
                return method.getName().equals("getResult") ? result : null;
            });
    }
}
