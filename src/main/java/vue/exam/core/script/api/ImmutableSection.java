/*
 * Declares read-only access to an exam section: item counts, score variables, timing values, child
 * sections, items and metadata. It also gives the section's place in the section tree through
 * getParent and isAncestor.
 */
package vue.exam.core.script.api;

import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import pearson.model.CandidateScore;

import vue.exam.core.util.Duration;

/** Provides a proxy read-only access to an underlying model section object.
 */
public interface ImmutableSection extends CandidateScore, Groupable
    {
    public int getAnsweredCount();
    /**
     * Boxed as an Integer, unlike the int counts, so an implementation may return null;
     * hasSelectedCount is declared alongside it.
     */
    public Integer getSelectedCount();
    public LinkedList<ImmutableSection> getChildSections();
    public String getCutScore();
    public int getDeliveredCount();
    public int getIncorrectCount();
    public int getSkippedCount();
    public int getDisplayCount();
    @Deprecated
    public String getScore(String variableName);
    public String getScoreMax();
    public String getScoreMin();
    public int getUnscoredCount();
    public ImmutableVariable getVariable(String variableName);

    public Duration getSegmentedDuration();

    /**
     * All four time values are boxed as Long, so implementations may return null, and this
     * interface fixes no unit for them.
     */
    public Long getTimeUsed();
    public Long getTotalDuration();
    public Long getTotalTimeRemaining();
    public Long getTotalTimeUsed();

    public ImmutableItem getItem(String itemName);
    public LinkedList<ImmutableItem> getItems();

    /**
     * Deprecated together with getPageEntry; getItems and getItem are the lookups that are not
     * deprecated.
     */
    @Deprecated
    public LinkedList<ImmutablePageEntry> getPageEntries();

    @Deprecated
    public ImmutablePageEntry getPageEntry(String name);

    public String getVariableTitle(String variableName);
    public Set<String> getVariableNames();
    public ImmutableSection getParent();

    public Map<String, Object> getMetadata();

    public boolean isAncestor(ImmutableSection group);
    public boolean isEvaluated();
    public boolean isScored();
    public boolean hasSelectedCount();

    }
