/*
 * Thin base for COM dispatch wrappers that also serve as event sources; each constructor passes
 * its native pointer or source interface straight to DispatchObject.
 */
package pearson.comdispatch;

import com.obtenex.comjni.IUnknown;
import com.obtenex.util.Guid;

import pearson.events.EventSource;

public class ComDispatchBase extends DispatchObject implements EventSource{

	protected ComDispatchBase(int native_ptr, boolean increment_ref_count)
	{
		super(native_ptr, increment_ref_count);
	}

	protected ComDispatchBase(int onentry_native_ptr, Guid default_iid)
	{
		super(onentry_native_ptr, default_iid);
	}
	
	protected ComDispatchBase(IUnknown source_intf, Guid default_iid)
	{
		super(source_intf, default_iid);
	}

}
