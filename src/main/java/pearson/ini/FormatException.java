package pearson.ini;

import java.io.IOException;

/**
 * Extends IOException so it passes through the stream's IOException handling.
 */
public final class FormatException extends IOException {

    private static final long serialVersionUID = -6324300846059122567L;

    /**
     * @param message the exception message.
     */
    public FormatException(String message) {
        super(message);
    }

    /**
     * @param message the exception message.
     * @param cause the underlying cause.
     */
    public FormatException(String message, Throwable cause) {
        super(message, cause);
    }

}
