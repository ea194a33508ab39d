package pearson.transaction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The -transmode job: a log written in one run is read back in APPEND mode and written on, and
 * REWRITE starts it empty.
 */
class TransactionLog2Test {

    /**
     * A transaction written as a bare element named after it, so the names read back show which
     * entries were restored and in what order.
     */
    static final class Marker implements Transaction {
        private static final long serialVersionUID = 1L;
        final String name;

        Marker(final String name) {
            this.name = name;
        }

        @Override
        public Element toXML(final Document document) {
            return document.createElement(name);
        }
    }

    /** Reads the log to its end, as a restore does, and returns the names read. */
    private static List<String> readAll(final TransactionLog2 log) {
        final List<String> names = new ArrayList<String>();
        while (!log.eof()) {
            final LogEntry entry = log.read();
            // A null read does not end the loop; only eof does, and a null is simply not counted.
            if (entry != null) {
                names.add(((Marker) entry.getTransaction()).name);
            }
        }
        return names;
    }

    @Test
    void appendReadsTheEarlierSessionsAndWritesOn(@TempDir final Path dir) {
        final File file = dir.resolve("run.log").toFile();
        TransactionLog2 log = new TransactionLog2(file, TransactionMode.CREATE);
        log.write(new LogEntry(new Marker("first"), 1L));
        log.close();

        // APPEND first reads back what the earlier run wrote, then writes after it, so the third
        // run sees both entries in order.
        log = new TransactionLog2(file, TransactionMode.APPEND);
        assertEquals(Arrays.asList("first"), readAll(log));
        log.write(new LogEntry(new Marker("second"), 2L));
        log.close();

        log = new TransactionLog2(file, TransactionMode.READ_ONLY);
        assertEquals(Arrays.asList("first", "second"), readAll(log));
        log.close();
    }

    @Test
    void rewriteStartsAnEmptyLog(@TempDir final Path dir) {
        final File file = dir.resolve("run.log").toFile();
        TransactionLog2 log = new TransactionLog2(file, TransactionMode.CREATE);
        log.write(new LogEntry(new Marker("old"), 1L));
        log.close();

        // REWRITE drops the entry written under CREATE: the log is at its end at once and nothing
        // counts as restored.
        log = new TransactionLog2(file, TransactionMode.REWRITE);
        assertTrue(log.eof());
        assertEquals(0, log.getRestoreCount());
        log.close();
    }
}
