/*
 * Thread that reads a child process stream line by line until the stream ends. Each line is logged
 * at info level for OUTPUT and at error level for ERROR.
 */
package pearson.actions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

final class StreamPumper extends Thread {
    private InputStream stream;

    private String kind;

    StreamPumper(InputStream stream, String kind) {
        this.stream = stream;
        this.kind = kind;
    }

    public final void run() {
        try {

            // The child's bytes are decoded with the platform default charset.
            InputStreamReader in = new InputStreamReader(stream);
            BufferedReader reader = new BufferedReader(in);

            String line;
            while ((line = reader.readLine()) != null) {
                if (kind.equals("OUTPUT")) {
                    SessionLauncher.log.info(line);
                } else if (kind.equals("ERROR")) {
                    SessionLauncher.log.error(line);
                } else {
                    assert false;
                }
            }
        } catch (IOException e) {
            SessionLauncher.log
                    .error(
                            "An input/output exception occurred while reading driver output.",
                            e);
        }
    }
}
