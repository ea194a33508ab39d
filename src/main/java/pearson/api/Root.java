/*
 * Empty marker over IDispatch, implemented by RootProxy and so by Application2.
 */
package pearson.api;

import com.obtenex.comjni.IDispatch;

public interface Root extends IDispatch
{
}
