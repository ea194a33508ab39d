/*
 * Wraps a ResponseModel together with the ImmutableItem that owns it, forwarding each query to the
 * model and returning the parent exactly as given.
 */
package vue.exam.core.script.api;

import com.dorlera.util.Validator;

import pearson.response.ResponseModel;

public final class ImmutableResponseImpl implements ImmutableResponse
    {
    private final ResponseModel response;
    /**
     * Stored as passed in rather than looked up from the model, so getParent returns whatever item
     * the caller paired with this response.
     */
    private final ImmutableItem parent;
    /**
      @exception IllegalArgumentException if any parameters are null.
     */
    public ImmutableResponseImpl( final ImmutableItem parent, final ResponseModel proxy )
        {
        // A null argument throws before any field is assigned.
        Validator.requireNonNull( "parent", parent );
        Validator.requireNonNull( "proxy", proxy );
        this.parent = parent;
        this.response = proxy;
        }

    @Override
    public final int getInputCount()
        {
        return this.response.getInputCount();
        }

    @Override
    public final String getKey()
        {
        return this.response.getKey();
        }

    @Override
    public final String getName()
        {
        return this.response.getName();
        }

    @Override
    public final ImmutableItem getParent()
        {
        return this.parent;
        }

    @Override
    public final String getReportedType()
        {
        // Always passes false as the model's reported-type argument.
        return this.response.getReportedType( false );
        }

    @Override
    public final String getResponseValue()
        {
        // Returns the model's value as a string rather than as a typed value.
        return response.getValueAsString();
        }

    @Override
    public final boolean isScored()
        {
        return this.response.isScored();
        }
    }
