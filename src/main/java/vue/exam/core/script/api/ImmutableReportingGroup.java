/*
 * Declares read-only access to a reporting group's counts, cut score, score bounds and named
 * variables; ImmutableReportingGroupImpl answers each query by delegating to a ResultSource.
 */
package vue.exam.core.script.api;

import java.util.Collection;

import pearson.model.Attributed;

public interface ImmutableReportingGroup extends Attributed, Groupable
    {
    public String getCutScore();
    public int getDisplayCount();
    public int getIncorrectCount();
    /**
     * In the implementation, both bounds come from the MAX and MIN subvariables of SCORE, and are
     * null when either is missing.
     */
    public String getScoreMax();
    public String getScoreMin();
    public int getSkippedCount();
    public String getSubvariableValue(String superVariableName, String subVariableName);
    public int getUnscoredCount();
    public ImmutableVariable getVariable(String name);
    public Collection<String> getVariableNames();
    public String getVariableTitle(String name);
    public boolean isEvaluated();
    public boolean isScored();
    }
