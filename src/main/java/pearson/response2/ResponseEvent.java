/*
 * Event that carries only its source and has no fields of its own.
 */
package pearson.response2;

import java.util.EventObject;

public final class ResponseEvent extends EventObject {
	
	public ResponseEvent(final Object source) {
		super(source);
	}
}
