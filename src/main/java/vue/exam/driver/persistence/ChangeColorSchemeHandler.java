/*
 * Task that applies a ChangeColorScheme entry. It passes the carried scheme to the
 * DisplayStyleManager with the flag set to true, then asks the FocusStrategy to set focus.
 */
package vue.exam.driver.persistence;

import pearson.focus.FocusStrategy;
import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import vue.exam.driver.ui.controller.DisplayStyleManager;

public class ChangeColorSchemeHandler implements Task2
{
    private final DisplayStyleManager colorSchemeController;
    private final FocusStrategy focusController;
    
    public ChangeColorSchemeHandler(final DisplayStyleManager colorSchemeController, final FocusStrategy focusController)
    {
        this.colorSchemeController = colorSchemeController;
        this.focusController = focusController;
    }
    
    @Override
    public Object execute(final Transaction action)
    {
        // Any other transaction type fails this cast with ClassCastException.
        final ChangeColorScheme changeColorScheme = (ChangeColorScheme) action;

        this.colorSchemeController.setColorScheme( changeColorScheme.getColorScheme(), true );
        // Focus is set after the scheme has been applied, not before.
        this.focusController.setFocus();

        return null;
    }
}
