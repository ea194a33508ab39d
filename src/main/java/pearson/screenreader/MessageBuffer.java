package pearson.screenreader;

import javax.annotation.Nonnull;

import org.apache.commons.lang.StringUtils;

/**
 * Message buffer for queuing messages to be sent to a {@link MessageSink}.
 * Queued messages are concatenated and sent as one message on flush.
 * 
 */
public class MessageBuffer {
	private final StringBuilder buffer;
	private final MessageSink sink;

	/**
	 * Construct a MessageBuffer that forwards the aggregated message to a
	 * MessageSink.
	 * 
	 * @param sink
	 *          the destination where an aggregated message will be flushed.
	 */
	public MessageBuffer(MessageSink sink) {
		this.sink = sink;
		buffer = new StringBuilder();
	}

	/**
	 * Queue a message for eventual output via the MessageSink
	 * 
	 * @param message
	 *          the message to be buffered
	 */
	public synchronized void addMessage(@Nonnull String message) {
		// Null or empty messages are ignored and add no text.
		if (StringUtils.isNotEmpty(message)) {
			// Messages are joined with no separator: "A" then "B" flushes as "AB".
			buffer.append(message);
		}
	}

	/**
	 * If the queue is not empty, dispatch the aggregated message to the sink,
	 * clear the queue.
	 */
	public synchronized void flush() {
		if (buffer.length() != 0) {
			// The sink is called while the lock is held, so addMessage blocks until say returns.
			sink.say(buffer.toString());
			buffer.setLength(0);
		}
	}
}
