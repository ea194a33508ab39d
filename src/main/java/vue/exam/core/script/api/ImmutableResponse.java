/*
 * Declares a read-only view of one response: its key, value, input count and owning item.
 */
package vue.exam.core.script.api;

public interface ImmutableResponse extends Scriptable
    {
    public int getInputCount();
    public String getKey();
    public String getName();
    public ImmutableItem getParent();
    public String getReportedType();
    public String getResponseValue();
    public boolean isScored();
    }
