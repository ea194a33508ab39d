package vue.exam.core.script.api;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ResultSource;

/** 
  Provides an immutable version of an {@link vue.exam.driver.control.providers.ResultSource}.
 */
public class ImmutableReportingGroupImpl implements ImmutableReportingGroup
    {
    /**
     * Every getter reads through to this source, so values reflect evaluation at call time.
     */
    private final ResultSource group;

    /**
        @exception IllegalArgumentException if <code>group</code> is <code>null</code>.
     */
    public ImmutableReportingGroupImpl( final ResultSource group )
        {
        if ( group == null )
            {
            throw new IllegalArgumentException( "Null: proxy" );
            }
        this.group = group;
        }
    
    public int getCorrectCount() {return this.group.getCorrectCount();}
    @Override
    public String getCutScore() {return this.getVariableValue( "CUTSCORE" );}
    @Override
    public int getDisplayCount() {return this.group.getDisplayItemCount();}
    public String getGrade() {return this.getVariableValue( "GRADE" );}
    @Override
    public int getIncorrectCount() {return this.group.getInCorrectCount();}
    public int getItemCount() {return this.group.getItems().length;}
    @Override
    public String getName() {return this.group.getIdentity();}
    public String getRawScore() {return this.getVariableValue( "RAWSCORE" );}
    public String getScore() {return this.getVariableValue( "SCORE" );}
    @Override
    public String getScoreMax() {return this.getSubvariableValue( "SCORE", "MAX" );}
    @Override
    public String getScoreMin() {return this.getSubvariableValue( "SCORE", "MIN" );}
    public int getScoredCount() {return this.group.getScoredCount();}
    @Override
    public int getSkippedCount() {return group.getSkippedCount();}

    /** Looks up the subvariable for a variable and returns its string-representation value.
      @param superVariableName Name of the variable for which a subvariable value will be
        retrieved.  If the <code>superVariableName</code> cannot be found in the section result,
        then <code>null</code> is returned.
      @param subVariableName Name of the subvariable to retrieve.  If the
        <code>subVariableName</code> does not exist, then <code>null</code> is returned.
     */
    @Override
    public String getSubvariableValue( String superVariableName, String subVariableName )
        {
        ImmutableVariable superVariable = this.getVariable( superVariableName );        
        if ( superVariable == null ) return null;
        ImmutableVariable subVariable = superVariable.getSubVariable( subVariableName );
        return ( subVariable == null ) ? null : subVariable.valueAsString();
        }

    public String getTitle() {return this.group.getTitle();}

    @Override
    public int getUnscoredCount() {return this.group.getUnscoredCount();}

    @Override
    public ImmutableVariable getVariable( String name )
        {
        // The hasVariable check guards evaluate, so an unknown name yields null instead of
        // reaching the source.
        if ( !this.group.hasVariable( name ) ) return null;
        Variable2 variable = this.group.evaluate( name );
        return ( variable == null ) ? null : new ImmutableVariableImpl( variable );
        }

    /** Retrieves all the names of the variables in this reporting group.
      @return A collection of {@link String} representations of the variable names
        for this reporting group.
     */
    @Override
    public Collection<String> getVariableNames()
        {
        return this.group.getVariableNames();
        }

    /** Looks up the title of the variable requested and returns it as a string.
      @return The title of the requested variable.  If there is no variable with the
        requested name, then <code>null</code> is returned.
     */
    @Override
    public String getVariableTitle( String name )
        {
        if ( !this.group.hasVariable( name ) ) return null;
        Variable2 variable = this.group.evaluate( name );
        return ( variable == null ) ? null : variable.getTitle();
        }

    /**
     * Shared by the named-score getters; null for a missing variable or one that evaluates to
     * null.
     */
    public String getVariableValue( String name )
        {
        if ( !this.group.hasVariable( name ) ) return null;
        Variable2 variable = this.group.evaluate( name );
        return ( variable == null ) ? null : variable.valueAsString();
        }

    /** Returns a set of all the variables in the reporting group as proxy
      objects.
     */
    @Override
    public Set<ImmutableVariable> getVariables()
        {
        // A HashSet, so iteration order is unspecified and duplicates collapse according to
        // ImmutableVariableImpl equality.
        Set<ImmutableVariable> sordel = new HashSet<ImmutableVariable>();
        for ( Variable2 v : this.group.evaluateAll() )
            {
            sordel.add( new ImmutableVariableImpl( v ) );
            }
        return sordel;
        }

    /** Returns <code>true</code> if the variables for this object were successfully
      calculated.  Returns <code>false</code> if one or more of its variable's did not
      calculate.
     */
    @Override
    public boolean isEvaluated() {return this.group.isEvaluated();}

    /** Returns <code>true</code> if this reporting group contains the "SCORE"
      variable, which represents the score for the group.  Otherwise 
      <code>false</code>.
     */
    @Override
    public boolean isScored() {return this.group.hasVariable( "SCORE" );}

    }
