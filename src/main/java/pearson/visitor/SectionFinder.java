/*
 * Searches a node tree for a section whose name equals the given name, ignoring case. The match is
 * tested when a section is entered. After that, every callback except those for RandomContent,
 * which always answer false, reports whether the search is still open by checking that no section
 * has been stored.
 */
package pearson.visitor;

import pearson.assessment.Assessment;
import pearson.assessment.Item;
import pearson.assessment.ObjectBank;
import pearson.assessment.RandomContent;
import pearson.assessment.Section;

public final class SectionFinder
    implements NodeVisitor
{

    /**
     * Null until a matching section is entered; getSection then returns it.
     */
    private Section section;
    private final String sectionName;

    public SectionFinder(String sectionName)
    {
        section = null;
        this.sectionName = sectionName;
    }

    public final Section getSection()
    {
        return section;
    }

    @Override
    public final boolean visit(Item item)
    {
        return section == null;
    }

    @Override
    public final boolean visitEnter(Assessment assessment)
    {
        return section == null;
    }

    @Override
    public final boolean visitEnter(ObjectBank objectBank)
    {
        return section == null;
    }

    @Override
    public final boolean visitEnter(Section section)
    {
        // Only this callback changes the stored section; visitLeave just reports whether one is
        // stored.
        if(sectionName.equalsIgnoreCase(section.getName()))
            this.section = section;
        return this.section == null;
    }

    @Override
    public final boolean visitEnter(RandomContent randomContent)
    {
        return false;
    }

    @Override
    public final boolean visitLeave(Assessment assessment)
    {
        return section == null;
    }

    @Override
    public final boolean visitLeave(ObjectBank objectBank)
    {
        return section == null;
    }

    @Override
    public final boolean visitLeave(Section section)
    {
        return this.section == null;
    }

    @Override
    public final boolean visitLeave(RandomContent randomContent)
    {
        return false;
    }
}
