/*
 * Declares the callbacks of a node walk: visit for an Item, which Item.accept calls, and a
 * visitEnter and visitLeave pair for each of Assessment, ObjectBank, RandomContent and Section,
 * each returning a boolean answer to the walk.
 */
package pearson.visitor;

import pearson.assessment.Assessment;
import pearson.assessment.Item;
import pearson.assessment.ObjectBank;
import pearson.assessment.RandomContent;
import pearson.assessment.Section;

public interface NodeVisitor
{

    public abstract boolean visit(Item item);

    public abstract boolean visitEnter(Assessment assessment);

    public abstract boolean visitEnter(ObjectBank objectBank);

    public abstract boolean visitEnter(RandomContent randomContent);

    public abstract boolean visitEnter(Section section);

    public abstract boolean visitLeave(Assessment assessment);

    public abstract boolean visitLeave(ObjectBank objectBank);

    public abstract boolean visitLeave(RandomContent randomContent);

    public abstract boolean visitLeave(Section section);
}
