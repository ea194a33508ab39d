/*
 * Decides on and produces section breaks from sequencer state. Triggers are grouped by sequence
 * number, and the count n of names recorded through addBreakableSection picks the group: AT_END
 * triggers at n, AT_START triggers at n+1. shouldBreak filters by event and state, then compares
 * the breakable section around the timing owner with the one around the look-ahead owner, only
 * peeking at triggers. getBreak repeats that check, consumes a trigger and returns its
 * SectionBreakEvent with the incoming event's original state.
 */
package pearson.breaks;

import com.dorlera.util.Validator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

import pearson.delivery2.DeliveryStates;
import pearson.event2.OriginalEventProvider;
import pearson.event2.SectionBreakEvent;
import pearson.traversal.AncestorDispatcher;
import pearson.visit.Dispatcher;
import pearson.visit.TraversalVisitor;

import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * <p>
 * This break is triggered <em>internally</em>.
 * </p>
 */
public final class SectionBreak implements Break
{
    private static final Logger logger = Logger.getLogger(SectionBreak.class);
    private static final Dispatcher<RuntimeNode, TraversalVisitor<RuntimeNode>> nodeVisitor = new AncestorDispatcher();

    /**
     * Insertion-ordered names of sections already broken; its size is the index into
     * sectionsByIndex, and its last element stands for the current section in shouldBreak.
     */
    private final Set<String> breakableSections = new LinkedHashSet<String>();
    private final Sequencer sequencer;
    /**
     * Triggers keyed by BreakTrigger.getSequence(); getBreak removes each trigger it uses, so a
     * trigger fires at most once per instance.
     */
    private final Map<Integer, Set<BreakTrigger>> sectionsByIndex = new HashMap<Integer, Set<BreakTrigger>>();


    public SectionBreak( Sequencer sequencer,
                         BreakTrigger... sections)
    {
        Validator.requireNonNull("sequencer", sequencer);
        
        this.sequencer = sequencer;
        indexSections(sections);
    }


    /**
     * <p>
     * Preconditions:
     * </p>
     * <ul>
     * <li>name must not be null or an empty string</li>
     * </ul>
     */
    public final void addBreakableSection(String name)
    {
        Validator.requireNotEmpty("name", name);
        breakableSections.add(name);
    }


    /**
     * Section breaks are decided from sequencer state in shouldBreak, so there is no flag to clear
     * or set here.
     */
    @Override
    public final void clearBreak()
    {
        // do nothing
    }


    private void indexSections( BreakTrigger... sections )
    {
        // A null or empty trigger list leaves the map empty, and shouldBreak then always returns
        // false.
        if (sections != null)
            {
            for (BreakTrigger section : sections)
            {
                Set<BreakTrigger> triggers = sectionsByIndex.get(section.getSequence());
                if (triggers == null)
                {
                    // Triggers sharing a sequence number share one set, and equal triggers
                    // collapse into a single entry.
                    triggers = new HashSet<BreakTrigger>(2);
                    sectionsByIndex.put(section.getSequence(), triggers);
                }

                triggers.add(section);
            }
	    }
    }


    @Override
    public final void enableBreak()
    {
        // do nothing
    }


    private static RuntimeNode findBreakableNode(RuntimeNode node)
    {
        BreakableNodeFinder nodeFinder = new BreakableNodeFinder();
        nodeVisitor.dispatch(node, nodeFinder);

        return nodeFinder.getBreakableNode();
    }


    @Override
    public final StateEvent getBreak(StateEvent event)
    {
        Validator.requireNonNull("event", event);
        if (!shouldBreak(event))
        {
            throw new IllegalStateException("The Section Break is not active.");
        }

        StateEvent destination = null;
        // AT_END at index n is tried first and wins whenever one remains; AT_START at n+1 is tried
        // only after that, and true consumes the trigger. Example: with two sections recorded, an
        // AT_END trigger of sequence 2 beats an AT_START trigger of sequence 3.
        destination = findSectionBreak(breakableSections.size(), SectionBreakTrigger.AT_END, true);
        if (destination != null)
        {
            final String breakEvent = "breakEvent=\"" + "At End Section Break" + "\"";
            logger.info("Performing an " + "At End Section Break" + ": " + breakEvent);
            return applyTransformation(event, destination);
        }

        destination = findSectionBreak(breakableSections.size() + 1, SectionBreakTrigger.AT_START, true);
        if (destination != null)
        {
            final String breakEvent = "breakEvent=\"" + "At Start Section Break" + "\"";
            logger.info("Performing an " + "At Start Section Break" + ": " + breakEvent);
            return applyTransformation(event, destination);
        }

        throw new IllegalStateException("Should have found a Section Break.");
    }


    @Override
    public final String getDescription()
    {
        return "Section Break";
    }


