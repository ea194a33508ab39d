/*
 * Common view of every window being tracked: its title, type and frame decoration, bringing it to
 * front, and property change listeners. The mutators return a ManagedWindow, and the
 * implementations shown return themselves, so calls can be chained.
 */
package pearson.window;

import java.beans.PropertyChangeListener;

import vue.exam.core.resource.NativeFrameDecoration;

public interface ManagedWindow {

	 ManagedWindow addPropertyChangeListener(
	   PropertyChangeListener listener);
	
	 NativeFrameDecoration
	   getNativeFrameDecoration();
	
	 String getTitle();

	 WindowType getWindowType();
	 

	 ManagedWindow toFront();


	 ManagedWindow removePropertyChangeListener(
	   PropertyChangeListener listener);
	}
