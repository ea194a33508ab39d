/*
 * Contract for an item component: configured from a content node, sized and given a view mode,
 * queried for input, readiness and whether it was fully viewed, and released when done.
 */
package pearson.externalitem;

import java.awt.Dimension;

import javax.swing.JComponent;

import pearson.input.InputDescriptor;

import vue.exam.core.content.AccessMode;
import vue.exam.core.content.ContentNode;

public interface DeliveryItem
{
    void configure(ContentNode configContent);
    InputDescriptor getInput();
    JComponent getJComponent();
    boolean isCompletelyViewed();
    boolean isReady();
    void release();
    void setPreferredSize(Dimension size);
    void setViewMode(AccessMode mode);
}
