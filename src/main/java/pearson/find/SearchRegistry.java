/*
 * Maps item names to the search targets built for their components, and runs a search across the
 * targets of a list of names, in order. The scan set is rebuilt on each call, while the caller's
 * SearchOptions holds the position in it: the target being searched and the last target that
 * produced a hit. Each search walks forward or backward from that index and moves to the next
 * target when one has no further matches. When a hit lands in a different target, the highlight
 * left in the previous one is cleared.
 */
package pearson.find;

import com.dorlera.exam.module.core.ui.components.SortableTableComponent.ComponentPanel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pearson.exam.ui.ComponentHost;
import pearson.exam.ui.ExamItemComponent;
import pearson.exam.ui.TextNodeView;

import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.UIColorRole;

public final class SearchRegistry {
    /**
     * One name can hold several targets, kept in registration order, and that order sets their
     * place in the scan set.
     */
    private Map<String, ArrayList<SearchTarget>> searchersByName = new HashMap<String, ArrayList<SearchTarget>>();
    /**
     * Taken from the style manager once, in the constructor, and passed to every target search.
     */
    private Color selectionColor;
    /**
     * Fallback names, used when the caller passes an empty name list.
     */
    private List<String> itemNames = new ArrayList<String>();

    public SearchRegistry(DisplayStyleManager styleManager) {
        this.selectionColor = styleManager.getSecondaryColor(UIColorRole.SELECTION);
    }

    /**
     * A text node view gets a text searcher and a hosted ComponentPanel gets a TableSearch; any
     * other component is ignored.
     */
    public final void Register(ExamItemComponent itemComponent, String itemName) {
        if (itemComponent instanceof TextNodeView) {
            this.addSearcher(new TextPaneSearcher((TextNodeView)itemComponent), itemName);
            return;
        }
        if (itemComponent instanceof ComponentHost && itemComponent.getComponent() instanceof ComponentPanel) {
            this.addSearcher(new TableSearch((ComponentPanel)itemComponent.getComponent()), itemName);
        }
    }

    /**
     * Empties the name's target list but keeps the key, so the name still maps to an empty list.
     */
    public final void UnRegister(String itemName) {
        ArrayList<SearchTarget> searchers = this.searchersByName.get(itemName);
        if (searchers != null) {
            searchers.clear();
        }
    }

    public final void release() {
        this.searchersByName.clear();
        this.itemNames.clear();
    }

    private void addSearcher(SearchTarget searcher, String itemName) {
        ArrayList<SearchTarget> searchers = this.searchersByName.get(itemName);
        if (searchers == null) {
            searchers = new ArrayList<SearchTarget>();
            searchers.add(searcher);
            this.searchersByName.put(itemName, searchers);
        } else {
            searchers.add(searcher);
        }
    }

    public final void registerCurrentItemName(String itemName) {
        this.itemNames.add(itemName);
    }

    public final void clearSearch() {
        for (ArrayList<SearchTarget> targets : this.searchersByName.values()) {
            for (SearchTarget target : targets) {
                target.clearSearch();
            }
        }
    }

    /**
     * The indices in searchOptions are positions in this call's scan set, so they stay meaningful
     * only while the same names and registrations are searched.
     */
    public final SearchResult search(SearchOptions searchOptions, List<String> itemNames) {
        if (itemNames.size() == 0) {
            itemNames = this.itemNames;
        }
        // An empty or null pattern reports NO_HITS without touching the stored position.
        if (searchOptions.getPattern() == null || searchOptions.getPattern().length() == 0) {
            return SearchResult.NO_HITS;
        }
        boolean forward = SearchDirection.FORWARD.equals(searchOptions.getSearchDirection());
        // True after setPattern, in the initial state, or when an earlier scan left it set after
        // moving past a target. In that case a failed scan means NO_HITS rather than
        // END_OF_DOCUMENT.
        boolean isFirstSearch = searchOptions.isNewSearch();
        ArrayList<SearchTarget> scanSet = new ArrayList<SearchTarget>();
        for (String name : itemNames) {
            ArrayList<SearchTarget> searchers = this.searchersByName.get(name);
            if (searchers == null) continue;
            scanSet.addAll(searchers);
        }
        if (scanSet.size() == 0) {
            return SearchResult.END_OF_DOCUMENT;
        }
        if (forward) {
            if (searchOptions.getIndex() == -1) {
                searchOptions.setIndex(0);
            }
            while (searchOptions.getIndex() < scanSet.size()) {
                if (scanSet.get(searchOptions.getIndex()).search(searchOptions, this.selectionColor)) {
                    // Example: the last hit was in target 0 and now target 1 matches. Target 0's
                    // highlight and match list are cleared before lastHitDocument becomes 1.
                    if (searchOptions.getLastHitDocument() != -1 && searchOptions.getLastHitDocument() != searchOptions.getIndex()) {
                        scanSet.get(searchOptions.getLastHitDocument()).clearSearch();
                    }
                    searchOptions.setLastHitDocument(searchOptions.getIndex());
                    return SearchResult.OK;
                }
                // The next target must rebuild its match list, because the text searcher turns
                // newSearch off once it has built one.
                searchOptions.setNewSearch(true);
                if (searchOptions.getIndex() >= scanSet.size()) continue;
                searchOptions.setIndex(searchOptions.getIndex() + 1);
            }
            if (isFirstSearch) {
                return SearchResult.NO_HITS;
            }
            return SearchResult.END_OF_DOCUMENT;
        }
        // A backward search starts at the last target after a reset, or after a forward scan ran
        // off the end and left the index equal to the scan set size.
        if (searchOptions.getIndex() == -1) {
            searchOptions.setIndex(scanSet.size() - 1);
        } else if (searchOptions.getIndex() == scanSet.size()) {
            searchOptions.setIndex(scanSet.size() - 1);
        }
        while (searchOptions.getIndex() >= 0) {
            if (scanSet.get(searchOptions.getIndex()).search(searchOptions, this.selectionColor)) {
                if (searchOptions.getLastHitDocument() != -1 && searchOptions.getLastHitDocument() != searchOptions.getIndex()) {
                    scanSet.get(searchOptions.getLastHitDocument()).clearSearch();
                }
                searchOptions.setLastHitDocument(searchOptions.getIndex());
                return SearchResult.OK;
            }
            // Same as in the forward loop; the index ends at -1 once every target is used up.
            searchOptions.setNewSearch(true);
            if (searchOptions.getIndex() < 0) continue;
            searchOptions.setIndex(searchOptions.getIndex() - 1);
        }
        if (isFirstSearch) {
            return SearchResult.NO_HITS;
        }
        return SearchResult.END_OF_DOCUMENT;
    }
}
