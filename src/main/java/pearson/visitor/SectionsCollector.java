/*
 * Gathers the Section objects whose names appear in the given array, in the order they are
 * entered. Names are compared case-sensitively through the list's contains. Once as many sections
 * have matched as there are names, section enter and leave answer false; items and RandomContent
 * always answer false, and the roots always answer true.
 */
package pearson.visitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import pearson.assessment.Assessment;
import pearson.assessment.Item;
import pearson.assessment.ObjectBank;
import pearson.assessment.RandomContent;
import pearson.assessment.Section;

public class SectionsCollector
    implements NodeVisitor
{

    private final Collection sectionNames;
    private final Collection matchedSections;

    public SectionsCollector(String names[])
    {
        if(names == null)
            throw new IllegalArgumentException("Null: names");
        if(names.length == 0)
        {
            throw new IllegalArgumentException("names list is empty.");
        } else
        {
            sectionNames = Arrays.asList(names);
            // The target count is the array length, duplicates included; e.g. names {A, A} with a
            // single section A never reach the count of two.
            matchedSections = new ArrayList(names.length);
            return;
        }
    }

    public Section[] getSections()
    {
        return (Section[])matchedSections.toArray(new Section[0]);
    }

    @Override
    public boolean visit(Item item)
    {
        return false;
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
        return false;
    }

    @Override
    public boolean visitEnter(Section section)
    {
        // Example with names {S1, S2}: entering S1 stores it and answers true since 1 < 2;
        // entering S2 stores it and answers false, and any later section is refused here before
        // its name is checked.
        if(matchedSections.size() == sectionNames.size())
            return false;
        if(!sectionNames.contains(section.getName()))
        {
            return false;
        } else
        {
            matchedSections.add(section);
            return matchedSections.size() < sectionNames.size();
        }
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
        return matchedSections.size() < sectionNames.size();
    }
}