    @Nullable
    private StateEvent findSectionBreak( int sectionIndex,
                                         SectionBreakTrigger trigger,
                                         boolean removeTrigger)
    {
        StateEvent sectionBreakEvent = null;
        Set<BreakTrigger> triggers = null;

        triggers = sectionsByIndex.get(sectionIndex);
        if (triggers != null)
        {
            for (BreakTrigger candidate : triggers)
            {
                if (candidate.getTrigger().equals(trigger))
                {
                    if (removeTrigger)
                    {
                        // The removal is followed at once by break, so the for-each iterator never
                        // advances after the set is modified.
                        triggers.remove(candidate);
                    }

                    sectionBreakEvent = new SectionBreakEvent(candidate.getIdentifier());
                    break;
                }
            }
	    }

        return sectionBreakEvent;
    }


    @Override
    public final boolean shouldBreak(StateEvent event)
    {
        Validator.requireNonNull("event", event);

        // Return early if no Section Breaks exist.
        if (sectionsByIndex.isEmpty())
        {
            return false;
        }

        StateEvent original = event;
        // Unwraps nested OriginalEventProvider wrappers down to the innermost event, so a wrapped
        // Advance or EndReview is judged by its own name and state.
        while (OriginalEventProvider.class.isAssignableFrom(original.getClass()))
        {
            original = ((OriginalEventProvider)original).getOriginalEvent();
        }

        String eventName = original.getName();
        String originalState = original.getOriginalState();
        boolean advanceEvent = "Advance".equalsIgnoreCase(eventName);
        boolean endReviewEvent = "EndReview".equalsIgnoreCase(eventName);
        boolean deliveryState = DeliveryStates.DELIVERY.getName().equalsIgnoreCase(originalState);
        boolean selectForReviewState = DeliveryStates.SELECT_FOR_REVIEW.getName().equalsIgnoreCase(originalState);

        // Stop early unless one of these conditions holds.
        if ((advanceEvent && deliveryState)
            || (endReviewEvent && (deliveryState || selectForReviewState))
            || sequencer.getTimingProvider().getExpiredNode() != null)
        {
            // continue
        }
        else
        {
            // Any other name and state combination, with no expired node, never produces a section
            // break.
            return false;
        }

        RuntimeNode timingOwner = sequencer.getCurrentTimingOwner();
        RuntimeNode currentBreakableNode = findBreakableNode(timingOwner);
        RuntimeNode currentBreakableNodeVerified = currentBreakableNode;
        if (currentBreakableNode != null && breakableSections.size() > 0)
        {
            // Once sections are recorded, the current node counts only if its name matches the
            // most recently recorded one, ignoring case. For example, with [A, B] recorded, a
            // current node named b is kept and one named A is dropped.
            currentBreakableNodeVerified = null;
            String[] breakableNodeNames = new String[breakableSections.size()];
            breakableNodeNames = breakableSections.toArray(breakableNodeNames);
            // Make sure the currentBreakable is the section that is lagging behind

            if (currentBreakableNode.getName().equalsIgnoreCase(breakableNodeNames[breakableNodeNames.length - 1]))
            {
                currentBreakableNodeVerified = currentBreakableNode;
            }
        }

        // look ahead from the current state details
        RuntimeNode owner = sequencer.lookAhead().getOwner();
        // The next breakable section is found the same way, starting from the owner of the
        // sequencer's look-ahead.
        RuntimeNode nextBreakableNode = findBreakableNode(owner);

        // no current breakable node and no next breakable node
        if (currentBreakableNodeVerified == null && nextBreakableNode == null)
        {
            return false;
        }

        // If we have a current breakable node and the next is different, then it is indicated to break
        if (currentBreakableNodeVerified != null && !currentBreakableNodeVerified.equals(nextBreakableNode))
        {
            // Leaving the current section, whether the next one differs or is null, fires only if
            // an AT_END trigger exists at index n; passing false peeks without consuming.
            if (findSectionBreak(breakableSections.size(), SectionBreakTrigger.AT_END, false) != null)
            {
                return true;
            }
        }

        // Check if an AT_START break must be in order
        RuntimeNode nextUnbrokenNode = nextBreakableNode;
        if (nextUnbrokenNode != null)
        {
            // If we've already broken then don't do it again...
            if (breakableSections.contains(nextUnbrokenNode.getName()))
            {
                // A next section whose exact name is already recorded has had its break, so it
                // cannot cause an AT_START break.
                nextUnbrokenNode = null;
            }
        }
        if (nextUnbrokenNode != null && !nextUnbrokenNode.equals(currentBreakableNodeVerified))
        {
            // Entering a new, unrecorded section fires only if an AT_START trigger exists at n+1.
            if (findSectionBreak(breakableSections.size() + 1, SectionBreakTrigger.AT_START, false) != null)
            {
                return true;
            }
        }

        return false;
    }


    private static StateEvent applyTransformation( StateEvent original, StateEvent actual )
    {
        // Wrapping the fixed transformation copies the original state of the incoming event,
        // wrappers included, onto the found SectionBreakEvent.
        EventTransformation transformation = new FixedEventTransformation(actual);
        transformation = new OriginalStateTransformation(transformation);
        return transformation.create(original);
    }

}
