package vue.exam.core.script.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import pearson.input.TableInput;
import pearson.response.FilteredListItem;
import pearson.response.ResponseModel;
import pearson.exam.ui.ResultRow;

import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.sequencing.CompletionStatus2;
import vue.exam.driver.control.sequencing.SequenceItem;

/**
 * Read-only view over a SequenceItem; every query reads the wrapped item live, so results follow
 * the item's current state rather than a snapshot.
 */
@Deprecated
public final class ImmutablePageEntryImpl implements ImmutablePageEntry
    {
    private final SequenceItem pageEntry;

    /**
        @exception IllegalArgumentException if <code>pageEntry</code> is
          <code>null</code>.
     */
    public ImmutablePageEntryImpl( final SequenceItem pageEntry )
        {
        if ( pageEntry == null )
            {
            throw new IllegalArgumentException( "Null: proxy" );
            }
        this.pageEntry = pageEntry;
        }

    @Override
    public final boolean equals( final Object obj )
        {
        // Two views are equal exactly when they wrap equal page entries, matching hashCode below.
        return ( obj instanceof ImmutablePageEntryImpl ) ?
            this.pageEntry.equals( ( ( ImmutablePageEntryImpl ) obj ).pageEntry ) : false;
        }

    /** Searches the response models for a {@link FilteredListItem} that contains
      the column header name passed in, and returns the entries from that column
      in the result rows of the underlying data model. Note that any commas
      that embedded within the column cells will be returned transparently;
      any comma-parsing must be handled by the caller.
      @return An empty list is returned in the following circumstances:
      <ul>
        <li>If no response models are present that are an instance of {@link
          FilteredListItem}.
        <li>If no response models that are an instance of {@link FilteredListItem}
          have input data models.
      </ul>
      @exception NullPointerException If the <code>headerName</code> is <code>null</code>.
     */
    @Override
    public final Collection<String> getDisplayTextResponses( String headerName )
        {
        final List<String> response = new ArrayList<String>();
        for ( ResponseModel responseModel : pageEntry.getResponseModels() )
            {
            if ( responseModel instanceof FilteredListItem )
                {
                TableInput input = ( ( FilteredListItem ) responseModel ).getRowInput();
                // A FilteredListItem with no row input stops the whole scan, not just this model,
                // so later response models are never examined.
                if ( input == null ) break;

                // Is the header name present in the current page entry?
                String[] headers = input.getHeaders();
                // Stays -1 when the header name is not found, so this model contributes no values.
                int headerIndex = -1;
                for ( int i = 0; i < headers.length; i++ )
                    {
                    // Comparing with headerName on the left is what makes a null header name throw
                    // NullPointerException, as documented.
                    if ( headerName.equals( headers[ i ] ) )
                        {
                        headerIndex = i;
                        break;
                        }
                    }

                if ( headerIndex < 0 ) continue;

                // Examine all the result rows for the matching column, so that we can find the
                //  display value that was shown to the user.
                for ( ResultRow resultRow : input.getRows() )
                    {
                    // One value per result row, in row order; values from several
                    // FilteredListItems are appended in model order.
                    String displayValue = resultRow.elementAt( headerIndex );
                    response.add( displayValue );
                    }
                }
            }

        return response;
        }

    @Override
    public final ImmutableIRTStatistics getIRTStatistics()
        {
        return new ImmutableIRTStatisticsImpl( pageEntry.getIRTStatistics() );
        }

    @Override
    public final String getName()
        {
        return this.pageEntry.getName();
        }

    /**
      @return <code>null</code> is returned if the page entry has no variable
        with the requested name.
     */
    @Override
    public final String getScore( String scoreVariableName )
        {
        Variable2 variableProxy = this.pageEntry.getVariable( scoreVariableName );
        return ( variableProxy == null ) ? null : variableProxy.valueAsString();
        }

    @Override
    public final int hashCode()
        {
        // Delegates to the wrapped item so equal views share a hash code.
        return this.pageEntry.hashCode();
        }

    @Override
    public final boolean isAnswered()
        {
        boolean isAnswered = false;
        // True as soon as any one response model is COMPLETE; a page with no response models
        // counts as unanswered.
        for ( int i = 0; i < pageEntry.getResponseModels().length; i++ )
            {
            if ( CompletionStatus2.COMPLETE.equals( pageEntry.getResponseModel( i ).getState() ) )
                {
                isAnswered = true;
                break;
                }
            }
        return isAnswered;
        }

    @Override
    public final boolean isPresented()
        {
        return this.pageEntry.isPresented();
        }
    }
