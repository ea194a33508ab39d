/*
 * Runnable that calls show on the owner's flashItem and then makes that item's Swing component
 * visible, in that order; it does nothing else and runs on whichever thread executes it.
 */
package pearson.exam.ui;

final class ShowComponentTask implements Runnable
{
    //----------------------------------------------------------
    // DATA FIELDS
    //----------------------------------------------------------
    
    final FlashItemComponent owner;

    //----------------------------------------------------------
    // CONSTUCTORS
    //----------------------------------------------------------
    ShowComponentTask(FlashItemComponent owner)
    {
        this.owner = owner;
    }
    
    //----------------------------------------------------------
    // INSTANCE METHODS
    //----------------------------------------------------------
    @Override
    public final void run()
    {
        this.owner.flashItem.show();
        this.owner.flashItem.getJComponent().setVisible(true);
    }
}
