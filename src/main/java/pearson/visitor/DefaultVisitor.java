/*
 * Gives a NodeVisitor that answers true for every node except RandomContent, whose enter and leave
 * both answer false. Subclasses override only the callbacks they need and inherit these answers
 * for the rest.
 */
package pearson.visitor;

import pearson.assessment.Assessment;
import pearson.assessment.Item;
import pearson.assessment.ObjectBank;
import pearson.assessment.RandomContent;
import pearson.assessment.Section;

public class DefaultVisitor
    implements NodeVisitor
{

    public DefaultVisitor()
    {
    }

    @Override
    public boolean visit(Item item)
    {
        return true;
    }

    @Override
    public boolean visitEnter(Assessment assessment)
    {
        return true;
    }

    @Override
    public boolean visitEnter(ObjectBank objectBank)
    {
        return true;
    }

    @Override
    public boolean visitEnter(RandomContent randomContent)
    {
        // RandomContent is the one node type this visitor declines, both on entering and on
        // leaving.
        return false;
    }

    @Override
    public boolean visitEnter(Section section)
    {
        return true;
    }

    @Override
    public boolean visitLeave(Assessment assessment)
    {
        return true;
    }

    @Override
    public boolean visitLeave(ObjectBank objectBank)
    {
        return true;
    }

    @Override
    public boolean visitLeave(RandomContent randomContent)
    {
        return false;
    }

    @Override
    public boolean visitLeave(Section section)
    {
        return true;
    }
}
