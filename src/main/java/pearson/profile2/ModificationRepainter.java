/*
 * Repaints the owning panel's table whenever a modification is reported, so cell colors follow the
 * edits.
 */
package pearson.profile2;

final class ModificationRepainter
implements ModifiedListener
{
    final PropertyTablePanel owner;

    ModificationRepainter(PropertyTablePanel o)
    {
        this.owner = o;
    }

    @Override
    public final void modified()
    {
        this.owner.table.repaint();
    }
}
