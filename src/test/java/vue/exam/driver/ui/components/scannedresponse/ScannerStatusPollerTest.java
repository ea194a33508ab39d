package vue.exam.driver.ui.components.scannedresponse;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The scanner status poller, on the scanner library's stand-in (one scanner, always available). */
class ScannerStatusPollerTest {

    @Test
    void aListenerAddedOnAnotherThreadWhileTheListenersHearAChangeLetsThePollEnd() throws Exception {
        final ScannerManager manager = new ScannerManager(List.of(), new Scanner());
        final List<ScannerStatus> heard = new ArrayList<>();
        final ScannerListener late = heard::add;
        final Thread adding = new Thread(() -> manager.addListener(late));
        final ScannerListener first = status -> {
            heard.add(status);
            adding.start();
            try {
                adding.join(500);
            } catch (final InterruptedException e) {
                throw new IllegalStateException(e);
            }
        };
        manager.addListener(first);
        try {
            new ScannerStatusPoller(manager).run();
        } finally {
            adding.join();
            manager.removeListener(first);
            manager.removeListener(late);
        }
        assertEquals(List.of(ScannerStatus.AVAILABLE), heard);
    }
}
