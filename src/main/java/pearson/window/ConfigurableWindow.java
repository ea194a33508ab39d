/*
 * A ManagedWindow whose AWT Window is supplied once, after construction, through setWindow.
 */
package pearson.window;

import java.awt.Window;

public interface ConfigurableWindow extends ManagedWindow {

	 ManagedWindow setWindow(Window window);
}
