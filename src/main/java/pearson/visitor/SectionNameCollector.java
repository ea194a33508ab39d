/*
 * Collects section names in the order their sections are entered and declines items. Entering an
 * Assessment or ObjectBank starts a fresh list, so only the names entered since the last such root
 * are returned.
 */
package pearson.visitor;

import java.util.ArrayList;
import java.util.Collection;

import pearson.assessment.Assessment;
import pearson.assessment.Item;
import pearson.assessment.ObjectBank;
import pearson.assessment.Section;

public class SectionNameCollector extends DefaultVisitor
{

    private Collection sectionNames;

    public SectionNameCollector()
    {
        sectionNames = new ArrayList();
    }

    public String[] getSectionNames()
    {
        return (String[])sectionNames.toArray(new String[0]);
    }

    @Override
    public boolean visit(Item item)
    {
        return false;
    }

    @Override
    public boolean visitEnter(Assessment assessment)
    {
        sectionNames = new ArrayList();
        return super.visitEnter(assessment);
    }

    @Override
    public boolean visitEnter(ObjectBank node)
    {
        sectionNames = new ArrayList();
        return super.visitEnter(node);
    }

    @Override
    public boolean visitEnter(Section section)
    {
        // Names are added as given, so two sections with the same name both appear.
        sectionNames.add(section.getName());
        return super.visitEnter(section);
    }
}
