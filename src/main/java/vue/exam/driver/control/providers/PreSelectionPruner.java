package vue.exam.driver.control.providers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.jetbrains.annotations.NotNull;

import pearson.eligibility.EligibilityLevel;
import pearson.exam.FailureHandler;
import pearson.ranking.RankedNode;
import pearson.ranking.RankingService;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;

/**
 * Returns the eligible children left after a number of them has been pre-selected; those remaining
 * are the ones to prune.
 */
public final class PreSelectionPruner implements ChildPruner {
    private final FailureHandler errorReporter;

    public PreSelectionPruner(@NotNull FailureHandler errorReporter) {
        this.errorReporter = errorReporter;
    }

    @Override
    public final List<ContentNode> getChildrenToPrune(RuntimeNode parentNode, ContentNode parentInfo,
            RankingService rankingService, Random random) {
        List<ContentNode> bannedChildren = new ArrayList<ContentNode>();
        ContentNode selection = (ContentNode) parentInfo.getAttribute(AttributeKey.SELECTION);
        // When no pre-selection number is set, the result is an empty list and nothing is pruned.
        Integer preSelectNum = (Integer) selection.getAttribute(AttributeKey.PRE_SELECTION_NUMBER);

        if (preSelectNum != null) {
            // Initialise the ban list with the eligible children.
            bannedChildren = rankingService.eligibleChildren(parentInfo, EligibilityLevel.NONE);

            // Asking for more than are eligible is a content error and ends the process.
            if (preSelectNum.intValue() > bannedChildren.size()) {
                // Content is invalid if the number required is greater than contentNodes available.
                StringBuilder buff = new StringBuilder();
                buff.append("Pre-selection defined for the section ").append(parentInfo.getName()).append(" is ");
                buff.append(preSelectNum).append(" but only ").append(bannedChildren.size());
                buff.append(" children were available.");

                Exception e = new IllegalStateException(buff.toString());
                errorReporter.escalateCriticalFailure(e);
                // Runs after the failure has been escalated, so the process ends even if the
                // handler returned.
                System.exit(1);	// If we're not yet exiting, then force an exit.
            }

            // Randomise eligible children.
            Collections.shuffle(bannedChildren, random);

            // Select specified number of children.
            for (int i = 0; i < preSelectNum.intValue(); ++i) {
                // Sort based on rankingService.
                List<RankedNode> preRanked = rankingService.rank(bannedChildren);
                Collections.sort(preRanked);

                // Exclude the enemies of the selected node.
                rankingService.excludeEnemies(preRanked.get(0).getNode(), parentNode);

                // Remove the first ranked node from ban list.
                bannedChildren.remove(preRanked.get(0).getNode());
            }
        }

        return bannedChildren;
    }
}
