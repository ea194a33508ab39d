package pearson.screenreader;

import javax.annotation.Nonnull;

/**
 * A MessageSink may be used to announce messages to a screen reader.
 * 
 */
public interface MessageSink {
	/**
	 * Say a message eg. via Screen Reader
	 * 
	 * @param message
	 *          text message to say.
	 */
	void say(@Nonnull String message);
}
