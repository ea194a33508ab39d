/*
 * Searches a node tree for an item whose name equals the given name, ignoring case. Every callback
 * answers true only while nothing has been found, so once visit records a match each later
 * callback answers false; RandomContent is always answered false.
 */
package pearson.visitor;

import pearson.assessment.Assessment;
import pearson.assessment.Item;
import pearson.assessment.ObjectBank;
import pearson.assessment.RandomContent;
import pearson.assessment.Section;

public final class ItemFinder
    implements NodeVisitor
{

    /**
     * Null until a matching item is visited; getItem returns null when nothing matched.
     */
    private Item item;
    private final String name;

    public ItemFinder(String name)
    {
        item = null;
        this.name = name;
    }

    public final Item getItem()
    {
        return item;
    }

    @Override
    public final boolean visit(Item item)
    {
        // If visit is still called after a match, a later item with a matching name replaces the
        // stored one.
        if(name.equalsIgnoreCase(item.getName()))
            this.item = item;
        return this.item == null;
    }

    @Override
    public final boolean visitEnter(Assessment assessment)
    {
        return this.item == null;
    }

    @Override
    public final boolean visitEnter(ObjectBank objectBank)
    {
        return this.item == null;
    }

    @Override
    public final boolean visitEnter(Section section)
    {
        return this.item == null;
    }

    @Override
    public final boolean visitEnter(RandomContent randomContent)
    {
        return false;
    }

    @Override
    public final boolean visitLeave(Assessment assessment)
    {
        return this.item == null;
    }

    @Override
    public final boolean visitLeave(ObjectBank objectBank)
    {
        return this.item == null;
    }

    @Override
    public final boolean visitLeave(Section section)
    {
        return this.item == null;
    }

    @Override
    public final boolean visitLeave(RandomContent randomContent)
    {
        return false;
    }
}
