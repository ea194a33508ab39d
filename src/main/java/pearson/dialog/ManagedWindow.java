/*
 * Lets callers place components, open, close, name and retitle a window regardless of its class.
 */
package pearson.dialog;

import javax.swing.JComponent;

public interface ManagedWindow
{
    void add(JComponent comp, int offsetX, int offsetY, int layer);

    void close();

    String getName();

    void open();

    void setTitle(String title);
}
