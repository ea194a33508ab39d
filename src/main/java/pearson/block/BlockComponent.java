/*
 * Contract for a named content block that applies styling events and exposes its Swing component.
 */
package pearson.block;

import javax.swing.JComponent;

import pearson.exam.ui.ContentApplier;

public interface BlockComponent extends ContentApplier
{
    String getBlockName();

    JComponent getComponent();
}
