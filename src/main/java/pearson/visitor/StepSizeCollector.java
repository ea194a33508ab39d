/*
 * Records, for each section entered, the step size of the selector that governs it, keyed by
 * section name. getStepSizes hands out a copy of the map, so callers cannot change the collected
 * entries.
 */
package pearson.visitor;

import java.util.HashMap;

import pearson.assessment.Assessment;
import pearson.assessment.Item;
import pearson.assessment.ObjectBank;
import pearson.assessment.RandomContent;
import pearson.assessment.Section;
import pearson.assessment.Selection;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.SelectionOrder;

public class StepSizeCollector
    implements NodeVisitor
{

    private final HashMap stepSizes = new HashMap();

    public StepSizeCollector()
    {
    }

    public HashMap getStepSizes()
    {
        return new HashMap(stepSizes);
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
        Section tmpSection = section;
        Selection selector = section.getSelector();
        // Climb enclosing sections until one has an adaptive selector.
        for(; tmpSection.getParent() != null && (tmpSection.getParent() instanceof Section) && (selector == null || !SelectionOrder.ACT_ADAPTIVE.toString().equals(selector.getName())); selector = tmpSection.getSelector())
            tmpSection = (Section)tmpSection.getParent();

        // If no enclosing section is adaptive, the climb stops at the outermost section, and that
        // section's selector is used even if it is not adaptive or is null; e.g. C inside B inside
        // A, with only B adaptive, takes B's STEP_SIZE.
        Integer stepSizeObj = selector == null ? null : (Integer)selector.getParameters().get(AttributeKey.STEP_SIZE.toString());
        // A section with no resolved selector maps to null, and a later section with the same name
        // overwrites an earlier entry.
        stepSizes.put(section.getName(), stepSizeObj);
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
